/*
 * Requests pending actions from the payment controller for the value given to setCardId, which is
 * stored as appVersion, together with the current app language.
 */
package app.task;

import androidx.annotation.Nullable;

import com.brabeto.tourist.AndroidApplication;

import app.base.BaseTask;
import app.bootstrap.AppBootstrap;
import app.crypto.PendingActionCardList;
import app.error.BaseError;
import app.platform.ResultHandler;
import core2.LocaleManager;

/**
 * The task for getting the current app info
 *
 */
public class AppVersionTask extends BaseTask<PendingActionCardList> {

    private String appVersion;

    @Nullable
    @Override
    protected void execute(ResultHandler<PendingActionCardList> resultHandler, ResultHandler<BaseError> baseErrorResultHandler) {
        // The language code is read when execute runs, not when the task is set up, so a locale
        // change in between is reflected in the request.
        String language = LocaleManager.getInstance().getLanguage(AndroidApplication.instance).getCode();
        AppBootstrap.getInstance().getPaymentController()
                .getPendingActions(appVersion, language, resultHandler, baseErrorResultHandler);
    }

    public void setCardId(String appVersion) {
        this.appVersion = appVersion;
    }
}
