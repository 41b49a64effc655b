/*
 * Traffic-card details mapped by Gson: card numbers, balance as a string, maximum value as a
 * BigDecimal, validity date, raw transaction records, a default flag, metro status and an error
 * status word. Only some of these fields have getters.
 */
package app.wallet;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class QueryTrafficCardInfoResultData {

    @SerializedName("cardNo")
    private String cardNo;

    @SerializedName("logicCardNo")
    private String logicCardNo;

    /**
     * Kept as the raw JSON string, and its getter is marked Nullable, so callers handle null
     * before parsing it.
     */
    @SerializedName("balance")
    private String balance;

    @SerializedName("maxValue")
    private BigDecimal maxValue;

    @SerializedName("validateDate")
    private String validateDate;

    /**
     * The element type is Object, so Gson builds maps, lists or primitives for each record.
     */
    @SerializedName("transRecords")
    private List<Object> transRecords;

    @SerializedName("isDefault")
    private boolean isDefault;

    @SerializedName("metroStatus")
    private int metroStatus;

    @SerializedName("errorStatusWord")
    private String errorStatusWord;

    @Nullable
    public String getBalance() {
        return this.balance;
    }

    public String getErrorStatusWord() {
        return this.errorStatusWord;
    }

    /**
     * Drops the last three characters, e.g. 1234567890 gives 1234567. A three-character number
     * gives an empty string, a shorter one throws StringIndexOutOfBoundsException, and a null
     * cardNo throws NullPointerException.
     */
    public String getCardNoWithoutCheckDigit() {
        return cardNo.substring(0, cardNo.length() - 3);
    }

    public String getCardNum() {
        return cardNo;
    }

    public String getLogicCardNo() {
        return logicCardNo;
    }

    public BigDecimal getMaxValue() {
        return maxValue;
    }

    public int getMetroStatus() {
        return metroStatus;
    }

    @Override
    public String toString() {
        return "QueryTrafficCardInfoResultData{" +
                "cardNo='" + cardNo + '\'' +
                ", logicCardNo='" + logicCardNo + '\'' +
                ", balance='" + balance + '\'' +
                ", validateDate='" + validateDate + '\'' +
                ", transRecords=" + transRecords +
                ", isDefault=" + isDefault +
                ", metroStatus=" + metroStatus +
                ", errorStatusWord='" + errorStatusWord + '\'' +
                ", maxValue=" + maxValue +
                '}';
    }

}
