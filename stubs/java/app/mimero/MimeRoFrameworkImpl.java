// Stand-in for the remote card-operation SDK (MimeRo over OCAP, not served; the tree names no host for it):
// start connects the card device; getResult answers the OCAP session's network-error record (R22).
package app.mimero;

import android.content.Context;

import java.util.Map;

import okhttp3.Interceptor;

import app.net.ReaderDevice;
import app.nfc2.AsyncNfcWorker;

public class MimeRoFrameworkImpl implements MimeRoFramework {
    private final ReaderDevice reader;
    private boolean connected;

    public MimeRoFrameworkImpl(Context context, MimeRoMode mode, int device, ReaderDevice reader, String customKeySet,
                               int timeoutSeconds, Map<String, String> customSupplement, String customKeyFrom,
                               String customKeyTo, Interceptor interceptor) {
        this.reader = reader;
    }

    @Override
    public void start(AsyncNfcWorker.StateListener stateListener) {
        try {
            reader.connect();
            connected = reader.isConnected();
        } catch (Exception e) {
            connected = false;
        }
    }

    @Override
    public String getResult() throws MimeRoException {
        if (!connected) {
            throw new MimeRoException("card not connected");
        }
        return "{\"cardDataVO\": {\"status\": \"R22\"}}";
    }
}
