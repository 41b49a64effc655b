package legacynfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcF;
import android.os.Build;

import app.logging.Logger;
import app.net.BaseController;
import app.net.LifecycleController;

/**
 * NFC through the adapter's foreground dispatch: while enabled and resumed, tags are delivered to
 * the activity as ACTION_TECH_DISCOVERED intents (onNewIntent). The callback is kept for callers
 * that pass one; tags reach the activity by intent.
 */
public class LegacyNfcReader extends BaseController {

    private final Activity activity;
    private final LifecycleController.ResultCallback callback;
    private NfcAdapter adapter;
    private PendingIntent pendingIntent;
    private boolean resumed;
    private boolean dispatching;

    public LegacyNfcReader(Activity activity, LifecycleController.ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCreate() {
        adapter = NfcAdapter.getDefaultAdapter(activity);
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(activity, 0, intent,
                Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() throws Exception {
        resumed = true;
        if (enabled) startDispatch();
    }

    @Override
    public void onPause() {
        resumed = false;
    }

    @Override
    public void onStop() {
        stopDispatch();
    }

    /**
     * NfcActivity calls this before super.onPause, while the activity is still resumed, as
     * disableForegroundDispatch requires.
     */
    @Override
    public void onDestroy() {
        stopDispatch();
    }

    @Override
    public void onEnabled() {
        if (resumed) startDispatch();
    }

    @Override
    public void disable() {
        enabled = false;
        stopDispatch();
    }

    /**
     * Re-attaches the adapter after NFC was switched off and on again.
     */
    public void j(NfcAdapter nfcAdapter) {
        stopDispatch();
        adapter = nfcAdapter;
        if (resumed && enabled) startDispatch();
    }

    private void startDispatch() {
        if (adapter == null || dispatching) return;
        Logger.debug("LegacyNfcReader enableForegroundDispatch");
        IntentFilter[] filters = {new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
        String[][] techLists = {{IsoDep.class.getName()}, {NfcF.class.getName()}};
        adapter.enableForegroundDispatch(activity, pendingIntent, filters, techLists);
        dispatching = true;
    }

    private void stopDispatch() {
        if (adapter == null || !dispatching) return;
        dispatching = false;
        try {
            adapter.disableForegroundDispatch(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
