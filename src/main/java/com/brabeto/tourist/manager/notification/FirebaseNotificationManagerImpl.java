package com.brabeto.tourist.manager.notification;

import com.brabeto.services.notification.FirebaseNotificationManager;

import core2.PreferenceManager;

import java.util.Map;

import app.logging.Logger;

import notification.NotificationHelper;

import app.services.ServicesChecker;

/**
 * The Firebase side of HuaweiNotificationManagerImpl.
 */
public class FirebaseNotificationManagerImpl extends FirebaseNotificationManager {
    @Override
    protected void handleNotificationData(Map<String, String> dataMap) {
        NotificationHelper.handleMessage(this, dataMap);
    }

    @Override
    protected void handleNewToken(String newToken) {
        Logger.debug("updatenewToken google=" + newToken);
        // Stored only while Google is the push provider.
        if (ServicesChecker.getInstance().getServicesType(getApplicationContext(), null) == ServicesChecker.ServicesType.GOOGLE)
            PreferenceManager.getInstance().setGcmToken(this, newToken);
    }
}
