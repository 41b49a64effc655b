package viewmodel;

import androidx.lifecycle.ViewModel;

import app.task.AliasSetupTask;
import app.task.AliasUpdateTask;

/**
 * Card detail: fetch is the card's service info (syncSoInfo), save the alias and notification
 * update (updateCardAlias). alias and notificationEnabled are the last values shown or saved, the
 * baseline the screen compares its fields against.
 */
public class CardDetailViewModel extends ViewModel {

    private AliasUpdateTask fetch;
    private AliasSetupTask save;
    private String alias;
    private boolean notificationEnabled;

    public void init() {
        if (fetch == null) {
            fetch = new AliasUpdateTask();
            save = new AliasSetupTask();
        }
    }

    public AliasUpdateTask getFetch() {
        return fetch;
    }

    public AliasSetupTask getSave() {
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
}
