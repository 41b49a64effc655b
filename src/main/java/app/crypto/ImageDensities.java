/*
 * Holds image paths for three screen densities, read from the JSON keys 1x, 2x and 3x; only the 3x
 * value has a getter.
 */
package app.crypto;

import com.google.gson.annotations.SerializedName;

public class ImageDensities {
    @SerializedName("1x")
    private String image1x;
    @SerializedName("2x")
    private String image2x;
    @SerializedName("3x")
    private String image3x;

    public ImageDensities() {
    }

    public String getImage3x() {
        return image3x;
    }
}
