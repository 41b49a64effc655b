/*
 * Holds the four text parts of a description, namely title, subtitle, body and footer, read back
 * through getters.
 */
package app.model2;

public class Description {

    /**
     * The empty-string defaults are always overwritten by the constructor, so passing a null
     * argument leaves that field null.
     */
    protected String title = "";
    protected String subtitle = "";
    protected String body = "";
    protected String footer = "";

    public Description(String title, String subtitle, String body, String footer) {
        this.title = title;
        this.subtitle = subtitle;
        this.body = body;
        this.footer = footer;
    }

    public String getFooter() {
        return footer;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getSubtitle() {
        return subtitle;
    }

}
