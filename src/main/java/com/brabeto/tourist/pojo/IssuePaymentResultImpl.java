/*
 * Parcelable copy of an IssuePaymentResult that carries only issueRequestId and transactionNumber.
 * The copy constructor takes them from any IssuePaymentResult, and the parcel methods move them in
 * the same order.
 */
package com.brabeto.tourist.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.brabeto.androidsdk.model.huawei.IssuePaymentResult;

public class IssuePaymentResultImpl extends IssuePaymentResult implements Parcelable {

    /**
     * Assigns the superclass fields directly; a null argument throws NullPointerException.
     */
    public IssuePaymentResultImpl(IssuePaymentResult issuePaymentResult) {
        this.issueRequestId = issuePaymentResult.getIssueRequestId();
        this.transactionNumber = issuePaymentResult.getTransactionNumber();
    }

    public static final Parcelable.Creator<IssuePaymentResultImpl> CREATOR = new Parcelable.Creator<IssuePaymentResultImpl>() {
        @Override
        public IssuePaymentResultImpl createFromParcel(Parcel in) {
            return new IssuePaymentResultImpl(in);
        }

        @Override
        public IssuePaymentResultImpl[] newArray(int size) {
            return new IssuePaymentResultImpl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // issueRequestId must stay first on both write and read, because Parcel values are matched
        // only by position.
        dest.writeString(this.issueRequestId);
        dest.writeString(this.transactionNumber);
    }

    protected IssuePaymentResultImpl(Parcel in) {
        this.issueRequestId = in.readString();
        this.transactionNumber = in.readString();
    }
}
