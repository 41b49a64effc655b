package app.huawei.api.endpoint;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Un-acknowledged card requests of the signed-in customer. The stand-in server routes the same PATH.
 */
public class CardListEndpoint extends BaseHandler {
    public static final String PATH = "card/unacked-requests";

    public CardListEndpoint(DeviceInfo client) {
        this.client = client;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getCardApiBaseUrl() + PATH;
    }
}
