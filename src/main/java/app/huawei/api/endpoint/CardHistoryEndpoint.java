package app.huawei.api.endpoint;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Issue and top-up history of the encrypted card list. The stand-in server routes the same PATH.
 */
public class CardHistoryEndpoint extends BaseHandler {
    public static final String PATH = "card/history";

    public CardHistoryEndpoint(DeviceInfo client) {
        this.client = client;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getCardApiBaseUrl() + PATH;
    }
}
