package authurl;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * App version report (POST). The stand-in server routes the same PATH.
 */
public class AppVersionUrl extends BaseHandler {
    public static final String PATH = "auth/app-version";

    public AppVersionUrl(DeviceInfo client) {
        this.client = client;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getApiBaseUrl() + PATH;
    }
}
