/*
 * Forwards a caller-built HuaweiCardOperationRequest to the payment controller and receives a
 * RequestSignature.
 */
package app.task;

import androidx.annotation.Nullable;

import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationRequest;

import app.base.BaseTask;
import app.bootstrap.AppBootstrap;
import app.crypto.RequestSignature;
import app.error.BaseError;
import app.platform.ResultHandler;
import app.util.AppHelper;

public class HuaweiCardOperationTask extends BaseTask<RequestSignature> {

    private HuaweiCardOperationRequest request;

    @Nullable
    @Override
    protected void execute(ResultHandler<RequestSignature> resultHandler,
                           ResultHandler<BaseError> baseErrorResultHandler) {
        // AppHelper.buildAppParams runs on every execute and its result is not stored, so the
        // parameters reflect the state at send time. The request must be set beforehand, or null
        // is passed.
        AppBootstrap.getInstance().getPaymentController().huaweiCardOperation(
                request, AppHelper.buildAppParams(), resultHandler, baseErrorResultHandler);
    }

    public void setRequest(HuaweiCardOperationRequest request) {
        this.request = request;
    }

}
