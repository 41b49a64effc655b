/*
 * Signature data for a request, read by Gson from JSON: log id, token, signed data, uuid,
 * timestamp kept as a string, issuer id, certificate id and signature type. Getters cover certId,
 * logId, signData, signType, timestamp and uuid; token and issuerId have none.
 */
package app.crypto;

import com.google.gson.annotations.SerializedName;

public class RequestSignature {

    @SerializedName("logId")
    private String logId;
    @SerializedName("token")
    private String token;

    @SerializedName("signData")
    private String signData;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("issuerId")
    private String issuerId;
    @SerializedName("certId")
    private String certId;
    @SerializedName("signType")
    private String signType;

    public String getCertId() {
        return certId;
    }

    public String getLogId() {
        return logId;
    }

    public String getSignData() {
        return signData;
    }

    public String getSignType() {
        return signType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUuid() {
        return uuid;
    }
}
