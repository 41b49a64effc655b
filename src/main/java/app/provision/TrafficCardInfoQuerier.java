/*
 * Queries traffic card information for an issuer and keeps AppConfig's stored card number in step
 * with the answer. The data type sent is the fixed mask 259, OR-ed with an optional extra mask
 * from the caller. Gson parses the reply into a QueryTrafficCardInfoResult, and a ResultCallback
 * checks specific resultCode values before the general success test. Only the success path stores
 * the returned card number, while every other branch of the callback and a RemoteException clear
 * it through clearCardNum.
 */
package app.provision;

import android.os.RemoteException;

import com.google.gson.Gson;

import app.logging.Logger;
import app.wallet.BaseViewModelResult;
import app.wallet.QueryTrafficCardInfoResult;
import core.AppConfig;
import core.ResultCallback;
import service.CardService;

public class TrafficCardInfoQuerier {

    public BaseViewModelResult queryTrafficCardInfo(CardService cardService, String issuerId, Integer dataTypeAdd) {
        BaseViewModelResult result = new BaseViewModelResult();

        try {
            Logger.debugPlain("HuaweiProvisionHelper start queryTrafficCardInfo");
            final int dataType = 259;

            int finalDataType;
            if (dataTypeAdd != null) {
                // OR only adds bits: dataTypeAdd 4 gives 259 | 4 = 263, while a mask sharing bits
                // with 259, such as 1, leaves it at 259.
                finalDataType = dataType | dataTypeAdd;
            } else {
                finalDataType = dataType;
            }
            Logger.debug("HuaweiProvisionHelper queryTrafficCardInfo finalDataType" + finalDataType);
            // This logs the issuer ID held in AppConfig, not the issuerId argument actually sent.
            Logger.debugPlain("HuaweiProvisionHelper queryTrafficCardInfo issuerId " + AppConfig.getInstance().getIssuerId());
            String resultString = cardService.queryTrafficCardInfo(issuerId, finalDataType);
            Logger.debugPlain("HuaweiProvisionHelper end queryTrafficCardInfo" + resultString);
            Gson gs = new Gson();
            final QueryTrafficCardInfoResult queryResult = gs.fromJson(resultString, QueryTrafficCardInfoResult.class);
            ResultCallback sc = new ResultCallback<BaseViewModelResult>() {
                @Override
                protected BaseViewModelResult onResult(int code, int subCode) {
                    result.setBaseResult(queryResult);
                    // Order matters here. resultCode 10202 gives 4 only when resultCd is 1030;
                    // otherwise it falls through to the final else and gives 10. The codes 10205,
                    // 10207, 10299 and 10201 match whatever resultCd is.
                    if (queryResult.getResultCd() == 1030 && queryResult.getResultCode() == 10202) {
                        result.setResultType(4);
                        clearCardNum();
                    } else if (queryResult.getResultCode() == 10205) {
                        result.setResultType(5);
                        clearCardNum();
                    } else if (queryResult.getResultCode() == 10207) {
                        result.setResultType(6);
                        clearCardNum();
                    } else if (queryResult.getResultCode() == 10299) {
                        result.setResultType(8);
                        clearCardNum();
                    } else if (queryResult.getResultCode() == 10201) {
                        result.setResultType(7);
                        clearCardNum();
                    } else if (queryResult.getResultCd() == 0 && queryResult.getResultCode() == 0) {
                        // Success needs getData() to be non-null, as the card number is read from
                        // it.
                        AppConfig.getInstance().setCardNum(queryResult.getData().getCardNum());
                        result.setResultType(9);
                    } else {
                        result.setResultType(10);
                        clearCardNum();
                    }
                    return result;
                }
            };
            BaseViewModelResult vr = (BaseViewModelResult) sc.execute(queryResult);
            return vr;
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger.debug("HuaweiProvisionHelper queryTrafficCardInfo remoteException");
            result.setResultType(11);
            clearCardNum();
            return result;
        }
    }

    /**
     * Sets AppConfig's card number to an empty string; every failure branch above calls it.
     */
    public void clearCardNum() {
        Logger.debug("HuaweiProvisionHelper resetCardNum");
        AppConfig.getInstance().setCardNum("");
    }
}
