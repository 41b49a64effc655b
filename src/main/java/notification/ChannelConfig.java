package notification;

import android.app.NotificationManager;

import com.brabeto.tourist.R;

/**
 * The notification channels the app posts to: id, name and importance of each.
 */
public class ChannelConfig {

    public enum ChannelKind {
        DEFAULT("default", R.string.notification_channel_default, NotificationManager.IMPORTANCE_HIGH);

        final String id;
        final int nameRes;
        final int importance;

        ChannelKind(String id, int nameRes, int importance) {
            this.id = id;
            this.nameRes = nameRes;
            this.importance = importance;
        }
    }
}
