/*
 * Room entity for table incompletev3 that is also Parcelable. A row holds an octopusNo, a token,
 * expiry and creation times, an amount, merchant names and descriptions in En, Tc and Default
 * variants, a reference, three enum classifications, eight free-form additionalInfo strings, a
 * pay-by-card flag and validDateInfo. Callers build instances with the no-argument constructor and
 * setters. writeToParcel and the Parcel constructor move the same fields, including the generated
 * id, in one fixed order.
 */
package com.brabeto.tourist.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.brabeto.androidsdk.model.card.CardOperationType;
import com.brabeto.androidsdk.model.card.CardType;

import java.math.BigDecimal;

import app.util.ParcelHelper;

import app.validation.AmountFormatter;

@Entity(tableName = "incompletev3")
public class IncompleteInfo implements Parcelable {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private Long rowId;

    @ColumnInfo(name = "octopusNo")
    private String octopusNo;

    @ColumnInfo(name = "token")
    private String token;

    @ColumnInfo(name = "expiryTime")
    private Long expiryTime;

    @ColumnInfo(name = "amount")
    private BigDecimal amount;

    @ColumnInfo(name = "merchantNameEn")
    private String merchantNameEn;

    @ColumnInfo(name = "merchantNameTc")
    private String merchantNameTc;

    @ColumnInfo(name = "merchantNameDefault")
    private String merchantNameDefault;

    @ColumnInfo(name = "descriptionEn")
    private String descriptionEn;

    @ColumnInfo(name = "descriptionTc")
    private String descriptionTc;

    @ColumnInfo(name = "descriptionDefault")
    private String descriptionDefault;

    @ColumnInfo(name = "beReference")
    private String beReference;

    @ColumnInfo(name = "createTime")
    private Long createTime;

    @ColumnInfo(name = "incompleteType")
    private IncompleteType incompleteType;

    @ColumnInfo(name = "regType")
    private CardType regType;

    @ColumnInfo(name = "paymentService")
    private CardOperationType paymentService;

    @ColumnInfo(name = "paymentItemSeqNo")
    private Long paymentItemSeqNo;

    @ColumnInfo(name = "merchantItemRef")
    private String merchantItemRef;

    @ColumnInfo(name = "additionalInfo1")
    private String additionalInfo1;

    @ColumnInfo(name = "additionalInfo2")
    private String additionalInfo2;

    @ColumnInfo(name = "additionalInfo3")
    private String additionalInfo3;

    @ColumnInfo(name = "additionalInfo4")
    private String additionalInfo4;

    @ColumnInfo(name = "additionalInfo5")
    private String additionalInfo5;

    @ColumnInfo(name = "additionalInfo6")
    private String additionalInfo6;

    @ColumnInfo(name = "additionalInfo7")
    private String additionalInfo7;

    @ColumnInfo(name = "additionalInfo8")
    private String additionalInfo8;

    /**
     * The column is named isPayByCard while the field is payByCard, so raw SQL against this table
     * must use the column name.
     */
    @ColumnInfo(name = "isPayByCard")
    private boolean payByCard;

    @ColumnInfo(name = "validDateInfo")
    private String validDateInfo;

    /**
     * Empty instance; the setters below fill it, or Room fills it for a loaded row.
     */
    public IncompleteInfo(){
    }

    public String getOctopusNo() {
        return octopusNo;
    }
    /**
     * Display form built by AmountFormatter.formatOctopusNo; the raw value stays unchanged in
     * octopusNo.
     */
    public String getFormattedOctopusNo(){
        return AmountFormatter.formatOctopusNo(octopusNo);
    }

    public String getToken() {
        return token;
    }

    public void setAmount(BigDecimal amount) {this.amount = amount;}

    public void setCreateTime(Long createTime) {this.createTime = createTime;}

    public void setDescriptionDefault(String descriptionDefault) {this.descriptionDefault = descriptionDefault;}

    public void setDescriptionEn(String descriptionEn) {this.descriptionEn = descriptionEn;}

    public void setDescriptionTc(String descriptionTc) {this.descriptionTc = descriptionTc;}

