package com.brabeto.tourist.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.brabeto.androidsdk.model.huawei.AavsStatus;

import java.math.BigDecimal;

import app.crypto.RefundTransfer;
import app.util.ParcelHelper;

public class RefundInfoImpl implements Parcelable {
    private AavsStatus huaweiProduct;
    private String refundId;
    private String tripName;
    private String refundStatus;
    private String refundTime;
    private String productName;
    private String currency;
    private String paymentMethod;
    private String reference;
    private Boolean refundable;
    private String refundNote;
    private BigDecimal refundAmount;
    private String remark;
    private String bookingId;

    /**
     * Builds the record from a transfer response. Any field not set here stays null until its
     * setter is called.
     */
    public RefundInfoImpl(String refundId, String tripName, RefundTransfer info, BigDecimal paidAmount, String remark) {
        this.setRefundId(refundId);
        this.setTripName(tripName);
        this.setHuaweiProduct(info.getTransferType());
        this.setPaymentMethod(info.getRefundPhoneNumberMasked());
        this.setCurrency(info.getRefundNameMasked());
        this.setRefundable(info.getCardRegistered());
        this.setRefundAmount(paidAmount);
        this.setRefundStatus(info.getTransferRequestId());
        this.setRemark(remark);
    }

    public String getProductName() {
        return this.productName;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getReference() {
        return this.reference;
    }

    public String getBookingId() {
        return this.bookingId;
    }

    /** The card number of the transfer. */
    public String getTripName() {
        return this.tripName;
    }

    /** The card number the user typed; backupCard sends it as the partial card number. */
    public void setBookingIdField(String cardNumber) {
        this.bookingId = cardNumber;
    }

    public String getRefundId() {
        return this.refundId;
    }

    public AavsStatus getHuaweiProduct() {
        return this.huaweiProduct;
    }

    public void setRefundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setRefundable(Boolean refundable) {
        this.refundable = refundable;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTripName(String tripName) {
        this.tripName = tripName;
    }

    /**
     * A status passed here, including the one set by the constructor, never reaches refundStatus.
     * Only unparceling fills that field.
     */
    public void setRefundStatus(String refundStatus) {
        // The value is not stored.
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }

    public void setHuaweiProduct(AavsStatus huaweiProduct) {
        this.huaweiProduct = huaweiProduct;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tripName);
        dest.writeString(this.currency);
        dest.writeString(this.paymentMethod);
        // The Boolean goes through ParcelHelper rather than a plain write, so a null refundable
        // can be carried.
        ParcelHelper.writeBoolean(dest, this.refundable);
        dest.writeString(this.refundId);
        dest.writeString(this.refundStatus);
        dest.writeString(this.refundTime);
        dest.writeString(this.reference);
        // The enum goes through ParcelHelper.writeEnum and is read back with
        // ParcelHelper.readEnum.
        ParcelHelper.writeEnum(dest, this.huaweiProduct);
        dest.writeString(this.refundNote);
        ParcelHelper.writeBigDecimal(dest, this.refundAmount);
        dest.writeString(this.remark);
    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    protected RefundInfoImpl(Parcel in) {
        this.tripName = in.readString();
        this.currency = in.readString();
        this.paymentMethod = in.readString();
        this.refundable = ParcelHelper.readBoolean(in);
        this.refundId = in.readString();
        this.refundStatus = in.readString();
        this.refundTime = in.readString();
        this.reference = in.readString();
        this.huaweiProduct = ParcelHelper.readEnum(AavsStatus.class, in);
        this.refundNote = in.readString();
        this.refundAmount = ParcelHelper.readBigDecimal(in);
        this.remark = in.readString();
    }

    /**
     * Android needs this public static CREATOR field to rebuild the object from a Parcel.
     */
    public static final Creator<RefundInfoImpl> CREATOR = new Creator<RefundInfoImpl>() {
        @Override
        public RefundInfoImpl createFromParcel(Parcel source) {
            return new RefundInfoImpl(source);
        }

        @Override
        public RefundInfoImpl[] newArray(int size) {
            return new RefundInfoImpl[size];
        }
    };
}
