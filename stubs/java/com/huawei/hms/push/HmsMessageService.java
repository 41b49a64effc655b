// Stand-in for com.huawei.hms.push.HmsMessageService of HMS Push (not served): the service HMS Core
// starts for MESSAGING_EVENT; subclasses get each message and each new token.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
