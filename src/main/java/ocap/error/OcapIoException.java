/*
 * Checked I/O ocap error; the one-argument constructor tags OCAP_IO_ERROR, while the two-argument
 * form lets subclasses choose another type.
 */
package ocap.error;

public class OcapIoException extends OcapException {
    public OcapIoException(Throwable e) {
        super(e, ErrorType.OCAP_IO_ERROR);
    }

    public OcapIoException(Throwable e, ErrorType errorType) {
        super(e, errorType);
    }
}
