package app.huawei.api.endpoint;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Saves the refund name and e-mail; the path ends with the card id. The stand-in server routes the same PATH.
 */
public class UpdateCustomerRefundInfoEndpoint extends BaseHandler {
    public static final String PATH = "card/refund-info-update/";

    private final String cardId;

    public UpdateCustomerRefundInfoEndpoint(DeviceInfo client, String cardId) {
        this.client = client;
        this.cardId = cardId;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getCardApiBaseUrl() + PATH + cardId;
    }
}
