/*
 * One pending action as read by Gson from JSON: a RefundType, display string and title, business
 * entity, detail, a sort date kept as a string, an amount and a token. Only the amount, business
 * entity, type, sort date and token have getters; the display texts and detail appear only in
 * toString. With no setters, values come only from parsing.
 */
package app.crypto;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import com.brabeto.androidsdk.model.huawei.RefundType;

public class PendingActionDetail {
    @SerializedName("pendingActionType")
    private RefundType pendingActionType;
    @SerializedName("dispString")
    private String dispString;
    @SerializedName("dispTitle")
    private String dispTitle;
    @SerializedName("businessEntity")
    private String businessEntity;
    @SerializedName("detail")
    private String detail;
    @SerializedName("sortDate")
    private String sortDate;
    /**
     * BigDecimal keeps the amount exactly as given in the JSON, with no floating-point rounding.
     */
    @SerializedName("amount")
    private BigDecimal amount;
    @SerializedName("token")
    private String token;

    public PendingActionDetail() {
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getBusinessEntity() {
        return businessEntity;
    }

    public RefundType getPendingActionType() {
        return pendingActionType;
    }

    public String getSortDate() {
        return sortDate;
    }

    public String getToken() {
        return token;
    }



    @Override
    public String toString() {
        return "PendingActionDetail{" +
                "pendingActionType=" + pendingActionType +
                ", dispString='" + dispString + '\'' +
                ", dispTitle='" + dispTitle + '\'' +
                ", businessEntity='" + businessEntity + '\'' +
                ", detail='" + detail + '\'' +
                ", sortDate='" + sortDate + '\'' +
                ", amount=" + amount +
                ", token='" + token + '\'' +
                '}';
    }
}
