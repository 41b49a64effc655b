/*
 * Uses Android reader mode on KitKat and later. A ReaderModeNfcReader reports each tag through
 * tagListener, which wraps it in an ACTION_TECH_DISCOVERED intent so it takes the same
 * handleTagIntent path as a tag intent from onNewIntent. Older versions fall back to the legacy
 * controller and its adapter-state receiver.
 */
package com.brabeto.tourist.ui.general.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;

import app.logging.Logger;
import app.net.LifecycleController;
import readermode.ReaderModeNfcReader;

public abstract class ReaderModeEnabledTapCardActivity extends TapCardActivity {

    LifecycleController.ResultCallback tagListener = new LifecycleController.ResultCallback() {
        @Override
        public void onResult(Object result) {
            // The result is cast to Tag without a check, so the reader must hand over only Tag
            // objects.
            Intent intent = new Intent();
            intent.putExtra(NfcAdapter.EXTRA_TAG, (Tag) result);
            intent.setAction(NfcAdapter.ACTION_TECH_DISCOVERED);
            handleTagIntent(intent);
        }
    };

    @Override
    protected void initNfc() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Logger.debug("t1Detector");
            // No adapter-state receiver is registered on this path.
            nfcController = new ReaderModeNfcReader(this, tagListener);
            nfcController.onCreate();
        } else {
            super.initNfc();
        }
    }

    /**
     * Ignores receivers that were never registered, such as the adapter-state receiver under
     * reader mode, so the unregister in releaseNfc does not fail here.
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            super.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // receiver was not registered
        }
    }
}
