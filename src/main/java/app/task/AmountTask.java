/*
 * Starts a tourist payment through the payment controller using five values set beforehand. Setter
 * names differ from the fields they fill: setCardNumber sets merchantId, setHkdAmount sets amount,
 * setFcyAmount sets balance and setSeId sets reference.
 */
package app.task;

import androidx.annotation.Nullable;

import java.math.BigDecimal;

import app.base.BaseTask;
import app.bootstrap.AppBootstrap;
import app.crypto.DoPaymentResponse;
import app.error.BaseError;
import app.platform.ResultHandler;

public class AmountTask extends BaseTask<DoPaymentResponse> {

    private String merchantId;
    private BigDecimal amount;
    private BigDecimal balance;
    private String reference;
    private String currency;

    @Nullable
    @Override
    protected void execute(ResultHandler<DoPaymentResponse> resultHandler, ResultHandler<BaseError> baseErrorResultHandler) {
        // Arguments go in the order merchantId, amount, balance, reference, currency. Amount and
        // balance are both BigDecimal, so swapping them would still compile.
        AppBootstrap.getInstance().getPaymentController()
                .createTouristPayment(
                        merchantId,
                        amount,
                        balance,
                        reference,
                        currency,
                        resultHandler,
                        baseErrorResultHandler);
    }

    public void setHkdAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setCardNumber(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFcyAmount(BigDecimal balance) {
        this.balance = balance;
    }

    public void setSeId(String reference) {
        this.reference = reference;
    }
}
