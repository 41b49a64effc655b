/*
 * Parcelable copy of a ProductData plus one extra string, usedImage. The copy constructor moves
 * over the product id, name, description, provisioning flag, amount limits and both amount option
 * lists. writeToParcel and the Parcel constructor encode each nullable value by hand with a
 * leading presence byte so nulls survive the trip. Fields must be read in exactly the order they
 * are written.
 */
package com.brabeto.tourist.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.brabeto.androidsdk.model.huawei.ProductData;
import com.brabeto.androidsdk.model.huawei.ProductDesc;

import java.math.BigDecimal;

public class ProductDataImpl extends ProductData implements Parcelable {

    /**
     * Image reference the caller passes in alongside the ProductData; it is parcelled last and is
     * the only field toString reports.
     */
    private String usedImage;

    public ProductDataImpl(ProductData productData, String usedImage) {
        this.setProductId(productData.getProductId());
        this.setProductName(productData.getProductName());
        this.setProductDesc(productData.getProductDesc());
        this.setProductDesc(productData.getProductDesc());
        this.setProvisioningAvailable(productData.getProvisioningAvailable());
        this.setMaxRv(productData.getMaxRv());
        this.setDepositAmount(productData.getDepositAmount());
        this.setNegativeLimit(productData.getNegativeLimit());
        this.setMinProvisionTopupAmount(productData.getMinProvisionTopupAmount());
        this.setMaxProvisionTopupAmount(productData.getMaxProvisionTopupAmount());
        this.minTopupAmount = productData.getMinTopupAmount();
        this.maxTopupAmount = productData.getMaxTopupAmount();
        this.setProvisionTopupAmountOptions(productData.getProvisionTopupAmountOptions());
        this.setTopupAmountOptions(productData.getTopupAmountOptions());
        this.usedImage = usedImage;
    }

    public String getUsedImage() {
        return usedImage;
    }

    public static final Creator<ProductDataImpl> CREATOR = new Creator<ProductDataImpl>() {
        @Override
        public ProductDataImpl createFromParcel(Parcel in) {
            return new ProductDataImpl(in);
        }

        @Override
        public ProductDataImpl[] newArray(int size) {
            return new ProductDataImpl[size];
        }
    };

    @Override
    public String toString() {
        return "ProductDataImpl{" +
                "usedImage='" + usedImage + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nullable productId: a byte 0 marks null, otherwise a byte 1 is followed by the int. The
        // reader checks the byte first, so null round-trips.
        if (this.productId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.productId);
        }
        dest.writeString(this.productName);
        // productDesc is nested as a Parcelable with flags 0 and rebuilt with ProductDesc's class
        // loader.
        dest.writeParcelable(this.productDesc, 0);
        // Three-state Boolean in one byte: 0 for null, 1 for true, 2 for false. On read, 0 gives
        // null, and any other byte gives true only if it equals 1.
        dest.writeByte((byte) (this.provisioningAvailable == null ? 0 : this.provisioningAvailable ? 1 : 2));
        if (this.maxRv == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // The amount is sent as plain text with no exponent. For example, 1E+3 is written as
            // "1000" and read back as new BigDecimal("1000"), which is equal by compareTo but has
            // scale 0 instead of -3, so equals returns false.
            dest.writeString(this.maxRv.toPlainString());
        }
        if (this.depositAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(this.depositAmount.toPlainString());
        }
        if (this.negativeLimit == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(this.negativeLimit.toPlainString());
        }
        if (this.minProvisionTopupAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(this.minProvisionTopupAmount.toPlainString());
        }
        if (this.maxProvisionTopupAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString((this.maxProvisionTopupAmount.toPlainString()));
        }
        if (this.minTopupAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(this.minTopupAmount.toPlainString());
        }
        if (this.maxTopupAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(this.maxTopupAmount.toPlainString());
        }
        // The option lists use Parcel's generic list encoding and come back as ArrayLists read
        // with BigDecimal's class loader; a null list is written as null and reads back as null.
        dest.writeList(this.provisionTopupAmountOptions);
        dest.writeList(this.topupAmountOptions);
        dest.writeString(this.usedImage);
    }

    /**
     * Reads in writeToParcel's order. Each presence byte is taken before its value, so skipping
     * one would shift every read after it.
     */
    protected ProductDataImpl(Parcel in) {
        if (in.readByte() == 0) {
            this.productId = null;
        } else {
            this.productId = in.readInt();
        }
        this.productName = in.readString();
        this.productDesc = in.readParcelable(ProductDesc.class.getClassLoader());
        byte tmpProvisioningAvailable = in.readByte();
        this.provisioningAvailable = tmpProvisioningAvailable == 0 ? null : tmpProvisioningAvailable == 1;
        if (in.readByte() == 0) {
            this.maxRv = null;
        } else {
            this.maxRv = new BigDecimal(in.readString());
        }
        if (in.readByte() == 0) {
            this.depositAmount = null;
        } else {
            this.depositAmount = new BigDecimal(in.readString());
        }
        if (in.readByte() == 0) {
            this.negativeLimit = null;
        } else {
            this.negativeLimit = new BigDecimal(in.readString());
        }
        if (in.readByte() == 0) {
            this.minProvisionTopupAmount = null;
        } else {
            this.minProvisionTopupAmount = new BigDecimal(in.readString());
        }
        if (in.readByte() == 0) {
            this.maxProvisionTopupAmount = null;
        } else {
            this.maxProvisionTopupAmount = new BigDecimal(in.readString());
        }
        if (in.readByte() == 0) {
            this.minTopupAmount = null;
        } else {
            this.minTopupAmount = new BigDecimal(in.readString());
        }
        if (in.readByte() == 0) {
            this.maxTopupAmount = null;
        } else {
            this.maxTopupAmount = new BigDecimal(in.readString());
        }
        this.provisionTopupAmountOptions = in.readArrayList(BigDecimal.class.getClassLoader());
        this.topupAmountOptions = in.readArrayList(BigDecimal.class.getClassLoader());
        this.usedImage = in.readString();
    }
}
