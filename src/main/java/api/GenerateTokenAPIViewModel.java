package api;

import app.bootstrap.AppBootstrap;
import app.error.BaseError;
import app.platform.ResultHandler;
import auth.DeviceToken;

/**
 * Registers this device with the server; the device token comes back to handleSuccessResponse.
 */
public class GenerateTokenAPIViewModel {

    public void execute() {
        AppBootstrap.getInstance().getEventLogger().registerDevice(new ResultHandler<DeviceToken>() {
            @Override
            public void accept(DeviceToken deviceToken) {
                handleSuccessResponse(deviceToken);
            }
        }, new ResultHandler<BaseError>() {
            @Override
            public void accept(BaseError error) {
                handleErrorResponse(error);
            }
        });
    }

    protected void handleSuccessResponse(DeviceToken deviceToken) {
    }

    protected void handleErrorResponse(BaseError error) {
    }
}
