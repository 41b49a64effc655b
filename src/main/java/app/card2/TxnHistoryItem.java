/*
 * Holds one transaction-history entry: its date, provider id and name, amount, add-value text,
 * type strings and business subtype text with EN, TC and SC suffixes. The transaction type is
 * stored as the nested enum's code string and converted back to the enum on every read through the
 * enum's lookup map. So setTransactionType(REFUND) stores "REFUND", and getTransactionType then
 * returns REFUND.
 */
package app.card2;

import java.math.BigDecimal;
import java.util.HashMap;

public class TxnHistoryItem {

    private String txnDate;
    private String spId;
    private String spName;
    private BigDecimal amount;
    private String addValue;
    private String txnType;
    /**
     * Holds a code string, not the enum; it becomes null when set from a null type.
     */
    private String transactionType;
    private String txnTypeSim;
    private String businessSubtypeEN;
    private String businessSubtypeTC;
    private String businessSubtypeSC;

    public BigDecimal getAmount() {
        return amount;
    }
    public String getBusinessSubtypeEN() {
        return businessSubtypeEN;
    }
    public String getBusinessSubtypeSC() {
        return businessSubtypeSC;
    }
    public String getSpName() {
        return spName;
    }
    /**
     * Looks the stored code up on every call; a null or unrecognized code returns null, so callers
     * must handle a missing type.
     */
    public TransactionType getTransactionType() {
        return TransactionType.fromCode(this.transactionType);
    }
    public String getTxnDate() {
        return txnDate;
    }

    public void setAddValue(String addValue) {
        this.addValue = addValue;
    }
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
    public void setBusinessSubtypeEN(String businessSubtypeEN) {
        this.businessSubtypeEN = businessSubtypeEN;
    }
    public void setBusinessSubtypeSC(String businessSubtypeSC) {
        this.businessSubtypeSC = businessSubtypeSC;
    }
    public void setBusinessSubtypeTC(String businessSubtypeTC) {
        this.businessSubtypeTC = businessSubtypeTC;
    }
    public void setTxnTypeSim(String txnTypeSim) {
        // noop
    }
    public void setSpId(String spId) {
        this.spId = spId;
    }
    public void setSpName(String spName) {
        this.spName = spName;
    }
    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = TransactionType.toCode(transactionType);
    }
    public void setTxnDate(String txnDate) {
        this.txnDate = txnDate;
    }
    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    @Override
    public String toString() {
        return "TxnHistoryItem{" +
                "txnDate='" + txnDate + '\'' +
                ", spId='" + spId + '\'' +
                ", spName='" + spName + '\'' +
                ", amount='" + amount + '\'' +
                ", addValue='" + addValue + '\'' +
                ", txnType='" + txnType + '\'' +
                ", transactionType='" + transactionType + '\'' +
                ", txnTypeSim='" + txnTypeSim + '\'' +
                ", businessSubtypeEN='" + businessSubtypeEN + '\'' +
                ", businessSubtypeTC='" + businessSubtypeTC + '\'' +
                ", businessSubtypeSC='" + businessSubtypeSC + '\'' +
                '}';
    }

    /**
     * Lookup uses the code field, not name(). Each code here matches its constant's name, but a
     * renamed constant that kept its old code would still read strings stored earlier.
     */
    public enum TransactionType {
        DEDUCT("DEDUCT"),
        CASH_RELOAD("CASH_RELOAD"),
        ADD_VALUE("ADD_VALUE"),
        REFUND("REFUND"),
        REBATE("REBATE"),
        PROMOTION("PROMOTION"),
        FUND_TRANSFER("FUND_TRANSFER"),
        OAVS("OAVS"),
        SAVS("SAVS"),
        AAVS("AAVS"),
        PROACTIVE_REFUND("PROACTIVE_REFUND"),
        CARD_ACTIVATION("CARD_ACTIVATION"),
        ISSUANCE("ISSUANCE"),
        CARD_TRANSFER("CARD_TRANSFER"),
        ISSUANCE_FEE("ISSUANCE_FEE"),
        ADJUSTMENT("ADJUSTMENT");

        /**
         * Filled in the static block rather than the constructor, because the enum constants are
         * constructed before this field is initialized and would see it as null.
         */
        private static final HashMap<String, TransactionType> STRING_MAP = new HashMap<String, TransactionType>();
        private final String code;

        TransactionType(String code) {
            this.code = code;
        }

        static {
            // Adds one entry per constant; if two constants shared a code, the later one would
            // win.
            for (TransactionType tt : values()) {
                STRING_MAP.put(tt.code, tt);
            }
        }

        public static String toCode(TransactionType transactionType) {
            return transactionType == null ? null : transactionType.code;
        }

        /**
         * The match is exact and case-sensitive: "REFUND" returns REFUND, while "refund" or any
         * unknown code returns null.
         */
        public static TransactionType fromCode(String code) {
            if (code == null) return null;
            return STRING_MAP.get(code);
        }
    }

}
