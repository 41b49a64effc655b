/*
 * Deletes a card through the payment controller, identified by the string given to setToken. If
 * that setter is skipped, null is sent.
 */
package app.task;

import androidx.annotation.Nullable;

import app.base.BaseTask;
import app.bootstrap.AppBootstrap;
import app.error.BaseError;
import app.platform.ResultHandler;

public class TokenTask extends BaseTask<Void> {
    private String token;

    @Nullable
    @Override
    protected void execute(ResultHandler<Void> resultHandler, ResultHandler<BaseError> baseErrorResultHandler) {
        AppBootstrap.getInstance().getPaymentController().deleteCard(token, resultHandler, baseErrorResultHandler);
    }

    public void setToken(String token) {
        this.token = token;
    }
}
