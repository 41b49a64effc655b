/*
 * Gson-mapped session response; authId and sessionExpireSecond are filled by deserialization but
 * have no getter, and the expiry arrives as a string, not a number.
 */
package auth;

import com.google.gson.annotations.SerializedName;

public class SessionInfo {
    @SerializedName("authId")
    private String authId;

    @SerializedName("customerNumber")
    private String customerNumber;

    @SerializedName("sessionKey")
    private String sessionKey;

    @SerializedName("sessionExpireSecond")
    private String sessionExpireSecond;

    public String getCustomerNumber() { return customerNumber; }
    public String getSessionKey() { return sessionKey; }
}
