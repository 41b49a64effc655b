/*
 * Result of updating refund contact details, holding a customer name and email address read by
 * Gson; with no getters, the values are visible only through toString.
 */
package app.crypto;

import com.google.gson.annotations.SerializedName;

public class UpdateCustomerRefundInfoResult {
    @SerializedName("customerName")
    private String customerName;
    @SerializedName("emailAddress")
    private String emailAddress;

    public UpdateCustomerRefundInfoResult() {
    }

    @Override
    public String toString() {
        return "UpdateCustomerRefundInfoResult{" +
                "customerName='" + customerName + '\'' +
                ", emailAddress='" + emailAddress + '\'' +
                '}';
    }
}
