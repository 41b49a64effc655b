/*
 * Parcelable snapshot of a Transaction, used to carry it between Android components. The
 * Transaction constructor copies values into flat fields, wraps the name and description in
 * parcelable types, and reduces the rebate, amount and discount lists through
 * AppHelper.sumAmounts. writeToParcel and the Parcel constructor then write and restore every
 * field in one fixed order. Only some of the fields have getters.
 */
package com.brabeto.tourist.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.brabeto.androidsdk.model.card.DescriptionImpl;

import java.math.BigDecimal;
import java.util.Date;

import app.logging.Logger;

import model.ValuesModel;

import app.model2.Transaction;

import app.util.AppHelper;
import app.util.ParcelHelper;

public class CardOperationResponseImpl implements Parcelable {

    private String referenceNo;
    private String octopusNo;
    /**
     * Declared as ValuesModel, but both constructors fill it with a MerchantNameImpl.
     */
    private ValuesModel merchantName;
    private BigDecimal transactionAmount;
    private BigDecimal serviceFee;
    private Date transactionTime;
    private BigDecimal balance;
    private Date createTime;
    private Transaction.ResultCode result;
    private boolean payByCard;
    private String statusCode;
    private String cardNumber;
    private String merchantCode;
    private String tradeNo;
    private String operationType;
    private String channel;
    private long sequenceNo;
    private Transaction.TransactionType serviceType;
    private DescriptionImpl description;
    private String extraInfo;

    private String responseMessage;

    private BigDecimal cardBalance;
    private BigDecimal reloadAmount;
    private BigDecimal refundAmount;
    private BigDecimal pointAmount;
    private String terminalId;
    private String receiptNo;


