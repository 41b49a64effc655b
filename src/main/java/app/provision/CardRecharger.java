/*
 * Requests a recharge for an order through CardService.recharge and maps the JSON reply to a
 * BaseViewModelResult. The request carries the issuer ID, the app ID from AppConfig and the order
 * number, and each key/value pair is logged before the call. Gson parses the reply into a
 * BaseResult, which a ResultCallback attaches to the result; when the code and subCode arguments
 * its onResult receives are both 0 the type is 33, otherwise 34. A RemoteException gives type 35
 * without printing a stack trace.
 */
package app.provision;

import android.os.RemoteException;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import app.logging.Logger;
import app.wallet.BaseResult;
import app.wallet.BaseViewModelResult;
import core.AppConfig;
import core.ResultCallback;
import service.CardService;

public class CardRecharger {
    public BaseViewModelResult recharge(CardService cardService, String orderNo, String issuerId) {
        BaseViewModelResult result = new BaseViewModelResult();

        try {
            Logger.debugPlain("HuaweiProvisionHelper start recharge");
            Map<String, String> param = new HashMap<>();
            param.put("issuerID", issuerId);
            param.put("appID", AppConfig.APP_ID);
            param.put("orderNo", orderNo);

            Iterator iterator = param.entrySet().iterator();

            while (iterator.hasNext()) {
                // The raw Iterator needs a cast to Entry on each step; the loop only logs and
                // leaves the map unchanged.
                Entry<String, String> entry = (Entry) iterator.next();
                Logger.debugPlain("HuaweiProvisionHelper recharge param=" + (String) entry.getKey() + "/" + (String) entry.getValue());
            }

            String resultString = cardService.recharge(param);
            Logger.debugPlain("HuaweiProvisionHelper end recharge" + resultString);
            Gson gs = new Gson();
            final BaseResult baseResult = gs.fromJson(resultString, BaseResult.class);
            ResultCallback sc = new ResultCallback<BaseViewModelResult>() {
                @Override
                protected BaseViewModelResult onResult(int code, int subCode) {
                    // Attaching the BaseResult before the branch means both 33 and 34 carry the
                    // parsed reply.
                    result.setBaseResult(baseResult);
                    if (code == 0 && subCode == 0) {
                        result.setResultType(33);
                        Logger.debugPlain("HuaweiProvisionHelper recharge success");
                    } else {
                        result.setResultType(34);
                        Logger.debugPlain("HuaweiProvisionHelper recharge else case");
                    }

                    return result;
                }
            };
            BaseViewModelResult vr = (BaseViewModelResult) sc.execute(baseResult);
            return vr;
        } catch (RemoteException e) {
            Logger.debug("HuaweiProvisionHelper recharge remoteException");
            result.setResultType(35);
            return result;
        }
    }
}
