/*
 * Holds a title, subtitle and remark and carries them across Android parcels. It can be built from
 * another instance or from an app.model2.Description, and the parcel constructor reads the fields
 * in exactly the order writeToParcel writes them.
 */
package com.brabeto.androidsdk.model.card;

import android.os.Parcel;
import android.os.Parcelable;

import app.model2.Description;

public class DescriptionImpl implements Parcelable {

    private String title;

    private String subtitle;

    private String remark;

    public DescriptionImpl(DescriptionImpl description) {

        // A null source yields an instance whose fields are all null.
        if (description != null) {
            setTitle(description.getTitle());
            setSubtitle(description.getSubtitle());
            setRemark(description.getRemark());
        }
    }

    /**
     * Maps Description fields by position: body becomes subtitle and footer becomes remark; a null
     * argument leaves all three fields null.
     */
    public DescriptionImpl(Description description) {

        if (description != null) {
            setTitle(description.getTitle());
            setSubtitle(description.getBody());
            setRemark(description.getFooter());
        }
    }

    public String getRemark() {
        return remark;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.remark);
    }

    /**
     * Must read title, subtitle, remark in the write order, or values land in the wrong fields.
     */
    protected DescriptionImpl(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.remark = in.readString();
    }

    public static final Creator<DescriptionImpl> CREATOR = new Creator<DescriptionImpl>() {
        @Override
        public DescriptionImpl createFromParcel(Parcel source) {
            return new DescriptionImpl(source);
        }

        @Override
        public DescriptionImpl[] newArray(int size) {
            return new DescriptionImpl[size];
        }
    };
}
