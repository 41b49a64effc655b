package stubs.wallet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import service.CardService;

/**
 * Stand-in for the Huawei Wallet's card service on the secure element (outside code, not served here).
 * It keeps its cards in memory, one per issuer id, and answers every call with the wallet's JSON reply
 * {resultCd, resultCode, resultMsg, data} as the app/provision helpers read it. A card not in the wallet
 * answers resultCd 1030 / resultCode 10202, an unavailable one (status "28") resultCode 10299 with the card's data
 * and the status word the card answered.
 */
public class StandInWallet implements CardService {

    private static final StandInWallet instance = new StandInWallet();

    public static StandInWallet getInstance() {
        return instance;
    }

    private static class Card {
        String cardNo;
        String status;
        String statusWord;
        BigDecimal balance = BigDecimal.ZERO;
    }

    private final Map<String, Card> cards = new LinkedHashMap<>();
    private final Map<String, BigDecimal> orders = new HashMap<>();
    /** The card number an issue order gives the new card. */
    private final Map<String, String> orderCards = new HashMap<>();
    /** Set by a test: the wallet then asks the user to authorise card sessions (10207), and the user agrees or refuses. */
    public volatile Boolean userAuthorises;
    private boolean authorised;

    /** Puts a card into the wallet, as if added earlier (status "1" = active). */
    public synchronized void addCard(String issuerId, String cardNo, BigDecimal balance) {
        addCard(issuerId, cardNo, balance, "1", "9000");
    }

    /** Puts a card into the wallet with the status its card list reports ("28" = unavailable) and its status word. */
    public synchronized void addCard(String issuerId, String cardNo, BigDecimal balance, String status, String statusWord) {
        Card card = new Card();
        card.cardNo = cardNo;
        card.balance = balance;
        card.status = status;
        card.statusWord = statusWord;
        cards.put(issuerId, card);
    }

    /** The amount a recharge order carries (the real wallet reads it from the issuer's server). */
    public synchronized void putOrder(String orderNo, BigDecimal amount) {
        orders.put(orderNo, amount);
    }

    /** An issue order: the new card's number and value. */
    public synchronized void putOrder(String orderNo, BigDecimal amount, String cardNo) {
        orders.put(orderNo, amount);
        orderCards.put(orderNo, cardNo);
    }

    public synchronized void clear() {
        userAuthorises = null;
        authorised = false;
        cards.clear();
        orders.clear();
        orderCards.clear();
    }

    /** The authorisation screen's answer: true when the card is here and the user agrees. */
    public synchronized boolean authorise(String issuerId) {
        authorised = hasCard(issuerId) && !Boolean.FALSE.equals(userAuthorises);
        return authorised;
    }

    public synchronized boolean hasCard(String issuerId) {
        return cards.containsKey(issuerId);
    }

    @Override
    public synchronized String queryTrafficCardInfo(String issuerId, int dataType) {
        Card card = cards.get(issuerId);
        if (card == null) {
            return reply(1030, 10202, "card not in wallet", null);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("cardNo", card.cardNo);
        data.put("logicCardNo", card.cardNo);
        data.put("balance", card.balance.toPlainString());
        data.put("maxValue", 300000);
        data.put("isDefault", true);
        data.put("metroStatus", 2); // 2: not inside a station (the refund loading screen requires it)
        data.put("errorStatusWord", card.statusWord);
        if ("28".equals(card.status)) {
            return reply(1, 10299, "card unavailable", new JSONObject(data));
        }
        return reply(0, 0, "success", new JSONObject(data));
    }

    @Override
    public synchronized String doAction(String action, Map<String, String> params) {
        switch (action) {
            case "getCardList":
                JSONArray list = new JSONArray();
                for (Map.Entry<String, Card> e : cards.entrySet()) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("issuerID", e.getKey());
                    item.put("status", e.getValue().status);
                    item.put("aid", "A000000" + e.getKey().hashCode());
                    item.put("isOwner", true);
                    list.put(new JSONObject(item));
                }
                return reply(0, 0, "success", list);
            case "getCurrencyCode":
                try {
                    return new JSONObject(reply(0, 0, "success", null)).put("currencyCode", "CNY").toString();
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            case "getWalletAccountId":
                Map<String, Object> account = new HashMap<>();
                account.put("walletAccountId", "WA-" + params.get("issuerID"));
                return reply(0, 0, "success", new JSONObject(account));
            case "cardSession":
                if (!cards.containsKey(params.get("issuerID"))) {
                    return reply(1030, 10202, "card not in wallet", null);
                }
                return userAuthorises != null && !authorised ? reply(1, 10207, "user authorisation required", null) : reply(0, 0, "success", null);
            default:
                return reply(1, 10099, "unknown action", null);
        }
    }

    @Override
    public synchronized String checkServiceStatus(Map<String, String> params) {
        return reply(0, 0, "success", null);
    }

    @Override
    public synchronized String checkIssueConditions(Map<String, String> params) {
        return cards.containsKey(params.get("issuerID")) ? reply(1, 10206, "card already in wallet", null)
                : reply(0, 0, "success", null);
    }

    @Override
    public synchronized String issueCard(Map<String, String> params) {
        String issuerId = params.get("issuerID");
        if (issuerId == null || cards.containsKey(issuerId)) {
            return reply(1, 10206, "card already in wallet", null);
        }
        // The issuer's server put the card's number and value on its order.
        String cardNo = orderCards.remove(String.valueOf(params.get("orderNo")));
        if (cardNo == null) {
            return reply(1, 10301, "unknown order", null);
        }
        addCard(issuerId, cardNo, orders.remove(params.get("orderNo")));
        return reply(0, 0, "success", null);
    }

    @Override
    public synchronized String deleteCard(Map<String, String> params) {
        return cards.remove(params.get("issuerID")) != null ? reply(0, 0, "success", null)
                : reply(1030, 10202, "card not in wallet", null);
    }

    @Override
    public synchronized String recharge(Map<String, String> params) {
        Card card = cards.get(params.get("issuerID"));
        BigDecimal amount = orders.remove(params.get("orderNo"));
        if (card == null) {
            return reply(1030, 10202, "card not in wallet", null);
        }
        if (amount == null) {
            return reply(1, 10301, "unknown order", null);
        }
        card.balance = card.balance.add(amount);
        return reply(0, 0, "success", null);
    }

    @Override
    public synchronized String queryCplc() {
        Map<String, Object> data = new HashMap<>();
        data.put("cplc", "4790517547900000000000000000000000000000000000000000");
        data.put("seid", "SE0000000001");
        data.put("walletVersionCode", "1");
        return reply(0, 0, "success", new JSONObject(data));
    }

    private static String reply(int resultCd, int resultCode, String resultMsg, Object data) {
        try {
            JSONObject json = new JSONObject();
            json.put("resultCd", resultCd);
            json.put("resultCode", resultCode);
            json.put("resultMsg", resultMsg);
            if (data != null) {
                json.put("data", data);
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
