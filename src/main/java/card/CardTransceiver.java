package card;

/**
 * Sends one APDU to the card and returns its response, waiting at most timeout milliseconds.
 */
public interface CardTransceiver {

    byte[] transceive(byte[] apdu, int timeout) throws Exception;
}
