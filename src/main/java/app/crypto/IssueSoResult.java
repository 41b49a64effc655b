/*
 * Result of an issue call, read by Gson from JSON: issuer and issue request ids, purchase id, a
 * crypto OTP, card account id and data, a transfer request id and card source. Getters expose only
 * part of these; purchaseId, cardAccountId and cardSource can be read only through toString. The
 * issue request id alone has a setter, so callers can change it after parsing.
 */
package app.crypto;

import com.google.gson.annotations.SerializedName;

public class IssueSoResult {
    @SerializedName("issuerId")
    private String issuerId;
    @SerializedName("issueRequestId")
    private String issueRequestId;
    @SerializedName("purchaseId")
    private String purchaseId;
    @SerializedName("cryptoOTP")
    private String cryptoOTP;
    @SerializedName("cardAccountId")
    private String cardAccountId;
    @SerializedName("cardAccountData")
    private String cardAccountData;
    @SerializedName("transferRequestId")
    private String transferRequestId;

    @SerializedName("cardSource")
    private String cardSource;

    public IssueSoResult() {
    }

    public String getCardAccountData() {
        return cardAccountData;
    }

    public String getCryptoOTP() {
        return cryptoOTP;
    }

    public String getIssueRequestId() {
        return issueRequestId;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getTransferRequestId() {
        return transferRequestId;
    }

    public void setIssueRequestId(String issueRequestId) {
        this.issueRequestId = issueRequestId;
    }

    /**
     * Lists every field except issuerId, printing the OTP and card account data as they are.
     */
    @Override
    public String toString() {
        return "HuaweiIssueSoResult{" +
                "issueRequestId='" + issueRequestId + '\'' +
                ", purchaseId='" + purchaseId + '\'' +
                ", cryptoOTP='" + cryptoOTP + '\'' +
                ", cardAccountId='" + cardAccountId + '\'' +
                ", cardAccountData='" + cardAccountData + '\'' +
                ", transferRequestId='" + transferRequestId + '\'' +
                ", cardSource='" + cardSource + '\'' +
                '}';
    }
}
