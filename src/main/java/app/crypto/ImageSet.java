/*
 * Top of the image tree: holds the phone image group read from the phone key.
 */
package app.crypto;

import com.google.gson.annotations.SerializedName;

public class ImageSet {
    @SerializedName("phone")
    private PhoneImages phone;

    public PhoneImages getPhone() {
        return phone;
    }
}
