package viewmodel;

import androidx.lifecycle.ViewModel;

import app.task.AliasUpdateTask;

/** The success screen's service info sync (syncSoInfo) for the new card. */
public class SuccessViewModel extends ViewModel {

    private AliasUpdateTask soInfoRequest;

    public void init() {
        if (soInfoRequest == null) {
            soInfoRequest = new AliasUpdateTask();
        }
    }

    public AliasUpdateTask getSoInfoRequest() {
        return soInfoRequest;
    }
}
