/*
 * Calls the payment controller's cryptoOtpRetry with accountId first and recordId second, the
 * reverse of the field declaration order, and receives an IssueSoResult. getRecordId returns
 * whatever setRecordId stored.
 */
package app.task;

import androidx.annotation.Nullable;

import app.base.BaseTask;
import app.bootstrap.AppBootstrap;
import app.crypto.IssueSoResult;
import app.error.BaseError;
import app.platform.ResultHandler;

public class RecordQueryTask extends BaseTask<IssueSoResult> {

    private String recordId;
    private String accountId;

    @Nullable
    @Override
    protected void execute(ResultHandler<IssueSoResult> resultHandler, ResultHandler<BaseError> baseErrorResultHandler) {
        AppBootstrap.getInstance().getPaymentController().cryptoOtpRetry(accountId, recordId, resultHandler, baseErrorResultHandler);
    }

    public String getRecordId() {
        return recordId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
