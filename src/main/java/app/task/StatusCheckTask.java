/*
 * Fetches the exchange-rate list from the payment controller. The task has no fields, so nothing
 * needs setting before it runs.
 */
package app.task;

import androidx.annotation.Nullable;

import app.base.BaseTask;
import app.bootstrap.AppBootstrap;
import app.crypto.ExchangeRateResponse;
import app.error.BaseError;
import app.platform.ResultHandler;

/**
 * The task for getting the current Exchange Rate Info
 *
 */
public class StatusCheckTask extends BaseTask<ExchangeRateResponse> {

    @Nullable
    @Override
    protected void execute(ResultHandler<ExchangeRateResponse> resultHandler, ResultHandler<BaseError> baseErrorResultHandler) {
        AppBootstrap.getInstance().getPaymentController().getExchangeRateList(resultHandler, baseErrorResultHandler);
    }

}
