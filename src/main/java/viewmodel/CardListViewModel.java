package viewmodel;

import androidx.lifecycle.ViewModel;

import app.task.AliasUpdateTask;
import app.task.AppVersionTask;
import app.task.MerchantDeviceTask;
import app.task.StatusQueryTask;

/**
 * The card home's server loaders: service info (syncSoInfo), top-up history (getCardHistory), pending
 * actions and the card status (unacknowledged requests). init() builds them once.
 */
public class CardListViewModel extends ViewModel {

    private AliasUpdateTask soInfoLoader;
    private MerchantDeviceTask soHistoryLoader;
    private AppVersionTask pendingActionLoader;
    private StatusQueryTask cardStatusLoader;

    public void init() {
        if (soInfoLoader == null) {
            soInfoLoader = new AliasUpdateTask();
            soHistoryLoader = new MerchantDeviceTask();
            pendingActionLoader = new AppVersionTask();
            cardStatusLoader = new StatusQueryTask();
        }
    }

    public AliasUpdateTask getSoInfoLoader() {
        return soInfoLoader;
    }

    public MerchantDeviceTask getSoHistoryLoader() {
        return soHistoryLoader;
    }

    public AppVersionTask getPendingActionLoader() {
        return pendingActionLoader;
    }

    public StatusQueryTask getCardStatusLoader() {
        return cardStatusLoader;
    }
}
