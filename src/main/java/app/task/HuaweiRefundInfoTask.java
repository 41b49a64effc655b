/*
 * Fetches refund info for a caller-built RefundInfoRequest through the payment controller. The
 * stored reference is passed straight on, so setRefundInfoRequest must run before execute or null
 * is sent.
 */
package app.task;

import androidx.annotation.Nullable;

import com.brabeto.androidsdk.model.huawei.HuaweiGetRefundInfoResponse;

import app.base.BaseTask;
import app.bootstrap.AppBootstrap;
import app.crypto.RefundInfoRequest;
import app.error.BaseError;
import app.platform.ResultHandler;

public class HuaweiRefundInfoTask extends BaseTask<HuaweiGetRefundInfoResponse> {

    private RefundInfoRequest request;

    @Nullable
    @Override
    protected void execute(ResultHandler<HuaweiGetRefundInfoResponse> resultHandler,
                           ResultHandler<BaseError> baseErrorResultHandler) {
        AppBootstrap.getInstance().getPaymentController().getSoRefundInfo(
                request, resultHandler, baseErrorResultHandler);
    }

    public void setRefundInfoRequest(RefundInfoRequest request) {
        this.request = request;
    }

}
