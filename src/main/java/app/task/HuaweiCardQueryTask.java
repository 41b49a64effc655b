/*
 * Reports a client log through the payment controller using a request id and a card serial.
 * setUuid sets the request id and setStatusCode sets the card serial, and the result comes back as
 * a HuaweiCardOperationResult.
 */
package app.task;

import androidx.annotation.Nullable;

import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationResult;

import app.base.BaseTask;
import app.bootstrap.AppBootstrap;
import app.error.BaseError;
import app.platform.ResultHandler;

public class HuaweiCardQueryTask extends BaseTask<HuaweiCardOperationResult> {

    private String requestId;
    private String cardSerial;

    @Nullable
    @Override
    protected void execute(ResultHandler<HuaweiCardOperationResult> resultHandler,
                           ResultHandler<BaseError> baseErrorResultHandler) {
        AppBootstrap.getInstance().getPaymentController().reportSoClientLog(
                requestId, cardSerial, resultHandler, baseErrorResultHandler);
    }

    /**
     * Returns the id passed to setUuid, so code holding the task can read back which request it
     * covers.
     */
    public String getRequestId() {
        return requestId;
    }

    public void setStatusCode(String cardSerial) {
        this.cardSerial = cardSerial;
    }

    public void setUuid(String requestId) {
        this.requestId = requestId;
    }
}
