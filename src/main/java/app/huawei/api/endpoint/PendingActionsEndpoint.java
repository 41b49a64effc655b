package app.huawei.api.endpoint;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Pending actions of the listed cards. The stand-in server routes the same PATH.
 */
public class PendingActionsEndpoint extends BaseHandler {
    public static final String PATH = "card/pending-actions";

    public PendingActionsEndpoint(DeviceInfo client) {
        this.client = client;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getCardApiBaseUrl() + PATH;
    }
}
