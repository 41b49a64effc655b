/*
 * Turns incoming push data maps into system notifications. handleMessage pulls the title, text and
 * tracking ids from the map. On API 24 and above it calls showGroupNotification, which also posts
 * each message under its own id. Below that, sendNotification keeps a counter and a '|'-separated
 * history in PreferenceManager and merges recent messages into one notification. buildBuilder
 * gives both paths the shared icon, sound, and tap and dismiss intents.
 */
package notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.brabeto.tourist.R;
import com.brabeto.tourist.broadcast.NotificationDismissedReceiver;
import com.brabeto.tourist.ui.general.activities.MainRedirectorActivity;

import java.util.HashMap;
import java.util.Map;

import app.events.DeeplinkDispatcher;
import app.logging.Logger;
import core2.PreferenceManager;

public class NotificationHelper {

    /**
     * Id source for showGroupNotification. It lives only in memory, so it restarts from 0 with the
     * process.
     */
    private static int notificationCount;

    private static NotificationCompat.Builder buildBuilder(Context context, String title, String body, HashMap<String, String> data) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_octopus_card_white)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL);

        Intent intent = new Intent(context, MainRedirectorActivity.class);

        // A tap opens MainRedirectorActivity as a fresh task, clearing any existing one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle extras = new Bundle();
        // Without data, the tap intent carries no extras and no delete intent is set.
        if (data == null || data.isEmpty()) {

        } else {
            for (String key : data.keySet()) {
                extras.putString(key, data.get(key));
            }
            intent.putExtras(extras);

            Intent dismissIntent = new Intent(context, NotificationDismissedReceiver.class);
            dismissIntent.putExtras(extras);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one dismiss PendingIntent and
            // overwrites its extras, so only the latest notification's extras reach
            // NotificationDismissedReceiver.
            builder.setDeleteIntent(PendingIntent.getBroadcast(context.getApplicationContext(), 0, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }

        // Both PendingIntents are immutable, as Android 12+ requires.
        // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous tap intent, so only the
        // newest notification's intent stays valid.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);

        return builder;
    }

    public static int getStoredCount(Context context) {
        return PreferenceManager.getInstance().getNotificationCounter(context);
    }

    public static String getStoredHistory(Context context) {
        return PreferenceManager.getInstance().getNotificationMessage(context);
    }

    public static int addCount(Context context, int count) {
        // Read, add, write on the stored counter; e.g. a stored 3 plus a count of 1 saves and
        // returns 4.
        int storedCount = getStoredCount(context);
        int total = count + storedCount;
        setStoredCount(context, total);
        return total;
    }

    public static String appendHistory(Context context, String text) {

        String history = getStoredHistory(context);

        int count = getStoredCount(context);

        // Once the count passes 5, the oldest entry is dropped before appending, so the history
        // keeps the latest five when one entry is added per count. E.g. "a|b|c|d|e|" with count 6
        // and text f becomes "b|c|d|e|f|". A '|' inside text is split as an extra entry.
        if (count > 5) {
            int startIndex = 1;

            String firstRemovedContent;
            String[] languageArr = history.split("\\|");

            firstRemovedContent = "";

            for (int i = startIndex; i < languageArr.length; i++) {
                firstRemovedContent += languageArr[i] + "|";
            }

            history = firstRemovedContent + text + "|";
        } else {
            history += text + "|";
        }

        setStoredHistory(context, history);
        return history;
    }

    private static void sendNotification(Context context, String title, String messageBody, String type, String link, HashMap<String, String> data) {

        try {

            Logger.debug("sendNotification22");

            String contentTitle = title;
            String contentText;

            // The counter is raised before the branch, so 1 means this is the first stored
            // message, and any higher value selects the merged view.
            int count = addCount(context, 1);

            if (count == 1) {
                contentText = messageBody;
                appendHistory(context, title + ":" + messageBody + "\n");
            } else {
                // The title comes from a format resource filled with the count. The big text
                // becomes all history entries joined, each already ending in a newline.
                contentTitle = String.format(context.getResources().getString(R.string.notification_multiple_message_content), count);
                contentText = context.getResources().getString(R.string.notification_multiple_message_tap_to_expand);

                String text = appendHistory(context, title + ":" + messageBody + "\n");

                StringBuilder full = new StringBuilder();
                String[] englishArr = text.split("\\|");

                for (String itemText : englishArr) {
                    full.append(itemText);
                }

                messageBody = full.toString();
            }


            NotificationCompat.Builder builder = buildBuilder(context, type, link, data);
            builder.setContentTitle(contentTitle).setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
            ;

            builder.setContentText(contentText).setPriority(Notification.PRIORITY_MAX);

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            final Notification notification = builder.build();
            // Fixed id 100 replaces the previous notification rather than adding another.
            notificationManager.notify(100 /* ID of notification */, notification);
        } catch (Exception exception) {
            // Any failure is printed and swallowed, and the counter and history may already have
            // been updated.
            exception.printStackTrace();
        }
    }

    public static void setStoredCount(Context context, int count) {
        PreferenceManager.getInstance().setNotificationCounter(context, count);
    }

    public static void setStoredHistory(Context context, String history) {
        PreferenceManager.getInstance().setNotificationMessage(context, history);
    }

    private static void showGroupNotification(Context context, String title, String messageBody, String type, String link, HashMap<String, String> data) {
        Logger.debug("showGroupNotification 33");
        // Incremented before use, so the first per-message id is 1.
        notificationCount++;
        NotificationCompat.Builder builder = buildBuilder(context, type, link, data);
        builder.setContentTitle(title).setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));
        builder.setContentText(messageBody).setPriority(Notification.PRIORITY_MAX);


        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        final Notification notification = builder.build();
        // The first post uses fixed id 100 and replaces whatever was shown under that id.
        notificationManager.notify(100 /* ID of notification */, notification);

        // On API 26 and above the builder gets the DEFAULT channel and GROUP_ALERT_SUMMARY before
        // the second build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            builder.setChannelId(new ChannelHelper(context).getChannel(ChannelConfig.ChannelKind.DEFAULT).getId());

            builder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY);
        }

        // The second post, under the counter id, keeps each message as its own notification
        // alongside the one at id 100.
        notificationManager.notify(notificationCount /* ID of notification */, builder.build());
    }

    public static void handleMessage(Context context, Map<String,String> data) {

        String title = "";
        String body = "";
        String type = "";
        String link = "";
        String _dId = "";
        String _mId = "";
        HashMap<String, String> extraData = null;
        // A null map leaves every field empty and skips tracking. Missing keys yield a null title
        // or body.
        if(data != null) {
            title = data.get("title");
            body = data.get("message");
            type = data.get("context");
            _dId = data.get("_dId");
            _mId = data.get("_mId");
            // Messages carrying both _dId and _mId read their text from "body" instead of
            // "message" and fire a "tracking" event with action "7". That same map becomes the
            // notification extras; other messages get no extras.
            if (_dId != null && _mId != null) {
                extraData = new HashMap<>();
                body = data.get("body");

                extraData.put("deliveryId", _dId);
                extraData.put("broadlogId", _mId);
                extraData.put("action", "7");
                DeeplinkDispatcher.getInstance().onEvent("tracking", extraData);
            }
        }

        // API 24 and above gets per-message notifications; older levels get the merged counter
        // view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            showGroupNotification(context, title, body, type, link, extraData);
        } else {
            sendNotification(context, title, body, type, link, extraData);
        }

    }
}
