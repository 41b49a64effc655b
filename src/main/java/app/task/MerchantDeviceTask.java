/*
 * Loads card history from the payment controller for two ids: merchantId, filled by setSeId or its
 * alias setToken, and deviceId, filled by setCardId. The controller receives merchantId first and
 * deviceId second, and an unset id goes out as null.
 */
package app.task;

import androidx.annotation.Nullable;

import app.base.BaseTask;
import app.bootstrap.AppBootstrap;
import app.crypto.SoHistoryResponse;
import app.error.BaseError;
import app.platform.ResultHandler;

public class MerchantDeviceTask extends BaseTask<SoHistoryResponse> {

    private String merchantId;
    private String deviceId;

    @Nullable
    @Override
    protected void execute(ResultHandler<SoHistoryResponse> resultHandler, ResultHandler<BaseError> baseErrorResultHandler) {
        AppBootstrap.getInstance().getPaymentController().getCardHistory(merchantId, deviceId, resultHandler, baseErrorResultHandler);
    }

    public void setCardId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSeId(String merchantId) {
        this.merchantId = merchantId;
    }

    // The card home fills the SE id under this name.
    public void setToken(String seId) {
        setSeId(seId);
    }

}
