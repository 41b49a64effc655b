/*
 * Read-only holder for a customer's name and email address, filled by Gson from the annotated
 * keys; the no-argument constructor leaves both null until parsing sets them.
 */
package app.crypto;

import com.google.gson.annotations.SerializedName;

public class CustomerRefundInfo {
    @SerializedName("customerName")
    private String customerName;
    @SerializedName("emailAddress")
    private String emailAddress;

    public CustomerRefundInfo() {
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public String toString() {
        return "GetCustomerRefundInfoResult{" +
                "customerNumber='" + customerName + '\'' +
                ", emailAddress='" + emailAddress + '\'' +
                '}';
    }
}
