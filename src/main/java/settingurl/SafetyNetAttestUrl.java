package settingurl;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Attestation verdict (POST, form body). The stand-in server routes the same PATH.
 */
public class SafetyNetAttestUrl extends BaseHandler {
    public static final String PATH = "setting/attestation/verify";

    public SafetyNetAttestUrl(DeviceInfo client) {
        this.client = client;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getApiBaseUrl() + PATH;
    }
}
