package app.model2;

public class LocalizedName {

    /**
     * The annotation values, not the field names, carry the language tags, for example zh-Hant for
     * zhHant.
     */
    @y7.c("en")
    private String en;

    @y7.c("zh-Hant")
    private String zhHant;

    @y7.c("zh-Hans")
    private String zhHans;

    @y7.c("default")
    private String defaultText;

    /**
     * All four texts are stored as given. zhHans has no getter.
     */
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
