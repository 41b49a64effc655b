package authurl;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Device registration (POST). The stand-in server routes the same PATH.
 */
public class DeviceRegisterUrl extends BaseHandler {
    public static final String PATH = "auth/device/register";

    public DeviceRegisterUrl(DeviceInfo client) {
        this.client = client;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getApiBaseUrl() + PATH;
    }
}
