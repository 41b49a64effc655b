/*
 * Enum of two card sources, each carrying a hyphenated string that getCardSourceString returns in
 * place of the constant name.
 */
package app.wallet;

public enum CardSource {

    CLIENT_SDK("CLIENT-SDK"),
    READER_MODE("READER-MODE");

    private String cardSourceString;

    private CardSource(String cardSourceString) {
        this.cardSourceString = cardSourceString;
    }

    public String getCardSourceString() {
        return this.cardSourceString;
    }

}
