/*
 * Checked exception that wraps a cause and exposes its ErrorType in a public, mutable field.
 */
package ocap.error;

public class OcapException extends Exception {

    public ErrorType errorType;

    public OcapException(Throwable e, ErrorType errorType) {
        super(e);
        this.errorType = errorType;
    }
}
