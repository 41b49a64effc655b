/*
 * Network failure while writing a card; wraps the cause under WRITE_CARD_NETWORK_ERROR through
 * OcapIoException's two-argument constructor.
 */
package ocap.error;

public class WriteCardNetworkException extends OcapIoException {
    public WriteCardNetworkException(Throwable e) {
        super(e, ErrorType.WRITE_CARD_NETWORK_ERROR);
    }
}
