/*
 * Holds two string identifiers read from JSON, with getters and a toString.
 */
package com.brabeto.androidsdk.model.huawei;

import com.google.gson.annotations.SerializedName;

public class IssuePaymentResult {

    @SerializedName("issueRequestId")
    protected String issueRequestId;

    /**
     * The JSON key is tn, which differs from the Java field name.
     */
    @SerializedName("tn")
    protected String transactionNumber;

    public String getIssueRequestId() {
        return issueRequestId;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    @Override
    public String toString() {
        return "IssuePaymentResult{" +
                "issueRequestId='" + issueRequestId + '\'' +
                ", tn='" + transactionNumber + '\'' +
                '}';
    }
}
