/*
 * Fetches the product list from the payment controller. The task takes no input, so an instance
 * needs no setup before it runs.
 */
package app.task;

import androidx.annotation.Nullable;

import app.base.BaseTask;
import app.bootstrap.AppBootstrap;
import app.crypto.ProductListResponse;
import app.error.BaseError;
import app.platform.ResultHandler;

/**
 * The task for getting the current product info
 *
 */
public class ProfileTask extends BaseTask<ProductListResponse> {

    @Nullable
    @Override
    protected void execute(ResultHandler<ProductListResponse> resultHandler, ResultHandler<BaseError> baseErrorResultHandler) {
        AppBootstrap.getInstance().getPaymentController().getProductList(resultHandler, baseErrorResultHandler);
    }

}
