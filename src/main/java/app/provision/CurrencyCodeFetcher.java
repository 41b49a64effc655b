/*
 * Fetches the currency code via CardService.doAction with the "getCurrencyCode" action and saves
 * it in AppConfig. Gson parses the reply into a GetCurrencyCodeResult. A ResultCallback then gives
 * type 56 and stores the name of the returned currency code when resultCd and resultCode are both
 * 0, and gives 57 otherwise. A RemoteException gives 58.
 */
package app.provision;

import android.os.RemoteException;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import app.logging.Logger;
import app.wallet.BaseViewModelResult;
import app.wallet.GetCurrencyCodeResult;
import core.AppConfig;
import core.ResultCallback;
import service.CardService;

public class CurrencyCodeFetcher {
    public BaseViewModelResult getCurrencyCode(CardService cardService) {
        BaseViewModelResult result = new BaseViewModelResult();
        try {
            Logger.debugPlain("HuaweiProvisionHelper start getCurrencyCode");
            Map<String, String> param = new HashMap<>();
            param.put("appID", AppConfig.APP_ID);
            String resultString = cardService.doAction("getCurrencyCode", param);
            Logger.debugPlain("HuaweiProvisionHelper end getCurrencyCode" + resultString);
            Gson gs = new Gson();
            final GetCurrencyCodeResult currencyResult = gs.fromJson(resultString, GetCurrencyCodeResult.class);
            ResultCallback sc = new ResultCallback<BaseViewModelResult>() {
                @Override
                protected BaseViewModelResult onResult(int code, int subCode) {
                    // Any exception inside the success branch, such as a null currency code, is
                    // caught and turned into 57 with the parsed result attached.
                    try {
                        if (currencyResult.getResultCd() == 0 && currencyResult.getResultCode() == 0) {
                            // The type is set to 56 before the code is stored, but if storing
                            // throws, the catch overwrites it with 57, so 56 is returned only once
                            // the code is saved.
                            result.setResultType(56);
                            AppConfig.getInstance().setCurrencyCode(currencyResult.getCurrencyCode().name());
                            result.setBaseResult(currencyResult);
                        } else {
                            result.setResultType(57);
                            result.setBaseResult(currencyResult);
                        }
                    } catch (Exception e) {
                        result.setResultType(57);
                        result.setBaseResult(currencyResult);
                    }

                    return result;
                }
            };
            BaseViewModelResult vr = (BaseViewModelResult) sc.execute(currencyResult);
            return vr;
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger.debug("HuaweiProvisionHelper delete remoteException");
            result.setResultType(58);
            return result;
        }
    }
}
