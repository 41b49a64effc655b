/*
 * Gson-mapped holder for a device token and its identifier; either stays null when its key is
 * absent.
 */
package auth;

import com.google.gson.annotations.SerializedName;

public class DeviceToken {
    @SerializedName("deviceToken")
    private String deviceToken;

    @SerializedName("deviceTokenId")
    private String deviceTokenId;

    public String getDeviceToken() { return deviceToken; }
    public String getDeviceTokenId() { return deviceTokenId; }
}