    public void setExpiryTime(Long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setIncompleteType(IncompleteType incompleteType) {this.incompleteType = incompleteType;}

    public void setMerchantNameDefault(String merchantNameDefault) {this.merchantNameDefault = merchantNameDefault;}

    public void setMerchantNameEn(String merchantNameEn) {this.merchantNameEn = merchantNameEn;}

    public void setMerchantNameTc(String merchantNameTc) {this.merchantNameTc = merchantNameTc;}

    public void setOctopusNo(String octopusNo) {this.octopusNo = octopusNo;}

    public void setRegType(CardType regType) {this.regType = regType;}

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Kind of incomplete record. A value is both stored in the incompleteType column and written
     * to parcels, so any change to these constants must keep stored rows and parcels readable.
     */
    public enum IncompleteType {
        DOLLAR,
        PAYMENT,
        PASS_PAYMENT,
        STUDENT_RENEWAL
    }

    /**
     * Parcel.readParcelable and Intent extras look up this CREATOR to rebuild an instance through
     * the Parcel constructor.
     */
    public static final Creator<IncompleteInfo> CREATOR = new Creator<IncompleteInfo>() {
        @Override
        public IncompleteInfo createFromParcel(Parcel in) {
            return new IncompleteInfo(in);
        }

        @Override
        public IncompleteInfo[] newArray(int size) {
            return new IncompleteInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * rowId is written first so a parcelled copy keeps its database identity. Every later value
     * must be read back in this exact order, since a Parcel keeps no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nullable Long fields go through ParcelHelper.writeLongValue and readLongValue. A plain
        // writeLong would unbox a null and throw NullPointerException.
        ParcelHelper.writeLongValue(dest, rowId);
        dest.writeString(octopusNo);
        dest.writeString(token);
        ParcelHelper.writeLongValue(dest, expiryTime);
        ParcelHelper.writeBigDecimal(dest, amount);
        dest.writeString(merchantNameEn);
        dest.writeString(merchantNameTc);
        dest.writeString(merchantNameDefault);
        dest.writeString(descriptionEn);
        dest.writeString(descriptionTc);
        dest.writeString(descriptionDefault);
        dest.writeString(beReference);
        ParcelHelper.writeLongValue(dest, createTime);
        // Three enums of different classes are written in a row; the constructor reads them back
        // in the same order, each with its own enum class.
        ParcelHelper.writeEnum(dest, incompleteType);
        ParcelHelper.writeEnum(dest, regType);
        ParcelHelper.writeEnum(dest, paymentService);
        ParcelHelper.writeLongValue(dest, paymentItemSeqNo);
        dest.writeString(merchantItemRef);
        dest.writeString(additionalInfo1);
        dest.writeString(additionalInfo2);
        dest.writeString(additionalInfo3);
        dest.writeString(additionalInfo4);
        dest.writeString(additionalInfo5);
        dest.writeString(additionalInfo6);
        dest.writeString(additionalInfo7);
        dest.writeString(additionalInfo8);
        ParcelHelper.writeBoolean(dest, payByCard);
        dest.writeString(validDateInfo);
    }

    /**
     * Mirrors writeToParcel field by field. A new field must go at the same position in both
     * methods, or every later read is shifted.
     */
    protected IncompleteInfo(Parcel in) {
        rowId = ParcelHelper.readLongValue(in);
        octopusNo = in.readString();
        token = in.readString();
        expiryTime = ParcelHelper.readLongValue(in);
        amount = ParcelHelper.readBigDecimal(in);
        merchantNameEn = in.readString();
        merchantNameTc = in.readString();
        merchantNameDefault = in.readString();
        descriptionEn = in.readString();
        descriptionTc = in.readString();
        descriptionDefault = in.readString();
        beReference = in.readString();
        createTime = ParcelHelper.readLongValue(in);
        incompleteType = (IncompleteType) ParcelHelper.readEnum(IncompleteType.class, in);
        regType = (CardType) ParcelHelper.readEnum(CardType.class, in);
        paymentService = (CardOperationType) ParcelHelper.readEnum(CardOperationType.class, in);
        paymentItemSeqNo = ParcelHelper.readLongValue(in);
        merchantItemRef = in.readString();
        additionalInfo1 = in.readString();
        additionalInfo2 = in.readString();
        additionalInfo3 = in.readString();
        additionalInfo4 = in.readString();
        additionalInfo5 = in.readString();
        additionalInfo6 = in.readString();
        additionalInfo7 = in.readString();
        additionalInfo8 = in.readString();
        payByCard = ParcelHelper.readBoolean(in);
        validDateInfo = in.readString();
    }
}
