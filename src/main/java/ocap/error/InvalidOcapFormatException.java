/*
 * Unchecked exception for bad ocap format data; every constructor passes INVALID_OCAP_FORMAT to
 * OcapRuntimeException with an optional message or cause.
 */
package ocap.error;

public class InvalidOcapFormatException extends OcapRuntimeException {

    public InvalidOcapFormatException() {
        super(ErrorType.INVALID_OCAP_FORMAT);
    }

    public InvalidOcapFormatException(String message) {
        super(message, ErrorType.INVALID_OCAP_FORMAT);
    }

    public InvalidOcapFormatException(Throwable cause) {
        super(cause, ErrorType.INVALID_OCAP_FORMAT);
    }
}
