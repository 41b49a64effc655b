/*
 * One registered card as read by Gson: card id, product id, holder name, alias, notification flag,
 * registration time and card type, the last two kept as strings. Only alias, card id, registration
 * time and the notification flag have getters; the rest appear only in toString.
 */
package app.crypto;

import com.google.gson.annotations.SerializedName;

public class SoInfo {
    @SerializedName("cardId")
    private String cardId;
    @SerializedName("productId")
    private String productId;
    @SerializedName("pCardHolderName")
    private String cardHolderName;
    @SerializedName("alias")
    private String alias;
    /**
     * Primitive boolean, so a missing allowNotification key reads as false, never null.
     */
    @SerializedName("allowNotification")
    private boolean allowNotification;
    @SerializedName("regTime")
    private String regTime;
    @SerializedName("cardType")
    private String cardType;


    public SoInfo() {
    }

    public String getAlias() {
        return alias;
    }

    public String getCardId() {
        return cardId;
    }

    public String getRegTime() {
        return regTime;
    }

    public boolean getAllowNotification() {
        return allowNotification;
    }

    @Override
    public String toString() {
        return "SoInfo{" +
                "cardId='" + cardId + '\'' +
                ", productId='" + productId + '\'' +
                ", pCardHolderName='" + cardHolderName + '\'' +
                ", alias='" + alias + '\'' +
                ", allowNotification=" + allowNotification +
                ", regTime='" + regTime + '\'' +
                ", cardType='" + cardType + '\'' +
                '}';
    }
}
