package com.brabeto.tourist.manager.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.brabeto.tourist.ui.general.activities.MainRedirectorActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import core2.PreferenceManager;
import stubs.tracking.StandInTracker;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void installServices(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void newTokenIsStoredOnlyFromTheServicesInUse() {
        installServices("com.huawei.hwid");
        Robolectric.setupService(FirebaseNotificationManagerImpl.class).onNewToken("fcm-token");
        assertEquals("", PreferenceManager.getInstance().getGcmToken(app));

        Robolectric.setupService(HuaweiNotificationManagerImpl.class).onNewToken("hms-token");
        assertEquals("hms-token", PreferenceManager.getInstance().getGcmToken(app));

        installServices("com.google.android.gms");
        Robolectric.setupService(FirebaseNotificationManagerImpl.class).onNewToken("fcm-token");
        assertEquals("fcm-token", PreferenceManager.getInstance().getGcmToken(app));
    }

    @Test
    public void firebaseMessageBecomesNotificationOpeningTheLauncher() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "Top-up");
        bundle.putString("message", "Your card was topped up");
        Robolectric.setupService(FirebaseNotificationManagerImpl.class).onMessageReceived(new RemoteMessage(bundle));

        Notification notification = lastNotification();
        assertEquals("Top-up", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainRedirectorActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                tap.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void trackedHmsMessageDismissedIsReported() throws Exception {
        StandInTracker tracker = StandInTracker.getInstance();
        Map<String, String> data = new HashMap<>();
        data.put("title", "Offer");
        data.put("body", "Collect your reward");
        data.put("_dId", "d1");
        data.put("_mId", "m1");
        Robolectric.setupService(HuaweiNotificationManagerImpl.class)
                .onMessageReceived(new com.huawei.hms.push.RemoteMessage(null, data));

        assertEquals("tracking", tracker.eventTypes.get(tracker.eventTypes.size() - 1));
        HashMap<String, String> received = tracker.eventParams.get(tracker.eventParams.size() - 1);
        assertEquals("d1", received.get("deliveryId"));
        assertEquals("m1", received.get("broadlogId"));
        Notification notification = lastNotification();
        assertEquals("d1", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("deliveryId"));
        notification.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        HashMap<String, Object> dismissed = tracker.params.get(tracker.params.size() - 1);
        assertEquals("d1", dismissed.get("deliveryId"));
        assertEquals("m1", dismissed.get("broadlogId"));
        assertEquals("1", dismissed.get("action"));
    }

    @Test
    public void dismissingTheNewerOfTwoTrackedMessagesReportsItsOwnIds() throws Exception {
        StandInTracker tracker = StandInTracker.getInstance();
        for (String n : new String[] {"1", "2"}) {
            Map<String, String> data = new HashMap<>();
            data.put("title", "Offer " + n);
            data.put("_dId", "d" + n);
            data.put("_mId", "m" + n);
            Robolectric.setupService(HuaweiNotificationManagerImpl.class)
                    .onMessageReceived(new com.huawei.hms.push.RemoteMessage(null, data));
        }
        // Id 100 always holds the newest message.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100).deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        HashMap<String, Object> dismissed = tracker.params.get(tracker.params.size() - 1);
        assertEquals("d2", dismissed.get("deliveryId"));
        assertEquals("m2", dismissed.get("broadlogId"));
    }

    private Notification lastNotification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertNotNull(all);
        return all.get(all.size() - 1);
    }
}
