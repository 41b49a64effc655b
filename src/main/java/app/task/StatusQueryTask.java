/*
 * Calls the payment controller's getSupportedCardTypes and receives the reply as an
 * UnAckedRequestResponse. The task has no fields, so it needs no setup before it runs.
 */
package app.task;

import androidx.annotation.Nullable;

import app.base.BaseTask;
import app.bootstrap.AppBootstrap;
import app.crypto.UnAckedRequestResponse;
import app.error.BaseError;
import app.platform.ResultHandler;

/**
 * The task for querying unacknowledged requests.
 *
 */
public class StatusQueryTask extends BaseTask<UnAckedRequestResponse> {

    @Nullable
    @Override
    protected void execute(ResultHandler<UnAckedRequestResponse> resultHandler, ResultHandler<BaseError> baseErrorResultHandler) {
        AppBootstrap.getInstance().getPaymentController().getSupportedCardTypes(resultHandler, baseErrorResultHandler);
    }

}
