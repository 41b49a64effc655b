/*
 * Reads a transaction record from the "cardDataVO" object of a JSON string and serves each
 * Transaction getter from one fixed key of that object. The private opt helpers read keys
 * leniently: a missing or unreadable key gives "", null, false or 0 rather than an exception.
 * Number parsing is not guarded, though, so a present but non-numeric amount can still throw. A
 * separate static parse turns a notice JSON string into a Notice, filling each field on its own so
 * that one bad field does not stop the rest.
 */
package app.result;

import android.text.TextUtils;

import app.card3.CardOperation;
import app.mimero.ResultCodeMap;
import app.logging.Logger;
import app.model2.Amount;
import app.model2.Description;
import app.model2.LocalizedName;
import app.model2.Transaction;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonCardRecord implements Transaction {

    /**
     * Set once by the constructor; every getter reads from it and nothing writes to it afterwards.
     */
    private JSONObject cardData;

    /**
     * Throws JSONException when the string is not valid JSON or has no "cardDataVO" object, so a
     * constructed record always holds card data.
     */
    public JsonCardRecord(CardOperation.MimeRoMarker mimeRoMarker, String jsonString) throws JSONException {
        Logger.ocapDebug("jsonString=" + jsonString);
        JSONObject json = new JSONObject(jsonString);
        cardData = json.getJSONObject("cardDataVO");
        Logger.ocapDebug("cardDataVo=" + cardData);
    }

    /**
     * An empty or missing value gives null, but a present non-numeric value throws
     * NumberFormatException, which is not caught.
     */
    private BigDecimal optBigDecimal(String key) {
        String s = optString(key);
        return s.isEmpty() ? null : new BigDecimal(s);
    }

    private boolean optBoolean(String key) {
        String s = optString(key);
        // Boolean.parseBoolean is true only for "true" in any letter case, so "yes" or "1" give
        // false.
        return s.isEmpty() ? false : Boolean.parseBoolean(s);
    }

    private Date optDate(String key, String pattern) {
        try {
            String s = optString(key);
            // A new formatter is built on each call with the default locale and time zone; an
            // empty or unparseable value gives null.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            return s.isEmpty() ? null : sdf.parse(s);
        } catch (ParseException ex) {
            return null;
        }
    }

    private Integer optInteger(String key) {
        try {
            // getInt also accepts numeric strings; a value that cannot be read as a number gives
            // null, as does a missing key.
            return this.cardData.has(key) ? this.cardData.getInt(key) : null;
        } catch (Exception ex) {
            return null;
        }
    }

    private long optLong(String key) {
        try {
            // A missing key yields "", which fails to parse and gives 0; for example "abc" also
            // gives 0 and "42" gives 42.
            return Long.parseLong(optString(key));
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private String optString(String key) {
        try {
            // A missing key and a read error both give "", so callers cannot tell an absent key
            // from an empty value.
            return this.cardData.has(key) ? this.cardData.getString(key) : "";
        } catch (JSONException ex) {
            return "";
        }
    }

    /**
     * Turns each array element into an Amount whose scale is its "seq" and whose value is its
     * "amount"; a missing key or non-array value gives an empty list.
     */
    private List<Amount> parseSubsidyList(String subsidysKey) {
        List<Amount> amounts = new ArrayList();

        if (this.cardData.has(subsidysKey)
                && this.cardData.optJSONArray(subsidysKey) != null) {

            JSONArray subsidysList = this.cardData.optJSONArray(subsidysKey);
            for (int i = 0; i < subsidysList.length(); ++i) {
                JSONObject subsidy = subsidysList.optJSONObject(i);
                Amount amount = new Amount();
                amount.setScale(subsidy.optInt("seq"));
                // A missing "amount" becomes "", and new BigDecimal("") throws
                // NumberFormatException, which stops the whole list.
                amount.setValue(new BigDecimal(subsidy.optString("amount")));
                amounts.add(amount);
            }
        }
        return amounts;
    }

    @Override
    public Integer getCount() {
        return optInteger("alertCode");
    }

    @Override
    public String getReference() {
        return optString("merchantId");
    }

    @Override
    public BigDecimal getBalance() {
        String balance = optString("purseLimit");
        // An empty or missing value gives null; a present non-numeric value throws
        // NumberFormatException.
        return !TextUtils.isEmpty(balance) ? new BigDecimal(balance) : null;
    }

    @Override
    public String getCardNumber() {
        try {
            // Unlike optString, an absent key gives null here rather than "".
            return this.cardData.has("newRegData") ? this.cardData.getString("newRegData") : null;
        } catch (JSONException ex) {
            return null;
        }
    }

    @Override
    public BigDecimal getFee() {
        return optBigDecimal("balance");
    }

    @Override
    public String getMerchantName() {
        try {
            return this.cardData.has("newRegKeyType") ? this.cardData.getString("newRegKeyType") : null;
        } catch (JSONException ex) {
            return null;
        }
    }

    @Override
    public boolean isSuccessful() {
        return optBoolean("isAutopaid");
    }

    @Override
    public Date getCreatedDate() {
        return optDate("lastAddValueDate", "yyyyMMddHHmm");
    }

    @Override
    public Description getDescription() {
        // Each missing language key becomes ""; a JSONException is printed and the method falls
        // through to null.
        if (this.cardData.has("descriptions")) {

            JSONObject jObjectDes = this.cardData.optJSONObject("descriptions");
            try {
                String en = (jObjectDes.has("en")) ? jObjectDes.getString("en") : "";
                String tw = (jObjectDes.has("zh-Hant")) ? jObjectDes.getString("zh-Hant") : "";
                String cn = (jObjectDes.has("zh-Hans")) ? jObjectDes.getString("zh-Hans") : "";
                String defaultLang = (jObjectDes.has("default")) ? jObjectDes.getString("default") : "";
                return new Description(en, tw, cn, defaultLang);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public ResultCode getResult() {
        // The "status" string is the lookup key; a code missing from the map, or a missing key
        // (""), resolves to FAIL, so the result is never null.
        ResultCode result = ResultCodeMap.statusByCode.get(getDeviceId());
        Logger.cardDebug("cardopresult=" + result);
        return result == null ? ResultCode.FAIL : result;
    }

    @Override
    public String getDeviceId() {
        return optString("status");
    }

    @Override
    public BigDecimal getTotalAmount() {
        return optBigDecimal("aavsAmt");
    }

    @Override
    public String getRemark() {
        return optString("passEncodingInfo");
    }

    @Override
    public List<Amount> getAmounts() {
        return parseSubsidyList("subsidyPendingList");
    }

    @Override
    public String getStatusText() {
        try {
            return this.cardData.has("newRegKeyVer") ? this.cardData.getString("newRegKeyVer") : null;
        } catch (JSONException ex) {
            return null;
        }
    }

    @Override
    public String getTerminalId() {
        return optString("octopusNoLong");
    }

    @Override
    public String getMerchantId() {
        return optString("regEffectiveAfter");
    }

    @Override
    public TransactionType getType() {
        // Exact, case-sensitive match on two-letter codes; any other code, including "" for a
        // missing key, gives null.
        String transactionType = optString("transactionType");
        if (transactionType.equals("AV")) {
            return TransactionType.ADHOC_TOPUP;
        }
        if (transactionType.equals("O$")) {
            return TransactionType.OCTOPUS_DOLLAR;
        }
        if (transactionType.equals("OR")) {
            return TransactionType.REFUND;
        }
        if (transactionType.equals("OB")) {
            return TransactionType.REBATE;
        }
        if (transactionType.equals("FA")) {
            return TransactionType.ADD_TO_CARD;
        }
        if (transactionType.equals("FD")) {
            return TransactionType.DEDUCT_FROM_CARD;
        }
        return null;
    }

    @Override
    public LocalizedName getName() {

        if (this.cardData.has("merchantNames")) {

            JSONObject jsonObjectName = this.cardData.optJSONObject("merchantNames");

            try {
                String en = (jsonObjectName.has("en")) ? jsonObjectName.getString("en") : "";
                String tw = (jsonObjectName.has("zh-Hant")) ? jsonObjectName.getString("zh-Hant") : "";
                String cn = (jsonObjectName.has("zh-Hans")) ? jsonObjectName.getString("zh-Hans") : "";
                // Unlike the other languages, "default" is required: if it is missing, getString
                // throws and the whole name is null.
                String defaultLang = jsonObjectName.getString("default");
                return new LocalizedName(en, tw, cn, defaultLang);
            } catch (JSONException ex) {
                return null;
            }
        }
        return null;
    }

    @Override
    public List<Amount> getRebates() {
        return parseSubsidyList("subsidyDoneList");
    }

    @Override
    public List<Amount> getDiscounts() {
        return parseSubsidyList("subsidyUCDoneList");
    }

    @Override
    public String getCardId() {
        return optString("concessionExpiryDate");
    }

    @Override
    public String getAuthCode() {
        return optString("oosRefNo");
    }

    @Override
    public String getOrderNo() {
        try {
            return this.cardData.has("newRegTime") ? this.cardData.getString("newRegTime") : null;
        } catch (JSONException ex) {
            return null;
        }
    }

    @Override
    public String getRefNo() {
        return optString("cardRegHexString");
    }

    @Override
    public BigDecimal getNetAmount() {
        return optBigDecimal("transactionAmount");
    }

    @Override
    public Date getUpdatedDate() {
        // Parsed to the second, while getCreatedDate is parsed only to the minute.
        return optDate("transactionTime", "yyyyMMddHHmmss");
    }

    @Override
    public long getTimestamp() {
        return optLong("remainingTime");
    }

    @Override
    public String getLocation() {
        return optString("cardLogicalDataB64String");
    }

    /**
     * Parses a notice; returns null only when the JSON itself is invalid, other fields are optional.
     */
    public static Notice parse(String noticeJson) {
        // Only the first block returns null, on invalid JSON; the "en" and "zh" records use
        // optString, so a missing date becomes "".
        Notice notice;
        JSONObject json;
        try {
            json = new JSONObject(noticeJson);
            notice = new Notice();
            if (json.has("en")) {
                JSONObject enRecord = json.optJSONObject("en");
                String dateFrom = enRecord.optString("dateFrom");
                String dateTo = enRecord.optString("dateTo");
                notice.setDateFrom(dateFrom);
                notice.setDateTo(dateTo);
            }
            if (json.has("zh")) {
                JSONObject zhRecord = json.optJSONObject("zh");
                String zhDateFrom = zhRecord.optString("dateFrom");
                String zhDateTo = zhRecord.optString("dateTo");
                notice.setZhDateFrom(zhDateFrom);
                notice.setZhDateTo(zhDateTo);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
        // Each remaining field sits in its own try, so a failure leaves just that field unset; for
        // example, a missing "newAmount" gives "", new BigDecimal("") throws, and newAmount stays
        // null while the others are still set.
        try {
            String pmsStatus = json.optString("pmsStatus");
            notice.setPmsStatus(ProtocolType.fromString(pmsStatus));
        } catch (Exception ex) {

        }
        try {
            String info = json.optString("info");
            notice.setInfo(info);
        } catch (Exception ex) {

        }
        try {
            String newAmount = json.optString("newAmount");
            notice.setNewAmount(new BigDecimal(newAmount));
        } catch (Exception ex) {

        }
        try {
            String type = json.optString("type");
            notice.setType(RenewType.fromString(type));
        } catch (Exception ex) {

        }
        return notice;
    }

    /**
     * Mutable holder filled by parse; any field that parse does not set stays null.
     */
    public static class Notice {

        private String info;

        public void setInfo(String info) {
            this.info = info;
        }

        public String getInfo() {
            return info;
        }

        public void setType(RenewType fromString) {
        }

        public void setZhDateFrom(String zhDateFrom) {
        }

        public void setZhDateTo(String zhDateTo) {
        }

        private ProtocolType pmsStatus;

        public void setPmsStatus(ProtocolType fromString) {
            this.pmsStatus = fromString;
        }

        public ProtocolType getPmsStatus() {
            return pmsStatus;
        }

        private BigDecimal newAmount;

        public void setNewAmount(BigDecimal newAmount) {
            this.newAmount = newAmount;
        }

        public BigDecimal getNewAmount() {
            return newAmount;
        }

        public void setDateFrom(String dateFrom) {
        }

        public void setDateTo(String dateTo) {
        }
    }
}
