/*
 * Asks CardService.checkIssueConditions whether a card can be issued and maps the reply to a
 * BaseViewModelResult. Gson parses the reply into a BaseResult. A ResultCallback then gives type
 * 15 when both resultCd and resultCode are 0, and 16 otherwise, attaching the BaseResult either
 * way. A RemoteException gives 17.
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

public class IssueConditionChecker {

    public BaseViewModelResult checkIssueCondition (CardService cardService, String orderNo) {
        //Checking if there is a card issuing condition
        BaseViewModelResult result = new BaseViewModelResult();

        try {
            Logger.debugPlain("HuaweiProvisionHelper start checkIssueCondition" + orderNo);
            Map<String, String> param = new HashMap<String, String>();
            // The orderNo argument is the only request entry and is sent as the issuerID value; no
            // app ID is added to this map.
            param.put("issuerID", orderNo);
            Logger.debug("CheckIssueConditions param=" + orderNo);
            String resultString = cardService.checkIssueConditions(param);
            Logger.debugPlain("HuaweiProvisionHelper end checkIssueCondition" + resultString);
            Gson gs = new Gson();
            final BaseResult baseResult = gs.fromJson(resultString, BaseResult.class);
            ResultCallback sc = new ResultCallback<BaseViewModelResult>() {
                @Override
                protected BaseViewModelResult onResult(int code, int subCode) {
                    // Both fields must be 0, so resultCd 0 with resultCode 3 still gives 16.
                    if (baseResult.getResultCd() == 0 && baseResult.getResultCode() == 0) {
                        result.setResultType(15);
                        result.setBaseResult(baseResult);
                    } else {
                        result.setResultType(16);
                        result.setBaseResult(baseResult);
                    }
                    return result;
                }
            };
            BaseViewModelResult vr = (BaseViewModelResult) sc.execute(baseResult);
            return vr;
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger.debug("HuaweiProvisionHelper checkIssueCondition remoteException");
            result.setResultType(17);
            return result;
        }
    }
}
