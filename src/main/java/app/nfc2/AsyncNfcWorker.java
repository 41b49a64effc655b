package app.nfc2;

/**
 * Background NFC work on a card; StateListener is the observer handed to a card operation's start.
 */
public interface AsyncNfcWorker {

    interface StateListener {
    }
}
