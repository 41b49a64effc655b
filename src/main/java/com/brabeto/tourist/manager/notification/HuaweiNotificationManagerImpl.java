/*
 * Handles push callbacks from the HuaweiNotificationManager base: message data goes to
 * NotificationHelper, and a new token is logged and then stored as the GCM token only when
 * ServicesChecker reports the HUAWEI service type.
 */
package com.brabeto.tourist.manager.notification;

import com.brabeto.services.notification.HuaweiNotificationManager;

import core2.PreferenceManager;

import java.util.Map;

import app.logging.Logger;

import notification.NotificationHelper;

import app.services.ServicesChecker;

public class HuaweiNotificationManagerImpl extends HuaweiNotificationManager {
    @Override
    protected void handleNotificationData(Map<String, String> dataMap) {
        NotificationHelper.handleMessage(this, dataMap);
    }

    @Override
    protected void handleNewToken(String newToken) {
        Logger.debug("updatenewToken huawei="+newToken);
        // If any other service type is active the token is not saved, so the stored token is left
        // unchanged.
        if (ServicesChecker.getInstance().getServicesType(getApplicationContext(), null)== ServicesChecker.ServicesType.HUAWEI)
            PreferenceManager.getInstance().setGcmToken(this, newToken);
    }
}
