/*
 * Routes NFC tag intents, from onNewIntent or from subclasses, to a single registered TagCallback.
 * handleTagIntent accepts only ACTION_TECH_DISCOVERED. It passes the tag on only while the NFC
 * controller reports enabled and a callback is set; otherwise the tag is dropped.
 */
package com.brabeto.tourist.ui.general.activities;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import app.logging.Logger;

public abstract class TapCardActivity extends GeneralActivity {

    protected TagCallback tagCallback;

    protected void handleTagIntent(Intent intent) {
        Logger.debug("TapCardActivity onNewIntent");
        String action = intent.getAction();
        Logger.debug("TapCardActivity onNewIntent" + action);
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (nfcController.isEnabled()) {
                if (tagCallback != null) {
                    tagCallback.onTagDiscovered(tag);
                }
            }
        }
    }

    /**
     * Replaces any earlier callback; null stops delivery.
     */
    public void setTagCallback(TagCallback callback) {
        tagCallback = callback;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleTagIntent(intent);
    }

    public interface TagCallback {
        void onTagDiscovered(Tag tag);
    }
}
