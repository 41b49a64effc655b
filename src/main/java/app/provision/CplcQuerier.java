/*
 * Reads the CPLC data through CardService.queryCplc and stores it in AppConfig when the reply
 * reports success. Gson parses the JSON reply into a QueryCplcResult, and a ResultCallback picks
 * the result type from its fields. When both resultCd and resultCode are 0, the data's cplc and
 * seid values are copied into AppConfig and the type is 12. A resultCode of 10004 gives 56, and
 * anything else gives 13. The parsed result is attached in all three branches, and a
 * RemoteException gives 14.
 */
package app.provision;

import android.os.RemoteException;

import com.google.gson.Gson;

import app.logging.Logger;
import app.wallet.BaseViewModelResult;
import app.wallet.QueryCplcResult;
import core.AppConfig;
import core.ResultCallback;
import service.CardService;

public class CplcQuerier {

    public BaseViewModelResult queryCplc(CardService cardService) {
        //query cplc
        BaseViewModelResult result = new BaseViewModelResult();

        try {
            Logger.debug("HuaweiProvisionHelper start queryCplc");
            String resultString = cardService.queryCplc();
            Logger.debug("HuaweiProvisionHelper end queryCplc" + resultString);
            Gson gson = new Gson();
            Logger.debug("HuaweiProvisionHelper get gson");
            final QueryCplcResult cplcResult = gson.fromJson(resultString, QueryCplcResult.class);
            Logger.debug("HuaweiProvisionHelper get gson" + cplcResult);
            ResultCallback sc = new ResultCallback<BaseViewModelResult>() {
                @Override
                protected BaseViewModelResult onResult(int code, int subCode) {
                    if (cplcResult.getResultCd() == 0 && cplcResult.getResultCode() == 0) {
                        // Success needs data to be present, since both stored values are read from
                        // getData(); seid is saved through setCplcInfo.
                        AppConfig.getInstance().setCplc(cplcResult.getData().getCplc());
                        AppConfig.getInstance().setCplcInfo(cplcResult.getData().getSeid());
                        result.setBaseResult(cplcResult);
                        result.setResultType(12);
                    } else if (cplcResult.getResultCode() == 10004) {
                        result.setBaseResult(cplcResult);
                        result.setResultType(56);
                    } else {
                        result.setBaseResult(cplcResult);
                        result.setResultType(13);
                    }

                    return result;
                }
            };
            BaseViewModelResult vr = (BaseViewModelResult) sc.execute(cplcResult);
            return vr;
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger.debug("HuaweiProvisionHelper queryCplc remoteException");
            result.setResultType(14);
            return result;
        }
    }
}
