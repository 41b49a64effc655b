package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * Gives the channel of a kind, creating it on first use.
 */
public class ChannelHelper {

    private final Context context;

    public ChannelHelper(Context context) {
        this.context = context;
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public NotificationChannel getChannel(ChannelConfig.ChannelKind kind) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = notificationManager.getNotificationChannel(kind.id);
        if (channel == null) {
            channel = new NotificationChannel(kind.id, context.getString(kind.nameRes), kind.importance);
            notificationManager.createNotificationChannel(channel);
        }
        return channel;
    }
}
