/*
 * Sends a card-deletion request through the given CardService and turns the JSON reply into a
 * BaseViewModelResult. The request map carries the app ID from AppConfig plus the caller's issuer
 * ID, order number, timestamp, certificate ID and signature data, and every entry is logged before
 * the call. Gson parses the reply into a BaseResult. A ResultCallback subclass maps that
 * BaseResult to result type 48 when both resultCd and resultCode are 0, or to 49 otherwise, and
 * whatever its execute returns is handed back. A RemoteException from the service gives type 50
 * with no BaseResult attached.
 */
package app.provision;

import android.os.RemoteException;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import app.logging.Logger;
import app.wallet.BaseResult;
import app.wallet.BaseViewModelResult;
import core.AppConfig;
import core.ResultCallback;
import service.CardService;

public class CardDeleter {
    public BaseViewModelResult deleteCard(CardService cardService, String issuerId, String orderNo, String timestamppp, String certId, String signData, String operatorId) {
        //Deleting a Card
        BaseViewModelResult result = new BaseViewModelResult();

        try {
            Logger.debugPlain("HuaweiProvisionHelper start deleteCard");
            Map<String, String> param = new HashMap<>();
            param.put("appID", AppConfig.APP_ID);
            param.put("issuerID", issuerId);
            param.put("orderNo", orderNo);
            param.put("timestamp", timestamppp);
            param.put("certId", certId);
            param.put("signData", signData);
            for (Map.Entry<String, String> entry : param.entrySet()) {
                Logger.debugPlain("HuaweiProvisionHelper delete Key : " + entry.getKey() + " Value : " + entry.getValue());
            }


            String resultString = cardService.deleteCard(param);
            Logger.debugPlain("HuaweiProvisionHelper end deleteCard" + resultString);

            Gson gs = new Gson();
            final BaseResult baseResult = gs.fromJson(resultString, BaseResult.class);
            ResultCallback sc = new ResultCallback<BaseViewModelResult>() {
                @Override
                protected BaseViewModelResult onResult(int code, int subCode) {
                    // Success is judged from the parsed reply's own fields, not from the code and
                    // subCode arguments; both must be 0, so resultCd 0 with resultCode 5 gives 49.
                    if (baseResult.getResultCd() == 0 && baseResult.getResultCode() == 0) {
                        result.setResultType(48);
                        result.setBaseResult(baseResult);
                    } else {
                        result.setResultType(49);
                        result.setBaseResult(baseResult);
                    }

                    return result;
                }
            };
            BaseViewModelResult vr = (BaseViewModelResult) sc.execute(baseResult);
            return vr;
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger.debug("HuaweiProvisionHelper delete remoteException");
            // The same result object created before the try is reused here, carrying only the
            // type.
            result.setResultType(50);
            return result;
        }
    }
}
