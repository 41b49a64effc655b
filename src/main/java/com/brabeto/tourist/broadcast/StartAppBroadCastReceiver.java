/*
 * Logs each broadcast it receives and clears the root-checked preference by setting it to false.
 */
package com.brabeto.tourist.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.logging.Logger;

import core2.PreferenceManager;

public class StartAppBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("StartAppBroadCastReceiver onReceive");
        PreferenceManager.getInstance().setRootChecked(context, false);
    }

}
