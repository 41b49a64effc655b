/*
 * Carries the two string identifiers a payment call returns, a top-up request id and tn, which
 * Gson fills from the same-named JSON keys; there are getters but no setters.
 */
package app.crypto;

import com.google.gson.annotations.SerializedName;

public class DoPaymentResponse {
    @SerializedName("topUpRequestId")
    private String topUpRequestId;
    @SerializedName("tn")
    private String tn;

    public DoPaymentResponse() {
    }

    public String getTn() {
        return tn;
    }

    public String getTopUpRequestId() {
        return topUpRequestId;
    }

    @Override
    public String toString() {
        return "HuaweiDoPaymentResponse{" +
                "topUpRequestId='" + topUpRequestId + '\'' +
                ", tn='" + tn + '\'' +
                '}';
    }
}
