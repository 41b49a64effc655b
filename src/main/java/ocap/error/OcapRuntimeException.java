/*
 * Unchecked base for ocap format errors; each constructor accepts an ErrorType but does not store
 * it, so only the message or cause reaches RuntimeException.
 */
package ocap.error;

public class OcapRuntimeException extends RuntimeException{

    public OcapRuntimeException(ErrorType type) {
        super();
    }

    public OcapRuntimeException(String message, ErrorType type) {
        super(message);
    }

    public OcapRuntimeException(Throwable cause, ErrorType type) {
        super(cause);
    }
}
