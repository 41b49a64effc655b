/*
 * Verifies a card transfer through the payment controller, sending orderId then receiptId, and
 * receives a RefundTransfer. Both values must be set before execute, and getOrderId reads back the
 * order id that was set.
 */
package app.task;

import androidx.annotation.Nullable;

import app.base.BaseTask;
import app.bootstrap.AppBootstrap;
import app.crypto.RefundTransfer;
import app.error.BaseError;
import app.platform.ResultHandler;

public class OrderStatusTask extends BaseTask<RefundTransfer> {

    private String orderId;
    private String receiptId;

    @Nullable
    @Override
    protected void execute(ResultHandler<RefundTransfer> resultHandler, ResultHandler<BaseError> baseErrorResultHandler) {
        AppBootstrap.getInstance().getPaymentController().verifyCardTransfer(orderId, receiptId, resultHandler, baseErrorResultHandler);
    }

    public String getOrderId() {

        return orderId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
