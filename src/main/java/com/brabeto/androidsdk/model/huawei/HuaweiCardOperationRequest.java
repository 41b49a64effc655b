/*
 * Carries the inputs of one card operation (type, identifiers, amounts, refund channel, contact
 * and currency data) as a mutable bean that crosses Android parcel boundaries. Callers fill it
 * through setters; writeToParcel flattens it into a fixed sequence, and the Parcel constructor,
 * reached through CREATOR, rebuilds it by reading that same sequence back. Nullable enums and
 * BigDecimals are framed with a presence byte so null survives the trip, while plain strings rely
 * on Parcel's own null handling. Any change to field order or encoding must be made in both
 * methods together.
 */
package com.brabeto.androidsdk.model.huawei;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class HuaweiCardOperationRequest implements Parcelable {

    protected SoOrderType operationType;

    protected String token;

    protected String cardId;

    /**
     * Has no accessor here; it is set only by the parcel constructor or by same-package or
     * subclass code, yet it is always parceled and printed.
     */
    protected String checkDigit;

    protected String appId;

    protected String clpc;

    protected BigDecimal currentRV;

    protected BigDecimal refundableAmount;

    protected BigDecimal refundFee;

    protected RefundChannel huaweiRefundChannel;

    protected String email;

    protected String seId;

    protected BigDecimal hkdAmount;

    protected BigDecimal fcyAmount;

    protected String currency;

    protected String originalUuid;

    /**
     * Leaves every field null; callers set what the operation needs.
     */
    public HuaweiCardOperationRequest() {
        super();
    }

    public void setRefundFee(BigDecimal refundFee) {
        this.refundFee = refundFee;
    }

    public void setRefundableAmount(BigDecimal refundableAmount) {
        this.refundableAmount = refundableAmount;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppId() {
        return appId;
    }

    public String getCardId() {
        return cardId;
    }

    public String getClpc() {
        return clpc;
    }

    public String getCurrency() {
        return currency;
    }

    public BigDecimal getCurrentRV() {
        return currentRV;
    }

    public String getEmail() {
        return email;
    }

    public BigDecimal getFcyAmount() {
        return fcyAmount;
    }

    public BigDecimal getRefundableAmount() {
        return refundableAmount;
    }

    public SoOrderType getOperationType() {
        return operationType;
    }

    public RefundChannel getHuaweiRefundChannel() {
        return huaweiRefundChannel;
    }

    public String getOriginalUuid() {
        return originalUuid;
    }

    public BigDecimal getRefundFee() {
        return refundFee;
    }

    public BigDecimal getHkdAmount() {
        return hkdAmount;
    }

    public String getSeId() {
        return seId;
    }

    public String getToken() {
        return token;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setClpc(String clpc) {
        this.clpc = clpc;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrentRV(BigDecimal currentRV) {
        this.currentRV = currentRV;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFcyAmount(BigDecimal fcyAmount) {
        this.fcyAmount = fcyAmount;
    }

    public void setHkdAmount(BigDecimal hkdAmount) {
        this.hkdAmount = hkdAmount;
    }

    public void setOperationType(SoOrderType operationType) {
        this.operationType = operationType;
    }

    public void setHuaweiRefundChannel(RefundChannel huaweiRefundChannel) {
        this.huaweiRefundChannel = huaweiRefundChannel;
    }

    public void setOriginalUuid(String originalUuid) {
        this.originalUuid = originalUuid;
    }

    /**
     * Labels operationType as huaweiCardOperationType, so log text does not match the field name.
     */
    @Override
    public String toString() {
        return "HuaweiCardOperationRequest{" +
                "huaweiCardOperationType=" + operationType +
                ", token='" + token + '\'' +
                ", cardId='" + cardId + '\'' +
                ", checkDigit='" + checkDigit + '\'' +
                ", appId='" + appId + '\'' +
                ", clpc='" + clpc + '\'' +
                ", currentRV=" + currentRV +
                ", refundableAmount=" + refundableAmount +
                ", refundFee=" + refundFee +
                ", huaweiRefundChannel=" + huaweiRefundChannel +
                ", email='" + email + '\'' +
                ", seId='" + seId + '\'' +
                ", hkdAmount=" + hkdAmount +
                ", fcyAmount=" + fcyAmount +
                ", currency='" + currency + '\'' +
                ", originalUuid='" + originalUuid + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Layout: presence byte then ordinal for operationType, five strings, presence byte plus plain
     * string for each of currentRV, refundableAmount and refundFee, presence byte plus name for
     * the refund channel, two strings, presence-framed hkdAmount and fcyAmount, then two strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this.operationType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // The ordinal ties the parcel to SoOrderType's declaration order; reordering or
            // inserting constants changes which type is read back.
            dest.writeInt(this.operationType.ordinal());
        }
        dest.writeString(this.token);
        dest.writeString(this.cardId);
        dest.writeString(this.checkDigit);
        dest.writeString(this.appId);
        dest.writeString(this.clpc);
        if (this.currentRV == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // toPlainString avoids exponent notation and keeps scale, so 12.50 comes back as
            // 12.50; a negative-scale value such as 1E+2 is written as 100 and returns with scale
            // 0.
            dest.writeString(this.currentRV.toPlainString());
        }
        if (this.refundableAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(this.refundableAmount.toPlainString());
        }
        if (this.refundFee == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(this.refundFee.toPlainString());
        }
        if (this.huaweiRefundChannel == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Written by name and rebuilt through RefundChannel.fromString, unlike operationType,
            // which uses its ordinal.
            dest.writeString(this.huaweiRefundChannel.name());
        }
        dest.writeString(this.email);
        dest.writeString(this.seId);
        if (this.hkdAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(this.hkdAmount.toPlainString());
        }
        if (this.fcyAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(this.fcyAmount.toPlainString());
        }
        dest.writeString(this.currency);
        dest.writeString(this.originalUuid);
    }

    /**
     * Reads in exactly the order writeToParcel writes; each presence byte is consumed before its
     * value, and a zero byte means no value follows.
     */
    protected HuaweiCardOperationRequest(Parcel in) {
        byte operationTypeNotNull = in.readByte();
        // An ordinal outside SoOrderType.values() throws ArrayIndexOutOfBoundsException.
        this.operationType = operationTypeNotNull == 0 ? null : SoOrderType.values()[in.readInt()];
        this.token = in.readString();
        this.cardId = in.readString();
        this.checkDigit = in.readString();
        this.appId = in.readString();
        this.clpc = in.readString();
        byte currentRVNotNull = in.readByte();
        // new BigDecimal throws NumberFormatException on text that is not a decimal, which
        // toPlainString output never is.
        this.currentRV = currentRVNotNull == 0 ? null : new BigDecimal(in.readString());
        byte refundableAmountNotNull = in.readByte();
        this.refundableAmount = refundableAmountNotNull == 0 ? null : new BigDecimal(in.readString());
        byte refundFeeNotNull = in.readByte();
        this.refundFee = refundFeeNotNull == 0 ? null : new BigDecimal(in.readString());
        byte huaweiRefundChannelNotNull = in.readByte();
        // A zero presence byte gives null without calling fromString.
        this.huaweiRefundChannel = huaweiRefundChannelNotNull == 0 ? null : RefundChannel.fromString(in.readString());
        this.email = in.readString();
        this.seId = in.readString();
        byte hkdAmountNotNull = in.readByte();
        this.hkdAmount = hkdAmountNotNull == 0 ? null : new BigDecimal(in.readString());
        byte fcyAmountNotNull = in.readByte();
        this.fcyAmount = fcyAmountNotNull == 0 ? null : new BigDecimal(in.readString());
        this.currency = in.readString();
        this.originalUuid = in.readString();
    }

    /**
     * Android uses this creator to rebuild requests from a parcel and to allocate typed arrays.
     */
    public static final Parcelable.Creator<HuaweiCardOperationRequest> CREATOR = new Parcelable.Creator<HuaweiCardOperationRequest>() {
        @Override
        public HuaweiCardOperationRequest createFromParcel(Parcel source) {
            return new HuaweiCardOperationRequest(source);
        }

        @Override
        public HuaweiCardOperationRequest[] newArray(int size) {
            return new HuaweiCardOperationRequest[size];
        }
    };
}
