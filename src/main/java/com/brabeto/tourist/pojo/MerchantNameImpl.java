/*
 * Parcelable ValuesModel holding three name strings. It is built from another ValuesModel or from
 * a LocalizedName, which maps getEn to the first value, getZhHant to the second and getDefaultText
 * to the third. The parcel methods write and read the three values in that order.
 */
package com.brabeto.tourist.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import model.ValuesModel;

import app.model2.LocalizedName;

public class MerchantNameImpl extends ValuesModel implements Parcelable {

    /**
     * A null source leaves all three values unset instead of throwing, so callers can pass a
     * missing name.
     */
    public MerchantNameImpl(ValuesModel values){
        if (values != null) {
            this.setFirstValue(values.getFirstValue());
            this.setSecondValue(values.getSecondValue());
            this.setThirdValue(values.getThirdValue());
        }
    }
    public MerchantNameImpl(LocalizedName merchantName){
        if (merchantName != null) {
            this.setFirstValue(merchantName.getEn());
            this.setSecondValue(merchantName.getZhHant());
            this.setThirdValue(merchantName.getDefaultText());
        }
    }

    public static final Creator<MerchantNameImpl> CREATOR = new Creator<MerchantNameImpl>() {
        @Override
        public MerchantNameImpl createFromParcel(Parcel in) {
            return new MerchantNameImpl(in);
        }

        @Override
        public MerchantNameImpl[] newArray(int size) {
            return new MerchantNameImpl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // The first, second, third order must match the reads in the Parcel constructor below.
        dest.writeString(this.getFirstValue());
        dest.writeString(this.getSecondValue());
        dest.writeString(this.getThirdValue());
    }

    protected MerchantNameImpl(Parcel in) {
        this.setFirstValue(in.readString());
        this.setSecondValue(in.readString());
        this.setThirdValue(in.readString());
    }
}
