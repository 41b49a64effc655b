package authurl;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Sign-in with the device token (POST). The stand-in server routes the same PATH.
 */
public class SignInUrl extends BaseHandler {
    public static final String PATH = "auth/sign-in";

    public SignInUrl(DeviceInfo client) {
        this.client = client;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getApiBaseUrl() + PATH;
    }
}
