/*
 * Opens a card session by calling CardService.doAction with the "cardSession" action and turns the
 * reply into a BaseViewModelResult. The parameter map holds the operation argument, the app ID
 * from AppConfig, the business type and the business ID, and every entry is logged before the
 * call. Gson parses the reply into a BaseResult. A ResultCallback then gives type 37 when resultCd
 * and resultCode are both 0, and 38 otherwise, attaching the BaseResult in both cases. A
 * RemoteException gives type 39.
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

public class CardSessionHelper {

    public BaseViewModelResult openCardSession(String operation, String bizType, String businessId, CardService cardService) {
        //Opening the Card Session
        BaseViewModelResult result = new BaseViewModelResult();

        try {
            Logger.debugPlain("HuaweiProvisionHelper start doAction");
            Map<String, String> param = new HashMap<>();
            // The first parameter, named operation, is what gets sent under the issuerID key.
            param.put("issuerID", operation);
            param.put("appID", AppConfig.APP_ID);
            param.put("bizType", bizType);
            param.put("businessId", businessId);
            for (Map.Entry<String, String> entry : param.entrySet()) {
                Logger.debugPlain("Key : " + entry.getKey() + " Value : " + entry.getValue());
            }

            String resultString = cardService.doAction("cardSession", param);
            Logger.debugPlain("HuaweiProvisionHelper end doAction" + resultString);

            Gson gs = new Gson();
            final BaseResult baseResult = gs.fromJson(resultString, BaseResult.class);
            ResultCallback sc = new ResultCallback<BaseViewModelResult>() {
                @Override
                protected BaseViewModelResult onResult(int code, int subCode) {
                    // The decision reads the parsed fields, not the code and subCode arguments.
                    if (baseResult.getResultCd() == 0 && baseResult.getResultCode() == 0) {
                        result.setResultType(37);
                        result.setBaseResult(baseResult);
                    } else {

                        result.setResultType(38);
                        result.setBaseResult(baseResult);
                    }

                    return result;
                }
            };
            BaseViewModelResult vr = (BaseViewModelResult) sc.execute(baseResult);
            return vr;
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger.debug("HuaweiProvisionHelper doAction remoteException");

            result.setResultType(39);
            return result;
        }
    }
}
