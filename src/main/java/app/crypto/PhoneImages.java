/*
 * Holds the large phone images, read from the JSON key large, as one ImageDensities set.
 */
package app.crypto;

import com.google.gson.annotations.SerializedName;

public class PhoneImages {
    @SerializedName("large")
    private ImageDensities large ;

    public ImageDensities getLarge() {
        return large;
    }
}
