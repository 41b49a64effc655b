/*
 * Holds one name in several languages, with Gson mapping the JSON keys en, zh-Hant, zh-Hans and
 * default onto its fields.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class LocalizedName {

    @SerializedName("en")
    private String en;

    /**
     * The SerializedName keys differ from the field names because a hyphen cannot appear in a Java
     * identifier and default is a reserved word.
     */
    @SerializedName("zh-Hant")
    private String zhHant;

    @SerializedName("zh-Hans")
    private String zhHans;

    @SerializedName("default")
    private String defaultText;

    public LocalizedName(String en, String zhHant, String zhHans,
                         String defaultText) {
        this.en = en;
        this.zhHant = zhHant;
        this.zhHans = zhHans;
        this.defaultText = defaultText;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public String getEn() {
        return en;
    }

    public String getZhHant() {
        return zhHant;
    }
}
