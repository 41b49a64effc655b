package app.huawei.api.endpoint;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Stored refund name and e-mail (encrypted reply); the path ends with the card id. The stand-in server routes the same PATH.
 */
public class CustomerRefundInfoEndpoint extends BaseHandler {
    public static final String PATH = "card/refund-info/";

    private final String cardId;

    public CustomerRefundInfoEndpoint(DeviceInfo client, String cardId) {
        this.client = client;
        this.cardId = cardId;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getCardApiBaseUrl() + PATH + cardId;
    }
}
