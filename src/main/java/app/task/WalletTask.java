/*
 * Requests a card token from the payment controller for a walletId, set by setSeId, and a
 * DoPaymentResponse, set by setTransactionDetail. The controller receives the id first, and the
 * reply arrives as a String.
 */
package app.task;

import androidx.annotation.Nullable;

import app.base.BaseTask;
import app.bootstrap.AppBootstrap;
import app.crypto.DoPaymentResponse;
import app.error.BaseError;
import app.platform.ResultHandler;

public class WalletTask extends BaseTask<String> {

    private DoPaymentResponse paymentInfo;
    private String walletId;

    @Nullable
    @Override
    protected void execute(ResultHandler<String> resultHandler, ResultHandler<BaseError> baseErrorResultHandler) {
        AppBootstrap.getInstance().getPaymentController().getCardToken(walletId, paymentInfo, resultHandler, baseErrorResultHandler);
    }

    public void setTransactionDetail(DoPaymentResponse paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public void setSeId(String walletId) {
        this.walletId = walletId;
    }
}
