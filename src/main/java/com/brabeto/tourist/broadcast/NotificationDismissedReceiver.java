/*
 * Converts a dismissed-notification broadcast into a parameter map for the deeplink dispatcher.
 */
package com.brabeto.tourist.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

import app.events.DeeplinkDispatcher;

public class NotificationDismissedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A null bundle or a missing deliveryId ends handling silently.
        if (bundle != null && bundle.containsKey("deliveryId")) {
            String deliveryId = bundle.getString("deliveryId");
            String broadlogId = bundle.getString("broadlogId");
            HashMap<String, Object> params = new HashMap<>();
            // Both ids must be non-null; otherwise nothing is dispatched and the empty map is
            // discarded.
            if (deliveryId != null && broadlogId != null) {
                params.put("deliveryId", deliveryId);
                params.put("broadlogId", broadlogId);
                // The action is passed as the string "1", not a number.
                params.put("action", "1");
                DeeplinkDispatcher.getInstance().onParams(params);
            }
        }
    }

}
