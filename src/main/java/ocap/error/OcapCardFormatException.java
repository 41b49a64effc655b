/*
 * Card-specific format error; its implicit no-arg constructor uses INVALID_OCAP_FORMAT with no
 * message.
 */
package ocap.error;

public class OcapCardFormatException extends InvalidOcapFormatException {
}
