/*
 * Asks CardService for the card list through its generic doAction entry and classifies the cards
 * it reports. The JSON reply is parsed by hand with org.json into a GetCardListResult holding
 * resultCd, resultCode, resultMsg and a list of CardListItem. A parse failure returns type 45 at
 * once. Otherwise a ResultCallback scans the list in order and, depending on the statuses found,
 * records an issuer ID in AppConfig or clears the stored card number before choosing a result
 * type. A RemoteException from the service gives type 46.
 */
package app.provision;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.logging.Logger;
import app.wallet.BaseViewModelResult;
import app.wallet.CardListItem;
import app.wallet.GetCardListResult;
import core.AppConfig;
import core.ResultCallback;
import service.CardService;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardListFetcher {

    public BaseViewModelResult getCardList(CardService cardService) {
        BaseViewModelResult result = new BaseViewModelResult();
        try {
            Logger.debugPlain("HuaweiProvisionHelper start getCardList");
            Map<String, String> param = new HashMap<String, String>();
            param.put("appID", AppConfig.APP_ID);
            Logger.debugPlain("HuaweiProvisionHelper start getCardList param=" + param);
            String resultString = cardService.doAction("getCardList", param);
            Logger.debugPlain("HuaweiProvisionHelper end getCardList" + resultString);
            final GetCardListResult cardListResult = new GetCardListResult();
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                // optInt yields 0 for a missing or non-numeric key, so a reply lacking resultCd
                // and resultCode counts as success in the callback.
                cardListResult.setResultCd(jsonObject.optInt("resultCd"));
                cardListResult.setResultCode(jsonObject.optInt("resultCode"));
                cardListResult.setResultMsg(jsonObject.optString("resultMsg"));
                JSONArray array = jsonObject.optJSONArray("data");
                List<CardListItem> list = new ArrayList();
                // A missing data array leaves the list empty rather than null, so the callback can
                // always iterate it; a non-object element makes getJSONObject throw, and the catch
                // below returns 45.
                if (array != null) {
                    for (int i = 0; i < array.length(); ++i) {
                        CardListItem card = new CardListItem();
                        JSONObject obj = array.getJSONObject(i);
                        card.setIssuerId(obj.optString("issuerID"));
                        card.setStatus(obj.optString("status"));
                        card.setExtraInfo(obj.optString("aid"));
                        card.setOwner(obj.optBoolean("isOwner"));
                        list.add(card);
                    }
                }

                cardListResult.setData(list);
            } catch (Exception e) {
                e.printStackTrace();
                result.setResultType(45);
                result.setBaseResult(cardListResult);
                return result;
            }

            ResultCallback sc = new ResultCallback<BaseViewModelResult>() {
                @Override
                protected BaseViewModelResult onResult(int code, int subCode) {
                    if (cardListResult.getResultCd() == 0 && cardListResult.getResultCode() == 0) {
                        boolean isNoneExited = true;
                        // The parsed list is attached before scanning, so every success-path
                        // outcome carries it.
                        result.setBaseResult(cardListResult);
                        CardListItem mcard = null;
                        // The scan returns at the first card whose status is 0, 28, 29 or 11. For
                        // example, statuses 1 then 28 give 44, with the second card's issuer ID
                        // stored. A status of 1 only remembers that card, with later status-1
                        // cards replacing earlier ones. Null statuses and unlisted values are
                        // skipped.
                        for (CardListItem card : cardListResult.getData()) {
                            if (card.getStatus() != null) {
                                // Statuses 0 and 28 store the card's issuer ID in AppConfig, while
                                // 29 and 11 instead clear the stored card number.
                                if (card.getStatus().equals("0")) {
                                    AppConfig.getInstance().setIssuerId(card.getIssuerId());
                                    result.setResultType(41);
                                    return result;

                                } else if (card.getStatus().equals("28")) {
                                    AppConfig.getInstance().setIssuerId(card.getIssuerId());
                                    result.setResultType(44);
                                    return result;
                                } else if (card.getStatus().equals("29")) {
                                    result.setResultType(60);
                                    AppConfig.getInstance().setCardNum("");
                                    return result;
                                } else if (card.getStatus().equals("11")) {
                                    result.setResultType(61);
                                    AppConfig.getInstance().setCardNum("");
                                    return result;
                                } else if (card.getStatus().equals("1")) {
                                    isNoneExited = false;
                                    mcard = card;
                                }
                            } else {
                                continue;
                            }
                        }

                        // This is reached only when no early return fired. With no status-1 card,
                        // the result is 42 and the card number is cleared, so an empty list gives
                        // 42. Otherwise, the last status-1 card's issuer ID is stored and the
                        // result is 43.
                        if (isNoneExited) {
                            result.setResultType(42);
                            AppConfig.getInstance().setCardNum("");
                        } else {
                            AppConfig.getInstance().setIssuerId(mcard.getIssuerId());
                            result.setResultType(43);
                        }
                    } else {
                        // Any nonzero resultCd or resultCode skips the scan and gives 45, the same
                        // type used for a parse failure.
                        result.setResultType(45);
                        result.setBaseResult(cardListResult);
                    }

                    return result;
                }
            };
            BaseViewModelResult vr = (BaseViewModelResult) sc.execute(cardListResult);
            return vr;
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger.debug("HuaweiProvisionHelper getCardList remoteException");
            result.setResultType(46);
            return result;
        }
    }
}
