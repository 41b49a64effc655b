package api;

import app.bootstrap.AppBootstrap;
import app.error.BaseError;
import app.platform.ResultHandler;
import auth.SessionInfo;

/**
 * Signs in with the device token from registration; the session comes back to
 * handleSuccessResponse.
 */
public class LoginAPIViewModel {

    private String deviceToken;

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void execute() {
        AppBootstrap.getInstance().getEventLogger().signInWithAuthResponse(deviceToken, new ResultHandler<SessionInfo>() {
            @Override
            public void accept(SessionInfo sessionInfo) {
                handleSuccessResponse(sessionInfo);
            }
        }, new ResultHandler<BaseError>() {
            @Override
            public void accept(BaseError error) {
                handleErrorResponse(error);
            }
        });
    }

    protected void handleSuccessResponse(SessionInfo sessionInfo) {
    }

    protected void handleErrorResponse(BaseError error) {
    }
}
