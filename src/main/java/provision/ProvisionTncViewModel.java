package provision;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.provision.CplcQuerier;
import app.wallet.BaseViewModelResult;
import support.WalletManager;

/**
 * Asks the wallet for the secure element's CPLC (type 12 = ok; CplcQuerier keeps the SE id in AppConfig).
 */
public class ProvisionTncViewModel extends ViewModel {

    private final MutableLiveData<BaseViewModelResult> resultLiveData = new MutableLiveData<>();

    public LiveData<BaseViewModelResult> getResultLiveData() {
        return resultLiveData;
    }

    public void load() {
        WalletManager.getInstance().getExecutor().execute(() -> resultLiveData.postValue(
                new CplcQuerier().queryCplc(WalletManager.getInstance().getCardService())));
    }
}
