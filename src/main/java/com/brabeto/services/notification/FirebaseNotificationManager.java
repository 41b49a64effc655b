/*
 * Adapts Firebase Cloud Messaging callbacks into two abstract hooks for subclasses. Each incoming
 * message becomes a string map passed to handleNotificationData, and each new registration token
 * goes to handleNewToken after the base class has handled it.
 */
package com.brabeto.services.notification;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

public abstract class FirebaseNotificationManager extends FirebaseMessagingService {

    protected abstract void handleNotificationData(Map<String, String> receivedMessageData);

    protected abstract void handleNewToken(String newToken);

    public FirebaseNotificationManager() {

    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // A notification payload takes precedence: its title and body go under the keys title and
        // message, and any data payload of the same message is not passed on; either value may be
        // null in the map.
        if (remoteMessage.getNotification() != null) {
            Map<String, String> receivedMessageData = new HashMap<String, String>();
            receivedMessageData.put("title", remoteMessage.getNotification().getTitle());
            receivedMessageData.put("message", remoteMessage.getNotification().getBody());
            handleNotificationData(receivedMessageData);
        } else if (remoteMessage.getData() != null) {
            handleNotificationData(remoteMessage.getData());
        }
    }

    @Override
    public void onNewToken(@NonNull String newToken) {
        super.onNewToken(newToken);
        handleNewToken(newToken);
    }

}
