/*
 * Sends a card alias and a notification flag for one card number to the payment controller. When
 * the reply arrives, it copies the alias of the card that matches the app's current card id into
 * local preferences, then passes the reply on. The three setters must run before the task
 * executes, or unset strings go out as null and the flag as false.
 */
package app.task;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.brabeto.tourist.AndroidApplication;

import app.base.BaseTask;
import app.bootstrap.AppBootstrap;
import app.crypto.SoInfo;
import app.crypto.SoInfoListResponse;
import app.error.BaseError;
import app.logging.Logger;
import app.platform.ResultHandler;
import app.validation.AmountFormatter;
import core.AppConfig;
import core2.PreferenceManager;

public class AliasSetupTask extends BaseTask<SoInfoListResponse> {

    private String alias;
    private String cardNumber;
    private boolean enabled;

    @Nullable
    @Override
    protected void execute(ResultHandler<SoInfoListResponse> resultHandler, ResultHandler<BaseError> baseErrorResultHandler) {
        AppBootstrap.getInstance().getPaymentController().updateCardAlias(cardNumber, alias, enabled, resultHandler, baseErrorResultHandler);
    }

    @Override
    protected void onSuccess(SoInfoListResponse response) {
        // With no stored card id there is nothing to match, so the scan is skipped.
        // TextUtils.isEmpty treats null and "" alike.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getCardId())) {
            for (SoInfo soInfo : response.getCardList()) {
                // Both ids pass through AmountFormatter.normalize before equals, so formatting the
                // normalizer removes does not prevent a match. If several entries match, each
                // write replaces the previous one and the last wins.
                if (AmountFormatter.normalize(soInfo.getCardId()).equals(AmountFormatter.normalize(AppConfig.getInstance().getCardId()))) {
                    Logger.debug("update setAlias" + soInfo.getAlias());
                    PreferenceManager.getInstance().setAlias(AndroidApplication.instance, soInfo.getAlias());
                }
            }
        }
        super.onSuccess(response);
    }

    public void setCustomerNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setNotificationEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
