/*
 * Holds the outcome of a card operation, filled mostly by Gson from the JSON keys named in
 * @SerializedName, and passed between Android components as a Parcelable. Only oosResult can be
 * set after construction; the other fields are read through getters or stay internal to toString
 * and parceling. writeToParcel and the Parcel constructor must keep the same field order and
 * framing.
 */
package com.brabeto.androidsdk.model.huawei;

import android.os.Parcel;
import android.os.Parcelable;

import app.annotation.FieldTag;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class HuaweiCardOperationResult implements Parcelable {

    @FieldTag
    private String oosResult;

    @SerializedName("operation")
    private SoOrderType operation;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("token")
    private String token;

    @SerializedName("deviceAckRequired")
    private Boolean deviceAckRequired;

    @SerializedName("cardId")
    private String cardId;

    @SerializedName("currency")
    private String currency;

    @SerializedName("fcyAmount")
    private BigDecimal fcyAmount;

    @SerializedName("cardOperationRequestTime")
    private String cardOperationRequestTime;

    /**
     * Gson can use this no-argument constructor; fields stay null until JSON or parcel data fills
     * them.
     */
    public HuaweiCardOperationResult() {
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardOperationRequestTime() {
        return cardOperationRequestTime;
    }

    public String getCurrency() {
        return currency;
    }

    public BigDecimal getFcyAmount() {
        return fcyAmount;
    }

    public SoOrderType getOperation() {
        return operation;
    }

    public String getOosResult() {
        return oosResult;
    }

    public String getUuid() {
        return uuid;
    }

    public void setOosResult(String oosResult) {
        this.oosResult = oosResult;
    }

    @Override
    public String toString() {
        return "HuaweiCardOperationResult{" +
                "oosResult='" + oosResult + '\'' +
                ", huaweiCardOperationType=" + operation +
                ", uuid='" + uuid + '\'' +
                ", token='" + token + '\'' +
                ", deviceAckRequired=" + deviceAckRequired +
                ", cardId='" + cardId + '\'' +
                ", cardOperationRequestTime='" + cardOperationRequestTime + '\'' +
                ", currency='" + currency + '\'' +
                ", fcyAmount=" + fcyAmount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.oosResult);
        if (this.operation == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Written by constant name and read back via SoOrderType.fromString, whereas the
            // request class parcels the same enum by ordinal.
            dest.writeString(this.operation.name());
        }
        dest.writeString(this.uuid);
        dest.writeString(this.token);
        // Encodes the nullable Boolean in one byte: 0 for null, 1 for true, 2 for false.
        dest.writeByte(this.deviceAckRequired == null ? (byte) 0 : (this.deviceAckRequired ? (byte) 1 : (byte) 2));
        dest.writeString(this.cardId);
        dest.writeString(this.currency);
        if (this.fcyAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(this.fcyAmount.toPlainString());
        }
        dest.writeString(this.cardOperationRequestTime);
    }

    /**
     * Reads fields in write order; a mismatch would shift every later value.
     */
    protected HuaweiCardOperationResult(Parcel in) {
        this.oosResult = in.readString();
        byte operationNotNull = in.readByte();
        this.operation = operationNotNull == 0 ? null : SoOrderType.fromString(in.readString());
        this.uuid = in.readString();
        this.token = in.readString();
        byte deviceAckRequiredNotNull = in.readByte();
        // Any nonzero byte other than 1 reads as false, so 2 maps back to false.
        this.deviceAckRequired = deviceAckRequiredNotNull == 0 ? null : Boolean.valueOf(deviceAckRequiredNotNull == (byte) 1);
        this.cardId = in.readString();
        this.currency = in.readString();
        byte fcyAmountNotNull = in.readByte();
        this.fcyAmount = fcyAmountNotNull == 0 ? null : new BigDecimal(in.readString());
        this.cardOperationRequestTime = in.readString();
    }

    /**
     * Used by Android to rebuild results from parcels and size typed arrays.
     */
    public static final Parcelable.Creator<HuaweiCardOperationResult> CREATOR = new Parcelable.Creator<HuaweiCardOperationResult>() {
        @Override
        public HuaweiCardOperationResult createFromParcel(Parcel source) {
            return new HuaweiCardOperationResult(source);
        }

        @Override
        public HuaweiCardOperationResult[] newArray(int size) {
            return new HuaweiCardOperationResult[size];
        }
    };
}
