package checking;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.bootstrap.AppBootstrap;
import app.error.BaseError;
import app.logging.Logger;
import app.platform.ResultHandler;
import event.Event;
import model.MaintenanceStatus;

/**
 * App gating: the server's maintenance status, then app compatibility. Maintenance or an
 * incompatible version posts its event. All-checks-success is posted only on the return from
 * background (restartAppChecking); on first start the screens run their own flow.
 */
public class BalanceViewModel extends ViewModel {

    private final MutableLiveData<Event<Boolean>> maintenanceEvent = new MutableLiveData<>();
    private final MutableLiveData<Event<Boolean>> checkVersionEvent = new MutableLiveData<>();
    private final MutableLiveData<Event<Boolean>> allCheckingSuccessEvent = new MutableLiveData<>();
    private final MutableLiveData<Event<Boolean>> loadingEvent = new MutableLiveData<>();

    public void startAppChecking() {
        checkMaintenance(false);
    }

    public void restartAppChecking() {
        checkMaintenance(true);
    }

    private void checkMaintenance(final boolean notifySuccess) {
        AppBootstrap.getInstance().getAnalyticsTracker().getMaintenanceStatus(new ResultHandler<MaintenanceStatus>() {
            @Override
            public void accept(MaintenanceStatus status) {
                Logger.debug("maintenance status=" + status.getStatus());
                if ("MAINTENANCE".equals(status.getStatus())) {
                    maintenanceEvent.postValue(new Event<>(true));
                } else {
                    checkVersion(notifySuccess);
                }
            }
        }, new ResultHandler<BaseError>() {
            @Override
            public void accept(BaseError error) {
                Logger.debug("maintenance check failed " + error);
            }
        });
    }

    private void checkVersion(final boolean notifySuccess) {
        AppBootstrap.getInstance().getAnalyticsTracker().checkAppCompatibility(new ResultHandler<Boolean>() {
            @Override
            public void accept(Boolean compatible) {
                if (!compatible) {
                    checkVersionEvent.postValue(new Event<>(true));
                } else if (notifySuccess) {
                    allCheckingSuccessEvent.postValue(new Event<>(true));
                }
            }
        }, new ResultHandler<BaseError>() {
            @Override
            public void accept(BaseError error) {
                Logger.debug("compatibility check failed " + error);
            }
        });
    }

    public LiveData<Event<Boolean>> getMaintenanceEvent() {
        return maintenanceEvent;
    }

    public LiveData<Event<Boolean>> getCheckVersionEvent() {
        return checkVersionEvent;
    }

    public LiveData<Event<Boolean>> getAllCheckingSuccessEvent() {
        return allCheckingSuccessEvent;
    }

    public MutableLiveData<Event<Boolean>> getLoadingEvent() {
        return loadingEvent;
    }
}
