package settingurl;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * App compatibility check (POST). The stand-in server routes the same PATH.
 */
public class AppCompatibilityUrl extends BaseHandler {
    public static final String PATH = "setting/app-compatibility";

    public AppCompatibilityUrl(DeviceInfo client) {
        this.client = client;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getApiBaseUrl() + PATH;
    }
}
