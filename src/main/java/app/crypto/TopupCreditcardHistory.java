/*
 * One credit card top-up record read by Gson: uuid, an OosStatus status, a card system status and
 * token, create time, HKD and fcy amounts as BigDecimal, and currency. Every field except
 * cardSystemStatus has a getter; there are no setters, so values come only from parsing.
 */
package app.crypto;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import com.brabeto.androidsdk.model.huawei.OosStatus;

public class TopupCreditcardHistory {

    @SerializedName("uuid")
    private String uuid;
    @SerializedName("status")
    private OosStatus status;
    /**
     * A plain string kept apart from the typed status field, and seen only in toString.
     */
    @SerializedName("cardSystemStatus")
    private String cardSystemStatus;
    @SerializedName("createTime")
    private String createTime;
    /**
     * Amounts are BigDecimal here but strings in SoIssueHistory, so comparing the two needs a
     * conversion.
     */
    @SerializedName("hkdAmount")
    private BigDecimal hkdAmount;
    @SerializedName("fcyAmount")
    private BigDecimal fcyAmount;
    @SerializedName("currency")
    private String currency;
    @SerializedName("cardSystemToken")
    private String cardSystemToken;

    public String getCreateTime() {
        return createTime;
    }

    public String getCurrency() {
        return currency;
    }

    public BigDecimal getFcyAmount() {
        return fcyAmount;
    }

    public BigDecimal getHkdAmount() {
        return hkdAmount;
    }

    public String getCardSystemToken() {
        return cardSystemToken;
    }

    public OosStatus getStatus() {
        return status;
    }

    public String getUuid() {
        return uuid;
    }



    @Override
    public String toString() {
        return "TopupCreditcardHistory{" +
                "uuid='" + uuid + '\'' +
                ", topupCreditcardHistoryStatus=" + status +
                ", cardSystemStatus='" + cardSystemStatus + '\'' +
                ", createTime='" + createTime + '\'' +
                ", hkdAmount=" + hkdAmount +
                ", fcyAmount=" + fcyAmount +
                ", currency='" + currency + '\'' +
                ", token='" + cardSystemToken + '\'' +
                '}';
    }
}
