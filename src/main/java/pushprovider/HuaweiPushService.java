package pushprovider;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;

import app.logging.Logger;
import core.AppConfig;
import push.PushService;

/**
 * HMS push: asks HMS Core for the token. An empty answer means the token comes later through
 * HuaweiNotificationManagerImpl.onNewToken.
 */
public class HuaweiPushService implements PushService {

    private static final String TOKEN_SCOPE = "HCM";

    @Override
    public void start(final Context context, final TokenListener listener) {
        // getToken blocks, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = HmsInstanceId.getInstance(context).getToken(AppConfig.APP_ID, TOKEN_SCOPE);
                    if (!TextUtils.isEmpty(token)) {
                        listener.onToken(token);
                    }
                } catch (Exception e) {
                    Logger.error("huawei getToken failed", e);
                }
            }
        }).start();
    }
}
