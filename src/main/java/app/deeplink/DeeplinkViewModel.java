/*
 * Holds the token-then-login chain and its results for DeeplinkStartAppManager. init builds the
 * alias update task and two API objects, and their overridden callbacks link the chain: a
 * generated device token goes to the login API, and each error or session is posted as an Event.
 * clearResults starts the token request, so init must run before it.
 */
package app.deeplink;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api.GenerateTokenAPIViewModel;
import api.LoginAPIViewModel;

import app.error.BaseError;
import app.logging.Logger;
import app.task.AliasUpdateTask;
import app.wallet.QueryTrafficCardInfoResult;

import auth.DeviceToken;
import auth.SessionInfo;

import event.Event;

public class DeeplinkViewModel extends ViewModel {
    /**
     * Set by the manager's enquiry observer; null until then.
     */
    private QueryTrafficCardInfoResult soInfo;
    private AliasUpdateTask repository;
    private GenerateTokenAPIViewModel tokenApi;
    private LoginAPIViewModel loginApi;
    private MutableLiveData<Event<BaseError>> tokenErrorResult = new MutableLiveData<>();
    private MutableLiveData<Event<SessionInfo>> loginResult = new MutableLiveData<>();
    private MutableLiveData<Event<BaseError>> loginErrorResult = new MutableLiveData<>();

    /**
     * Posting null payloads replaces any earlier result that LiveData would otherwise replay to an
     * observer that attaches later; the manager's observers ignore null payloads.
     */
    public void clearResults() {
        tokenErrorResult.postValue(new Event<>(null));
        loginResult.postValue(new Event<>(null));
        loginErrorResult.postValue(new Event<>(null));
        tokenApi.execute();
    }

    public MutableLiveData<Event<BaseError>> getTokenErrorResult() {
        return tokenErrorResult;
    }

    public MutableLiveData<Event<BaseError>> getLoginErrorResult() {
        return loginErrorResult;
    }

    public MutableLiveData<Event<SessionInfo>> getLoginResult() {
        return loginResult;
    }

    public QueryTrafficCardInfoResult getSoInfo() {
        return soInfo;
    }

    public AliasUpdateTask getRepository() {
        return repository;
    }

    /**
     * tokenApi's success callback reads loginApi only when a response arrives, so assigning
     * loginApi afterwards still works.
     */
    public void init() {
        repository = new AliasUpdateTask();

        tokenApi = new GenerateTokenAPIViewModel() {
            @Override
            protected void handleErrorResponse(BaseError error) {
                super.handleErrorResponse(error);
                tokenErrorResult.postValue(new Event<>(error));
            }

            @Override
            protected void handleSuccessResponse(DeviceToken deviceToken) {
                super.handleSuccessResponse(deviceToken);
                Logger.debug("DeeplinkStartAppManager generateTokenAPIViewModel handleSuccessResponse");
                // log in with the newly generated token
                loginApi.setDeviceToken(deviceToken.getDeviceToken());
                loginApi.execute();
            }
        };

        loginApi = new LoginAPIViewModel() {
            @Override
            protected void handleErrorResponse(BaseError error) {
                super.handleErrorResponse(error);
                loginErrorResult.postValue(new Event<>(error));
            }

            @Override
            protected void handleSuccessResponse(SessionInfo sessionInfo) {
                super.handleSuccessResponse(sessionInfo);
                Logger.debug("DeeplinkStartAppManager loginAPIViewModel handleSuccessResponse");
                // A null session is posted as well; the manager ignores it like a reset.
                loginResult.postValue(new Event<>(sessionInfo));
            }
        };
    }

    public void setSoInfo(QueryTrafficCardInfoResult soInfo) {
        this.soInfo = soInfo;
    }
}
