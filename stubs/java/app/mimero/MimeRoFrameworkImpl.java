// Stand-in for the remote card-operation SDK (MimeRo over OCAP, not served; the tree names no host for it):
// start connects the card device; getResult runs the session on the card in the field (stubs.card.StandInCard):
// a read, or with a transferRequestId supplement the transfer of its value out. No card answering: the error.
package app.mimero;

import android.content.Context;

import java.util.Map;

import okhttp3.Interceptor;

import app.net.ReaderDevice;
import app.nfc2.AsyncNfcWorker;
import stubs.card.StandInCard;

public class MimeRoFrameworkImpl implements MimeRoFramework {
    private final ReaderDevice reader;
    private final Map<String, String> supplement;
    private boolean connected;

    public MimeRoFrameworkImpl(Context context, MimeRoMode mode, int device, ReaderDevice reader, String customKeySet,
                               int timeoutSeconds, Map<String, String> customSupplement, String customKeyFrom,
                               String customKeyTo, Interceptor interceptor) {
        this.reader = reader;
        this.supplement = customSupplement;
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
        StandInCard card = StandInCard.inField();
        if (!connected || card == null) {
            throw new MimeRoException("card not connected");
        }
        return card.session(supplement == null ? null : supplement.get("transferRequestId"));
    }
}
