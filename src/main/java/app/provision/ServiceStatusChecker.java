/*
 * Checks service status through CardService.checkServiceStatus and maps the reply to a
 * BaseViewModelResult. The request sends cardNum under the issuerID key and orderNo under
 * serviceID. Gson parses the reply into a BaseResult, which the ResultCallback always attaches.
 * Both resultCd and resultCode 0 give type 18, and anything else gives 19. A RemoteException gives
 * 20 with no BaseResult.
 */
package app.provision;

import android.os.RemoteException;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import app.logging.Logger;
import app.wallet.BaseResult;
import app.wallet.BaseViewModelResult;
import core.ResultCallback;
import service.CardService;

public class ServiceStatusChecker {
    public BaseViewModelResult checkServiceStatus(CardService cardService, String orderNo, String cardNum) {
        //Checking the Service Status
        BaseViewModelResult result = new BaseViewModelResult();

        try {
            Map<String, String> param = new HashMap<>();
            param.put("issuerID", cardNum);
            param.put("serviceID", orderNo);
            Logger.debugPlain("HuaweiProvisionHelper start checkServiceStatus");
            String resultString = cardService.checkServiceStatus(param);
            Logger.debugPlain("HuaweiProvisionHelper start checkServiceStatus" + resultString);
            Gson gs = new Gson();
            final BaseResult baseResult = gs.fromJson(resultString, BaseResult.class);
            ResultCallback sc = new ResultCallback<BaseViewModelResult>() {
                @Override
                protected BaseViewModelResult onResult(int code, int subCode) {
                    // Attaching before the check lets a failure result still carry the reply's
                    // codes and message.
                    result.setBaseResult(baseResult);
                    if (baseResult.getResultCd() == 0 && baseResult.getResultCode() == 0) {
                        result.setResultType(18);
                    } else {
                        result.setResultType(19);
                    }
                    return result;
                }
            };
            BaseViewModelResult vr = (BaseViewModelResult) sc.execute(baseResult);
            return vr;
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger.debug("HuaweiProvisionHelper checkServiceStatus remoteException");
            result.setResultType(20);
            return result;
        }
    }
}
