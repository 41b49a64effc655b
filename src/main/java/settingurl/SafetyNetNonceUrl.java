package settingurl;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Attestation nonce (GET). The stand-in server routes the same PATH.
 */
public class SafetyNetNonceUrl extends BaseHandler {
    public static final String PATH = "setting/attestation/nonce";

    public SafetyNetNonceUrl(DeviceInfo client) {
        this.client = client;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getApiBaseUrl() + PATH;
    }
}
