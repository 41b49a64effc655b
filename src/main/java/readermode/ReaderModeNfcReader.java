package readermode;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import app.logging.Logger;
import app.net.BaseController;
import app.net.LifecycleController;

/**
 * NFC through the adapter's reader mode: while the activity is resumed, every tapped ISO-DEP / NFC-F
 * card is handed to the callback as its Tag, on the UI thread; the enabled flag tells the activity
 * whether to act on it (TapCardActivity.handleTagIntent).
 */
public class ReaderModeNfcReader extends BaseController implements NfcAdapter.ReaderCallback {

    private static final int FLAGS = NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B
            | NfcAdapter.FLAG_READER_NFC_F | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK;

    private final Activity activity;
    private final LifecycleController.ResultCallback callback;
    private NfcAdapter adapter;
    private boolean reading;

    public ReaderModeNfcReader(Activity activity, LifecycleController.ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        activity.runOnUiThread(() -> callback.onResult(tag));
    }

    @Override
    public void onCreate() {
        adapter = NfcAdapter.getDefaultAdapter(activity);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() throws Exception {
        startReading();
    }

    @Override
    public void onPause() {
        stopReading();
    }

    @Override
    public void onStop() {
        stopReading();
    }

    @Override
    public void onDestroy() {
        stopReading();
    }

    @Override
    public void onEnabled() {
    }

    @Override
    public void disable() {
        enabled = false;
    }

    private void startReading() {
        if (adapter == null || reading) return;
        Logger.debug("ReaderModeNfcReader enableReaderMode");
        adapter.enableReaderMode(activity, this, FLAGS, null);
        reading = true;
    }

    private void stopReading() {
        if (adapter == null || !reading) return;
        reading = false;
        try {
            adapter.disableReaderMode(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
