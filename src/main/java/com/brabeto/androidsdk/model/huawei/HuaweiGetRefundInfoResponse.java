/*
 * Holds refund figures as nullable BigDecimal amounts in hkd and fcy groups, plus a currency
 * string and a list of refund channels, filled from the JSON keys named by @SerializedName. As a
 * Parcelable, writeToParcel flattens each amount as a presence byte plus plain string, then the
 * currency, then the channel names. The Parcel constructor, reached through CREATOR, reads them
 * back in that same order, so the two must always change together.
 */
package com.brabeto.androidsdk.model.huawei;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class HuaweiGetRefundInfoResponse implements Parcelable {

    @SerializedName("hkdFee")
    protected BigDecimal hkdFee;

    @SerializedName("hkdRefundableAmount")
    protected BigDecimal hkdRefundableAmount;

    @SerializedName("hkdDeposit")
    protected BigDecimal hkdDeposit;

    @SerializedName("fcyFee")
    protected BigDecimal fcyFee;

    @SerializedName("fcyRefundableAmount")
    private BigDecimal fcyRefundableAmount;

    @SerializedName("fcyDeposit")
    private BigDecimal fcyDeposit;

    @SerializedName("currency")
    private String currency;

    /**
     * After parcel reading this list is never null, but its entries can be null when a stored name
     * matches no RefundChannel constant.
     */
    @SerializedName("channels")
    protected List<RefundChannel> channels;

    /**
     * Reads fields strictly in the order writeToParcel wrote them; reading one value too many or
     * too few shifts every later read onto the wrong data.
     */
    protected HuaweiGetRefundInfoResponse(Parcel in) {

        this.channels = new ArrayList<RefundChannel>();

        // A zero byte means the amount was null and no string follows; any other byte means a
        // plain decimal string comes next, e.g. byte 1 then "12.50" gives new BigDecimal("12.50").
        int haveHkdFee = in.readByte();
        if (haveHkdFee == 0) {
            this.hkdFee = null;
        } else {
            this.hkdFee = new BigDecimal(in.readString());
        }

        int haveHkdRefundableAmount = in.readByte();
        if (haveHkdRefundableAmount == 0) {
            this.hkdRefundableAmount = null;
        } else {
            this.hkdRefundableAmount = new BigDecimal(in.readString());
        }

        int haveHkdDeposit = in.readByte();
        if (haveHkdDeposit == 0) {
            this.hkdDeposit = null;
        } else {
            this.hkdDeposit = new BigDecimal(in.readString());
        }

        int haveFcyFee = in.readByte();
        if (haveFcyFee == 0) {
            this.fcyFee = null;
        } else {
            this.fcyFee = new BigDecimal(in.readString());
        }


        int haveFcyRefundableAmount = in.readByte();
        if (haveFcyRefundableAmount == 0) {
            this.fcyRefundableAmount = null;
        } else {
            this.fcyRefundableAmount = new BigDecimal(in.readString());
        }

        int fcyDeposit = in.readByte();
        if (fcyDeposit == 0) {
            this.fcyDeposit = null;
        } else {
            this.fcyDeposit = new BigDecimal(in.readString());
        }

        // Currency has no presence byte because Parcel's writeString and readString carry a null
        // string themselves.
        this.currency = in.readString();

        List<String> channels = new ArrayList<String>();
        // A null class loader is enough here because the list holds only the strings writeToParcel
        // wrote.
        in.readList(channels, null);
        // fromString turns an unknown name into null rather than throwing, so such an entry is
        // added as null.
        for (String channel: channels) {
            this.channels.add(RefundChannel.fromString(channel));
        }

    }


    @Override
    public String toString() {
        return "HuaweiGetRefundInfoResponse{" +
                "hkdFee=" + hkdFee +
                ", hkdRefundableAmmount=" + hkdRefundableAmount +
                ", hkdDeposit=" + hkdDeposit +
                ", fcyFee=" + fcyFee +
                ", fcyRefundableAmmount=" + fcyRefundableAmount +
                ", fcyDeposit=" + fcyDeposit +
                ", currency='" + currency + '\'' +
                ", channels=" + channels +
                '}';
    }

    public static final Creator<HuaweiGetRefundInfoResponse> CREATOR = new Creator<HuaweiGetRefundInfoResponse>() {
        @Override
        public HuaweiGetRefundInfoResponse createFromParcel(Parcel in) {
            return new HuaweiGetRefundInfoResponse(in);
        }

        @Override
        public HuaweiGetRefundInfoResponse[] newArray(int size) {
            return new HuaweiGetRefundInfoResponse[size];
        }
    };

    public String getCurrency() {
        return currency;
    }

    public BigDecimal getFcyFee() {
        return fcyFee;
    }

    public BigDecimal getFcyRefundableAmount() {
        return fcyRefundableAmount;
    }

    public BigDecimal getHkdDeposit() {
        return hkdDeposit;
    }

    public BigDecimal getHkdFee() {
        return hkdFee;
    }

    public BigDecimal getHkdRefundableAmount() {
        return hkdRefundableAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // Each amount uses toPlainString, which never uses exponent notation, so a value of 1E+3
        // is written as "1000" and parses back to the same number.
        if (hkdFee == null) {
            parcel.writeByte((byte) 0x00);
        } else {
            parcel.writeByte((byte) 0x01);
            parcel.writeString(hkdFee.toPlainString());
        }

        if (hkdRefundableAmount == null) {
            parcel.writeByte((byte) 0x00);
        } else {
            parcel.writeByte((byte) 0x01);
            parcel.writeString(hkdRefundableAmount.toPlainString());
        }

        if (hkdDeposit == null) {
            parcel.writeByte((byte) 0x00);
        } else {
            parcel.writeByte((byte) 0x01);
            parcel.writeString(hkdDeposit.toPlainString());
        }

        if (fcyFee == null) {
            parcel.writeByte((byte) 0x00);
        } else {
            parcel.writeByte((byte) 0x01);
            parcel.writeString(fcyFee.toPlainString());
        }

        if (fcyRefundableAmount == null) {
            parcel.writeByte((byte) 0x00);
        } else {
            parcel.writeByte((byte) 0x01);
            parcel.writeString(fcyRefundableAmount.toPlainString());
        }

        if (fcyDeposit == null) {
            parcel.writeByte((byte) 0x00);
        } else {
            parcel.writeByte((byte) 0x01);
            parcel.writeString(fcyDeposit.toPlainString());
        }

        parcel.writeString(this.currency);

        // Channels go out as enum names; when the field is null an empty list is written, so the
        // reading side gets an empty, non-null list.
        List<String> channels = new ArrayList<String>();
        if (this.channels != null) {
            for (RefundChannel channel: this.channels) {
                channels.add(channel.name());
            }
        }
        parcel.writeList(channels);

    }
}
