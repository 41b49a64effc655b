/*
 * Sends a card number, a reference number and a verification code to the payment controller's
 * cryptoOtp, in that order, and receives an IssueSoResult.
 */
package app.task;

import androidx.annotation.Nullable;

import app.base.BaseTask;
import app.bootstrap.AppBootstrap;
import app.crypto.IssueSoResult;
import app.error.BaseError;
import app.platform.ResultHandler;

public class PaymentReferenceTask extends BaseTask<IssueSoResult> {

    private String cardNumber;
    private String referenceNo;
    private String verifyCode;

    @Nullable
    @Override
    protected void execute(ResultHandler<IssueSoResult> resultHandler, ResultHandler<BaseError> baseErrorResultHandler) {
        // All three arguments are Strings, so the compiler cannot catch a misordered call. Any
        // value whose setter was skipped goes out as null.
        AppBootstrap.getInstance().getPaymentController()
                .cryptoOtp(cardNumber, referenceNo, verifyCode, resultHandler, baseErrorResultHandler);
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
