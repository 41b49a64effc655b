/*
 * Asks the payment controller to sync card info for a pass id and an alias id. It then stores in
 * preferences the alias of the returned entry whose normalized card id equals the app's current
 * card id. Five differently named setters feed only two fields, so the last setter called for a
 * field decides its value.
 */
package app.task;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.brabeto.tourist.AndroidApplication;

import app.base.BaseTask;
import app.bootstrap.AppBootstrap;
import app.crypto.SoInfo;
import app.crypto.SoInfoResponse;
import app.error.BaseError;
import app.platform.ResultHandler;
import app.validation.AmountFormatter;
import core.AppConfig;
import core2.PreferenceManager;

public class AliasUpdateTask extends BaseTask<SoInfoResponse> {

    private String passId;
    private String aliasId;

    @Nullable
    @Override
    protected void execute(ResultHandler<SoInfoResponse> resultHandler, ResultHandler<BaseError> baseErrorResultHandler) {
        AppBootstrap.getInstance().getPaymentController().syncSoInfo(passId, aliasId, resultHandler, baseErrorResultHandler);
    }

    @Override
    protected void onSuccess(SoInfoResponse response) {
        // Skipped when no current card id is stored. The loop writes the alias of each matching
        // entry, so with several matches the last one is kept.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getCardId())) {
            for (SoInfo soInfo : response.getSoInfoList()) {
                if (AmountFormatter.normalize(soInfo.getCardId()).equals(AmountFormatter.normalize(AppConfig.getInstance().getCardId()))) {
                    PreferenceManager.getInstance().setAlias(AndroidApplication.instance, soInfo.getAlias());
                }
            }
        }
        super.onSuccess(response);
    }

    public void setAliasId(String aliasId) {
        this.aliasId = aliasId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    // The card screens fill the same two values under their own names: the SE id and the card id.
    public void setSeId(String seId) {
        setPassId(seId);
    }

    public void setToken(String seId) {
        setPassId(seId);
    }

    /**
     * setSeId, setToken and setOctopusNo all overwrite passId, so calling more than one leaves
     * only the last value.
     */
    public void setOctopusNo(String seId) {
        setPassId(seId);
    }

    public void setCardId(String cardId) {
        setAliasId(cardId);
    }

    public void setCustomerNumber(String cardId) {
        setAliasId(cardId);
    }
}
