/*
 * Fetches customer refund info through the payment controller. setCardId fills cardNumber and
 * setSeId fills transactionId, and the controller receives cardNumber first, so the setter names
 * rather than the field names show what each argument carries.
 */
package app.task;

import androidx.annotation.Nullable;

import app.base.BaseTask;
import app.bootstrap.AppBootstrap;
import app.crypto.CustomerRefundInfo;
import app.error.BaseError;
import app.platform.ResultHandler;

public class TransactionUpdateTask extends BaseTask<CustomerRefundInfo> {

    private String transactionId;
    private String cardNumber;

    @Nullable
    @Override
    protected void execute(ResultHandler<CustomerRefundInfo> resultHandler, ResultHandler<BaseError> baseErrorResultHandler) {
        AppBootstrap.getInstance().getPaymentController().getCustomerRefundInfo(cardNumber, transactionId, resultHandler, baseErrorResultHandler);
    }

    public void setCardId(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setSeId(String transactionId) {
        this.transactionId = transactionId;
    }
}
