package viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brabeto.androidsdk.model.settings.NonceData;
import com.brabeto.tourist.AndroidApplication;

import java.util.List;

import app.bootstrap.AppBootstrap;
import app.error.BaseError;
import app.error.OwletError;
import app.logging.Logger;
import app.platform.ResultHandler;
import app.safetynet.CheckFailure;
import app.safetynet.SafetyNetCallback;
import app.safetynet.SafetyNetChecker;
import core2.PreferenceManager;
import event.Event;
import model.SafetyNetResult;

/**
 * Device check: a nonce from the server, the attestation over it, then the server's verdict. The
 * outcome is stored as the root type (null when the device passed); the rooted event fires either
 * way and the screen reads the stored type.
 */
public class RootViewModel extends ViewModel {

    private MutableLiveData<Event<Boolean>> rootedEvent;
    private MutableLiveData<Event<Boolean>> loadingState;

    public void init() {
        rootedEvent = new MutableLiveData<>();
        loadingState = new MutableLiveData<>();
    }

    public void startAction() {
        loadingState.postValue(new Event<>(true));
        AppBootstrap.getInstance().getAnalyticsTracker().generateSafetyNetNonce(new ResultHandler<NonceData>() {
            @Override
            public void accept(NonceData nonceData) {
                attest(nonceData);
            }
        }, new ResultHandler<BaseError>() {
            @Override
            public void accept(BaseError error) {
                finish(CheckFailure.SAFETYNET_NO_CONNECTION, 0);
            }
        });
    }

    private void attest(NonceData nonceData) {
        final Context context = AndroidApplication.instance;
        SafetyNetChecker.getInstance().runCheck(context, null, nonceData.getRawBytes(), System.currentTimeMillis(), new SafetyNetCallback() {
            @Override
            public void onSuccess(String jsonResult, List<String> requestHashes) {
                AppBootstrap.getInstance().getAnalyticsTracker().verifySafetyNetAttestation(jsonResult, requestHashes, new ResultHandler<SafetyNetResult>() {
                    @Override
                    public void accept(SafetyNetResult result) {
                        finish(null, 0);
                    }
                }, new ResultHandler<BaseError>() {
                    @Override
                    public void accept(BaseError error) {
                        // A verdict from the server means the device failed; anything else is a
                        // failed connection.
                        finish(error instanceof OwletError ? CheckFailure.ROOTED : CheckFailure.SAFETYNET_NO_CONNECTION, 0);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String triggerId) {
                finish(CheckFailure.SERVICE_NOT_RECOVERABLE, errorCode);
            }
        }, null);
    }

    private void finish(CheckFailure failure, int reason) {
        Logger.debug("root check result=" + failure + " " + reason);
        PreferenceManager.getInstance().setRootType(AndroidApplication.instance, failure, reason);
        loadingState.postValue(new Event<>(false));
        rootedEvent.postValue(new Event<>(true));
    }

    public LiveData<Event<Boolean>> getRootedEvent() {
        return rootedEvent;
    }

    public LiveData<Event<Boolean>> getLoadingState() {
        return loadingState;
    }
}
