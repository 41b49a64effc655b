/*
 * Issues a card by passing a parameter map to CardService.issueCard and converting the JSON reply
 * into a BaseViewModelResult. The map holds the issuer ID, the order number, the app ID from
 * AppConfig, a fixed operation value of "1", the crypto OTP, the card account data and the card
 * source's string form. Gson parses the reply into a BaseResult, which is handed to a
 * ResultCallback whose onResult builds a fresh view-model result with the reply attached.
 */
package app.provision;

import android.os.RemoteException;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import app.logging.Logger;
import app.wallet.BaseResult;
import app.wallet.BaseViewModelResult;
import app.wallet.CardSource;
import core.AppConfig;
import core.ResultCallback;
import service.CardService;

public class CardIssuer {
    public BaseViewModelResult issueCard(CardService cardService, String issuerId, String orderNo, String cryptoOTP, String cardAccountData, CardSource cardSource) {
        try {
            Map<String, String> param = new HashMap<>();
            param.put("issuerID", issuerId);
            param.put("orderNo", orderNo);
            param.put("appID", AppConfig.APP_ID);
            param.put("operation", "1");
            param.put("cryptoOTP", cryptoOTP);
            param.put("cardAccountData", cardAccountData);
            // cardSource must be non-null, because its string form is read while building the map.
            param.put("cardSource", cardSource.getCardSourceString());
            // the OTP and card data are kept out of the log
            Map<String, String> logParam = new HashMap<>(param);
            // Removing the keys from the copy leaves the map actually sent to the service
            // untouched.
            logParam.remove("cryptoOTP");
            logParam.remove("cardAccountData");
            Logger.debugPlain("HuaweiProvisionHelper start issueCard" + logParam);
            String resultString = cardService.issueCard(param);
            Logger.debugPlain("HuaweiProvisionHelper end issueCard" + resultString);
            Gson gs = new Gson();
            final BaseResult baseResult = gs.fromJson(resultString, BaseResult.class);
            ResultCallback sc = new ResultCallback<BaseViewModelResult>() {
                @Override
                protected BaseViewModelResult onResult(int code, int subCode) {
                    BaseViewModelResult result = new BaseViewModelResult();
                    result.setBaseResult(baseResult);
                    // Here success depends on the code and subCode arguments onResult receives,
                    // not on the parsed fields; both zero gives 25, any other pair gives 26.
                    if (code == 0 && subCode == 0) {
                        result.setResultType(25);
                    } else {
                        result.setResultType(26);
                    }

                    return result;
                }
            };
            BaseViewModelResult vr = (BaseViewModelResult) sc.execute(baseResult);
            return vr;
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger.debug("HuaweiProvisionHelper issue card remoteException");
            // A RemoteException returns a new result of type 27 with no BaseResult set.
            BaseViewModelResult result = new BaseViewModelResult();
            result.setResultType(27);
            return result;
        }
    }
}
