/*
 * Process-wide holder of the push provider, created once by the holder class on the first
 * getInstance call. On first use, init picks Google or Huawei from ServicesChecker and keeps that
 * PushService. Each init call then starts the service with the given listener. Any other platform
 * result leaves no service, and init does nothing.
 */
package push;

import android.content.Context;

import app.logging.Logger;
import app.services.ServicesChecker;

import pushprovider.GooglePushService;
import pushprovider.HuaweiPushService;

public class PushManager {

    private PushService service;

    private static class InstanceHolder {

        public static final PushManager INSTANCE = new PushManager();
    }


    public static PushManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void init(Context context,  PushService.TokenListener listener) {
        ServicesChecker.ServicesType platform = ServicesChecker.getInstance().getServicesType(context, null);
        Logger.debug("start init service" + platform);
        if(service == null) {
            switch (platform) {
                case GOOGLE:
                    service = new GooglePushService();
                    break;
                case HUAWEI:
                    service = new HuaweiPushService();
                    break;
            }
        }
        if(service != null) {
            service.start(context, listener);
        }
    }

}
