/*
 * Error categories carried by the ocap exceptions; each exception class fixes one of them.
 */
package ocap.error;

public enum ErrorType {
    CARD_READER_EXECUTE_ERROR,
    INVALID_OCAP_FORMAT,
    OCAP_IO_ERROR,
    WRITE_CARD_NETWORK_ERROR,
}
