/*
 * Sends a card backup request through the payment controller, combining five values read from a
 * RefundInfoImpl with two strings set separately.
 */
package app.task;

import androidx.annotation.Nullable;

import com.brabeto.tourist.pojo.RefundInfoImpl;

import app.base.BaseTask;
import app.bootstrap.AppBootstrap;
import app.error.BaseError;
import app.platform.ResultHandler;

public class RefundTask extends BaseTask<String> {

    private String refundId;
    private String remarks;
    private RefundInfoImpl refundInfo;

    @Nullable
    @Override
    protected void execute(ResultHandler<String> resultHandler, ResultHandler<BaseError> baseErrorResultHandler) {
        // refundInfo is dereferenced without a null check, so setRefundInfo must run first or
        // execute throws a NullPointerException. The last two data arguments are remarks, set by
        // setSeId, followed by refundId, set by setMid.
        AppBootstrap.getInstance().getPaymentController().backupCard(
                refundInfo.getRefundId(),
                refundInfo.getRemark(),
                refundInfo.getBookingId(),
                refundInfo.getProductName(),
                refundInfo.getHuaweiProduct(),
                remarks,
                refundId,
                resultHandler,
                baseErrorResultHandler);
    }

    public void setMid(String refundId) {
        this.refundId = refundId;
    }

    public void setRefundInfo(RefundInfoImpl refundInfo) {
        this.refundInfo = refundInfo;
    }

    public void setSeId(String remarks) {
        this.remarks = remarks;
    }
}
