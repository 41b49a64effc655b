/*
 * Cancels an issue session through the payment controller. On success it deletes that session's
 * unacknowledged results from the local database before passing the reply to the base class.
 */
package app.task;

import androidx.annotation.Nullable;

import app.base.BaseTask;
import app.bootstrap.AppBootstrap;
import app.error.BaseError;
import app.platform.ResultHandler;

public class SessionReleaseTask extends BaseTask<Void> {

    private String sessionId;

    @Nullable
    @Override
    protected void execute(ResultHandler<Void> resultHandler, ResultHandler<BaseError> baseErrorResultHandler) {
        AppBootstrap.getInstance().getPaymentController().cancelIssueSo(sessionId, resultHandler, baseErrorResultHandler);
    }

    @Override
    protected void onSuccess(Void response) {
        // Rows are removed only on this success path, so a failed cancel leaves them stored under
        // the session id.
        AppBootstrap.getInstance().getUnAckDb().getUnAckResultDao().deleteBySessionId(sessionId);
        super.onSuccess(response);
    }

    public void setUuid(String sessionId) {
        this.sessionId = sessionId;
    }
}
