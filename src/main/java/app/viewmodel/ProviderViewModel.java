/*
 * Lifecycle ViewModel holding three task objects for card operations, card queries and session
 * release; each getter returns null until initModels creates them.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import app.task.HuaweiCardOperationTask;
import app.task.HuaweiCardQueryTask;
import app.task.SessionReleaseTask;

public class ProviderViewModel extends ViewModel {

    private HuaweiCardOperationTask primaryModel;
    private HuaweiCardQueryTask secondaryModel;
    private SessionReleaseTask tertiaryModel;

    public HuaweiCardOperationTask getPrimaryModel() {
        return primaryModel;
    }

    public SessionReleaseTask getTertiaryModel() {
        return tertiaryModel;
    }

    public HuaweiCardQueryTask getSecondaryModel() {
        return secondaryModel;
    }

    /**
     * Each call builds new instances, replacing any tasks from an earlier call.
     */
    public void initModels() {
        primaryModel = new HuaweiCardOperationTask();
        secondaryModel = new HuaweiCardQueryTask();
        tertiaryModel = new SessionReleaseTask();
    }

}
