/*
 * Supplies one string on request through its only method, getText.
 */
package app.payment.text;

public interface TextProvider {
    String getText();
}
