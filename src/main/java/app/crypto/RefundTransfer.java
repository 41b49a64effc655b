/*
 * Refund transfer details read by Gson from JSON: transfer request id, a token, a transfer type
 * typed as AavsStatus, a masked name and phone number, a registration flag and a product id. There
 * are only getters, so the fields are set by parsing.
 */
package app.crypto;

import com.google.gson.annotations.SerializedName;
import com.brabeto.androidsdk.model.huawei.AavsStatus;

public class RefundTransfer {
    @SerializedName("transferRequestId")
    private String transferRequestId;


    @SerializedName("oisToken")
    private String oisToken;
    @SerializedName("transferType")
    private AavsStatus transferType;
    @SerializedName("refundNameMasked")
    private String refundNameMasked;
    @SerializedName("refundPhoneNumberMasked")
    private String refundPhoneNumberMasked;
    /**
     * Boxed Boolean, so it is null when the isCardRegistered key is missing; unboxing it then
     * throws a NullPointerException.
     */
    @SerializedName("isCardRegistered")
    private Boolean cardRegistered;
    @SerializedName("hwProductId")
    private String hwProductId;

    public Boolean getCardRegistered() {
        return cardRegistered;
    }

    public String getOisToken() {
        return oisToken;
    }

    public String getHwProductId() {
        return hwProductId;
    }

    public String getRefundNameMasked() {
        return refundNameMasked;
    }

    public String getRefundPhoneNumberMasked() {
        return refundPhoneNumberMasked;
    }

    public String getTransferRequestId() {
        return transferRequestId;
    }

    public AavsStatus getTransferType() {
        return transferType;
    }
}
