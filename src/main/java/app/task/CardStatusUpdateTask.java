/*
 * Calls the payment controller's issueSo with one string, which callers supply through
 * setIssueRequestId and the task keeps as cardNumber. It stays null if the setter is not called
 * first.
 */
package app.task;

import androidx.annotation.Nullable;

import app.base.BaseTask;
import app.bootstrap.AppBootstrap;
import app.crypto.IssueSoResult;
import app.error.BaseError;
import app.platform.ResultHandler;

public class CardStatusUpdateTask extends BaseTask<IssueSoResult> {

    private String cardNumber;

    @Nullable
    @Override
    protected void execute(ResultHandler<IssueSoResult> resultHandler, ResultHandler<BaseError> baseErrorResultHandler) {
        AppBootstrap.getInstance().getPaymentController().issueSo(cardNumber, resultHandler, baseErrorResultHandler);
    }

    public void setIssueRequestId(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
