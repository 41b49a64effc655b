/*
 * Transaction-specific format error; like the card variant it has only the implicit constructor,
 * so it carries INVALID_OCAP_FORMAT and no message.
 */
package ocap.error;

public class OcapTransactionFormatException extends InvalidOcapFormatException {
}
