package app.mimero;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;

import app.nfc2.AsyncNfcWorker;

/**
 * One remote card operation: start connects the card and runs the session, getResult gives the
 * JSON card record it ended with.
 */
public interface MimeRoFramework {

    enum MimeRoMode {
        TYPE_0,
        TYPE_S2
    }

    String getResult() throws SSLPeerUnverifiedException, MimeRoException, JSONException;

    void start(AsyncNfcWorker.StateListener stateListener);
}
