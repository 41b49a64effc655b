/*
 * Adapts Huawei push service callbacks into the same pair of abstract hooks as
 * FirebaseNotificationManager, logging each message first. A message with a non-empty notification
 * title and body is reduced to a map with title and message keys; otherwise its data map is passed
 * on as is. New tokens go to handleNewToken after the base class sees them.
 */
package com.brabeto.services.notification;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.logging.Logger;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

public abstract class HuaweiNotificationManager extends HmsMessageService {

    protected abstract void handleNotificationData(Map<String, String> receivedMessageData);

    protected abstract void handleNewToken(String newToken);

    public HuaweiNotificationManager() {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Logger.debug("remoteMessage onMessageReceived");
        // Each log line sits in its own try block because getNotification() can return null; the
        // resulting NullPointerException is only printed, and the next log call and the dispatch
        // below still run.
        try {
            Logger.debug("remoteMessage=" + remoteMessage.getNotification().getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Logger.debug("remoteMessage=" + remoteMessage.getNotification().getBody());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Logger.debug("remoteMessage=" + remoteMessage.getDataOfMap());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Both title and body must be non-empty; e.g. title "Hi" with an empty body skips this
        // branch and the data map is passed on instead, even though a notification exists.
        if ((remoteMessage.getNotification() != null)
                && !TextUtils.isEmpty(remoteMessage.getNotification().getTitle())
                && !TextUtils.isEmpty(remoteMessage.getNotification().getBody())) {
            Map<String, String> receivedMessageData = new HashMap<String, String>();
            receivedMessageData.put("title", remoteMessage.getNotification().getTitle());
            receivedMessageData.put("message", remoteMessage.getNotification().getBody());
            handleNotificationData(receivedMessageData);
        } else if (remoteMessage.getDataOfMap() != null) {

            String titleString = "";
            String messageString = "";
            String schemeString = "";
            Logger.debug("titleString=" + titleString);
            Logger.debug("messageString=" + messageString);
            Logger.debug("schemeString=" + schemeString);
            handleNotificationData(remoteMessage.getDataOfMap());
        }
    }

    @Override
    public void onNewToken(@NonNull String newToken) {
        super.onNewToken(newToken);
        handleNewToken(newToken);
    }


}