    /**
     * A null Transaction throws NullPointerException on the first getter call. Each field takes
     * the getter named on its own line.
     */
    public CardOperationResponseImpl(Transaction cardOperationResponse) {
        this.referenceNo = cardOperationResponse.getAuthCode();
        this.octopusNo = cardOperationResponse.getTerminalId();
        this.merchantName = new MerchantNameImpl(cardOperationResponse.getName());
        this.transactionAmount = cardOperationResponse.getNetAmount();
        this.serviceFee = cardOperationResponse.getFee();
        this.transactionTime = cardOperationResponse.getUpdatedDate();
        this.balance = cardOperationResponse.getTotalAmount();
        this.createTime = cardOperationResponse.getCreatedDate();
        this.result = cardOperationResponse.getResult();
        this.payByCard = cardOperationResponse.isSuccessful();
        this.statusCode = cardOperationResponse.getDeviceId();
        this.cardNumber = cardOperationResponse.getStatusText();
        this.merchantCode = cardOperationResponse.getCardNumber();
        this.tradeNo = cardOperationResponse.getMerchantName();
        this.operationType = cardOperationResponse.getOrderNo();
        this.channel = cardOperationResponse.getMerchantId();
        this.sequenceNo = cardOperationResponse.getTimestamp();
        this.serviceType = cardOperationResponse.getType();
        this.description = new DescriptionImpl(cardOperationResponse.getDescription());
        this.extraInfo = cardOperationResponse.getReference();
        Logger.debug("CardOperatioNResponseIMpl="+cardOperationResponse.getRemark());
        this.responseMessage = cardOperationResponse.getRemark();

        // These three totals come from AppHelper.sumAmounts over the Transaction's rebates,
        // amounts and discounts; pointAmount instead copies getBalance directly.
        this.cardBalance = AppHelper.sumAmounts(cardOperationResponse.getRebates());
        this.reloadAmount = AppHelper.sumAmounts(cardOperationResponse.getAmounts());
        this.refundAmount = AppHelper.sumAmounts(cardOperationResponse.getDiscounts());
        this.pointAmount = cardOperationResponse.getBalance();
        this.terminalId = cardOperationResponse.getRefNo();
        this.receiptNo = cardOperationResponse.getCardId();
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public BigDecimal getServiceFee() {
        return serviceFee;
    }

    public DescriptionImpl getDescription() {
        return description;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public ValuesModel getMerchantName() {
        return merchantName;
    }

    public String getOctopusNo() {
        return octopusNo;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public BigDecimal getTransactionAmount() {
        return transactionAmount;
    }

    public Date getTransactionTime() {
        return transactionTime;
    }

    /**
     * Parcel.readParcelable and Intent extras find this static CREATOR field to rebuild the class
     * through the protected Parcel constructor.
     */
    public static final Creator<CardOperationResponseImpl> CREATOR = new Creator<CardOperationResponseImpl>() {
        @Override
        public CardOperationResponseImpl createFromParcel(Parcel in) {
            return new CardOperationResponseImpl(in);
        }

        @Override
        public CardOperationResponseImpl[] newArray(int size) {
            return new CardOperationResponseImpl[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the wire format. A Parcel carries no field names, so the Parcel
     * constructor must read the same fields in the same order, and one shifted read misaligns
     * every value after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(referenceNo);
        dest.writeString(octopusNo);
        // Re-wrapped so writeParcelable always gets a MerchantNameImpl whatever the declared
        // ValuesModel type. A null name takes MerchantNameImpl's null branch and is written as an
        // object with no values set, so it reads back as a non-null object.
        dest.writeParcelable(new MerchantNameImpl(merchantName), flags);
        ParcelHelper.writeBigDecimal(dest, transactionAmount);
        ParcelHelper.writeBigDecimal(dest, serviceFee);
        ParcelHelper.writeDate(dest, transactionTime);
        ParcelHelper.writeBigDecimal(dest, balance);
        ParcelHelper.writeDate(dest, createTime);
        // The constructor reads result and serviceType with readEnum and the matching enum class,
        // in this same position, and casts each back.
        ParcelHelper.writeEnum(dest, result);
        ParcelHelper.writeBoolean(dest, payByCard);
        dest.writeString(statusCode);
        dest.writeString(cardNumber);
        dest.writeString(merchantCode);
        dest.writeString(tradeNo);
        dest.writeString(operationType);
        dest.writeString(channel);
        dest.writeLong(sequenceNo);
        ParcelHelper.writeEnum(dest, serviceType);
        // description is wrapped through DescriptionImpl's copy constructor in the same way and
        // read back with DescriptionImpl's class loader.
        dest.writeParcelable(new DescriptionImpl(description), flags);
        dest.writeString(extraInfo);
        dest.writeString(responseMessage);
        ParcelHelper.writeBigDecimal(dest, cardBalance);
        ParcelHelper.writeBigDecimal(dest, reloadAmount);
        ParcelHelper.writeBigDecimal(dest, refundAmount);
        ParcelHelper.writeBigDecimal(dest, pointAmount);
        dest.writeString(terminalId);
        dest.writeString(receiptNo);
    }

    /**
     * Restores the fields in exactly writeToParcel's order; a new field must go at the same
     * position in both methods.
     */
    protected CardOperationResponseImpl(Parcel in) {
        this.referenceNo = in.readString();
        this.octopusNo = in.readString();
        // MerchantNameImpl's class loader lets the unparcelled class be found; the result is kept
        // under the ValuesModel field type.
        this.merchantName = in.readParcelable(MerchantNameImpl.class.getClassLoader());
        this.transactionAmount = ParcelHelper.readBigDecimal(in);
        this.serviceFee = ParcelHelper.readBigDecimal(in);
        this.transactionTime = ParcelHelper.readDate(in);
        this.balance = ParcelHelper.readBigDecimal(in);
        this.createTime = ParcelHelper.readDate(in);
        this.result = (Transaction.ResultCode) ParcelHelper.readEnum(Transaction.ResultCode.class, in);
        this.payByCard = ParcelHelper.readBoolean(in);
        this.statusCode = in.readString();
        this.cardNumber = in.readString();
        this.merchantCode = in.readString();
        this.tradeNo = in.readString();
        this.operationType = in.readString();
        this.channel = in.readString();
        this.sequenceNo = in.readLong();
        this.serviceType = (Transaction.TransactionType) ParcelHelper.readEnum(Transaction.TransactionType.class, in);
        this.description = in.readParcelable(DescriptionImpl.class.getClassLoader());
        this.extraInfo = in.readString();
        this.responseMessage = in.readString();
        this.cardBalance = ParcelHelper.readBigDecimal(in);
        this.reloadAmount = ParcelHelper.readBigDecimal(in);
        this.refundAmount = ParcelHelper.readBigDecimal(in);
        this.pointAmount = ParcelHelper.readBigDecimal(in);
        this.terminalId = in.readString();
        this.receiptNo = in.readString();
    }

}
