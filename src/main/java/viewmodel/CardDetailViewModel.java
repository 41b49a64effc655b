package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.crypto.SoInfoListResponse;
import app.crypto.SoInfoResponse;
import app.error.BaseError;
import app.task.AliasSetupTask;
import app.task.AliasUpdateTask;
import event.Event;

/**
 * Card detail: fetch is the card's service info (syncSoInfo), save the alias and notification
 * update (updateCardAlias). alias and notificationEnabled are the last values shown or saved, the
 * baseline the screen compares its fields against.
 */
public class CardDetailViewModel extends ViewModel {

    private Fetch fetch;
    private Save save;
    private String alias;
    private boolean notificationEnabled;

    public void init() {
        if (fetch == null) {
            fetch = new Fetch();
            save = new Save();
        }
    }

    public Fetch getFetch() {
        return fetch;
    }

    public Save getSave() {
        return save;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    /** The card detail screen's names for the service-info task. */
    public static class Fetch extends AliasUpdateTask {
        public void fetch() {
            execute();
        }

        public LiveData<Event<SoInfoResponse>> getSoInfo() {
            return getSuccessData();
        }

        public LiveData<Event<BaseError>> getError() {
            return getErrorData();
        }
    }

    /** The card detail screen's names for the alias update task. */
    public static class Save extends AliasSetupTask {
        public void save() {
            execute();
        }

        public LiveData<Event<SoInfoListResponse>> getSuccess() {
            return getSuccessData();
        }

        public LiveData<Event<BaseError>> getError() {
            return getErrorData();
        }
    }
}
