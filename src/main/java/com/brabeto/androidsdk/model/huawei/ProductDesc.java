/*
 * Holds a product description in English, Traditional Chinese and Simplified Chinese, mapped from
 * the en_US, zh_HK and zh_CN JSON keys. writeToParcel writes the three strings in that order and
 * the Parcel constructor, used by CREATOR, reads them back in the same order.
 */
package com.brabeto.androidsdk.model.huawei;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProductDesc implements Parcelable {

    @SerializedName("en_US")
    private String englishDesc;

    @SerializedName("zh_HK")
    private String traditionalChineseDesc;

    @SerializedName("zh_CN")
    private String simplifiedChineseDesc;

    /**
     * Parcel strings carry no field names, so swapping two reads here would silently swap the
     * descriptions.
     */
    protected ProductDesc(Parcel in) {
        this.englishDesc = in.readString();
        this.traditionalChineseDesc = in.readString();
        this.simplifiedChineseDesc = in.readString();
    }

    public String getSimplifiedChineseDesc() {
        return simplifiedChineseDesc;
    }

    public String getEnglishDesc() {
        return englishDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.englishDesc);
        parcel.writeString(this.traditionalChineseDesc);
        parcel.writeString(this.simplifiedChineseDesc);
    }

    public static final Creator<ProductDesc> CREATOR = new Creator<ProductDesc>() {
        @Override
        public ProductDesc createFromParcel(Parcel in) {
            return new ProductDesc(in);
        }

        @Override
        public ProductDesc[] newArray(int size) {
            return new ProductDesc[size];
        }
    };


}
