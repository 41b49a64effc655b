package viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import app.crypto.TopupCreditcardHistory;
import app.task.MerchantDeviceTask;

/**
 * State of a top-up history list: the card-history loader and the items the list shows.
 */
public class TopupViewModel extends ViewModel {

    private final List<TopupCreditcardHistory> items = new ArrayList<>();
    private MerchantDeviceTask repository;

    public void init() {
        if (repository == null) {
            repository = new MerchantDeviceTask();
        }
    }

    public MerchantDeviceTask getRepository() {
        return repository;
    }

    public List<TopupCreditcardHistory> getItems() {
        return items;
    }
}
