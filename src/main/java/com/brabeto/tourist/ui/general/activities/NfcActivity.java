/*
 * Gives every activity an NFC controller and drives it from the activity lifecycle. onCreate
 * registers a receiver for adapter state broadcasts and builds a LegacyNfcReader. Pause, resume
 * and stop each forward to the controller, some calls before and some after the framework's own
 * step, and onDestroy unregisters the receiver. Subclasses can replace initNfc to install a
 * different controller, which then receives the same lifecycle calls.
 */
package com.brabeto.tourist.ui.general.activities;

import legacynfc.LegacyNfcReader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.net.LifecycleController;
import core2.BusyFlag;

public class NfcActivity extends AppCompatActivity {

    protected LifecycleController nfcController;

    private final BroadcastReceiver adapterStateReceiver = new BroadcastReceiver() {
        // Remembers that the adapter went fully off, so only an off-then-on sequence triggers the
        // call below; STATE_ON without an earlier STATE_OFF does nothing.
        boolean wasDisabled;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)) {
                return;
            }
            // A missing state extra is read as STATE_OFF, which also sets wasDisabled.
            int state = intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF);
            switch (state) {
                case NfcAdapter.STATE_ON:
                    break;
                case NfcAdapter.STATE_OFF:
                    wasDisabled = true;
                    break;
                case NfcAdapter.STATE_TURNING_ON:
                    break;
                case NfcAdapter.STATE_TURNING_OFF:
                    break;
            }

            // NFC switched back on after being off: re-attach the adapter
            if (wasDisabled && state == NfcAdapter.STATE_ON) {
                wasDisabled = false;
                try {
                    ((LegacyNfcReader) nfcController).j(NfcAdapter.getDefaultAdapter(NfcActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public LifecycleController getNfcController() {
        return nfcController;
    }

    protected void initNfc() {
        IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
        registerReceiver(adapterStateReceiver, filter);
        // Built after the receiver is registered; a subclass initNfc that does not call this
        // method leaves the receiver unregistered, and releaseNfc catches the resulting unregister
        // failure.
        nfcController = new LegacyNfcReader(this, null);
        nfcController.onCreate();
    }

    protected void releaseNfc() {
        try {
            unregisterReceiver(adapterStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNfc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseNfc();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    protected void onPause() {
        // The controller hears onDestroy and onPause around the framework's pause; the busy flag
        // raised in onResume is cleared here, so it is set only while the activity is resumed.
        nfcController.onDestroy();
        super.onPause();
        nfcController.onPause();
        BusyFlag.getInstance().clearBusy();
        // Passing 0 for both animations removes the transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        // Busy is raised and the controller started before super.onResume; an exception from the
        // controller's onResume is printed instead of aborting the resume.
        BusyFlag.getInstance().setBusy();
        nfcController.onStart();
        super.onResume();
        try {
            nfcController.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStop() {
        // disable runs before the framework stop and onStop after it.
        nfcController.disable();
        super.onStop();
        nfcController.onStop();
    }
}
