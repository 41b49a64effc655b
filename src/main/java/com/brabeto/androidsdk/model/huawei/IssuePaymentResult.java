package com.brabeto.androidsdk.model.huawei;

import y7.c;

public class IssuePaymentResult {

    @c("issueRequestId")
    protected String issueRequestId;

    @c("tn")
    protected String transactionNumber;

    public String getIssueRequestId() {
        return issueRequestId;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    @Override
    public String toString() {
        // Prints transactionNumber under the label tn, the same key its annotation uses.
        return "IssuePaymentResult{" +
                "issueRequestId='" + issueRequestId + '\'' +
                ", tn='" + transactionNumber + '\'' +
                '}';
    }
}
