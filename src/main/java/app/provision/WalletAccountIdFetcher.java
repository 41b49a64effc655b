/*
 * Fetches the wallet account ID via CardService.doAction with the "getWalletAccountId" action and
 * stores it in AppConfig on success. The request carries the issuer ID and the app ID from
 * AppConfig, and the whole map is logged. Gson parses the reply into a GetWalletAccountIdResult,
 * which the ResultCallback always attaches. When the code and subCode arguments of onResult are
 * both 0, it saves the account ID from the data and gives 29; otherwise it gives 30. A
 * RemoteException gives 31.
 */
package app.provision;

import android.os.RemoteException;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import app.logging.Logger;
import app.wallet.BaseViewModelResult;
import app.wallet.GetWalletAccountIdResult;
import core.AppConfig;
import core.ResultCallback;
import service.CardService;

public class WalletAccountIdFetcher {

    public BaseViewModelResult getWalletAccountId(CardService cardService, String issuerId) {
        //Obtaining the Wallet Account ID
        BaseViewModelResult result = new BaseViewModelResult();
        try {
            Map<String, String> param = new HashMap<>();
            param.put("issuerID", issuerId);
            param.put("appID", AppConfig.APP_ID);

            Logger.debugPlain("HuaweiProvisionHelper start getWalletAccountId" + param);
            String resultString = cardService.doAction("getWalletAccountId", param);
            Logger.debugPlain("HuaweiProvisionHelper end getWalletAccountId" + resultString);
            Gson gs = new Gson();
            final GetWalletAccountIdResult walletResult = gs.fromJson(resultString, GetWalletAccountIdResult.class);
            ResultCallback sc = new ResultCallback<BaseViewModelResult>() {
                @Override
                protected BaseViewModelResult onResult(int code, int subCode) {
                    result.setBaseResult(walletResult);
                    // The branch uses the callback's arguments rather than the parsed fields, and
                    // on success reads getData(), so a success reply must include data.
                    if (code == 0 && subCode == 0) {
                        AppConfig.getInstance().setWalletAccountId(walletResult.getData().getWalletAccountId());
                        result.setResultType(29);
                    } else {
                        result.setResultType(30);
                    }

                    return result;
                }
            };
            BaseViewModelResult vr = (BaseViewModelResult) sc.execute(walletResult);
            return vr;
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger.debug("HuaweiProvisionHelper getWallet account id remoteException");
            result.setResultType(31);
            return result;
        }
    }
}
