package app.huawei.api.endpoint;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Card details for the encrypted id list. The stand-in server routes the same PATH.
 */
public class SyncSoInfoEndpoint extends BaseHandler {
    public static final String PATH = "card/so-info";

    public SyncSoInfoEndpoint(DeviceInfo client) {
        this.client = client;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getCardApiBaseUrl() + PATH;
    }
}
