package app.huawei.api.endpoint;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Deletes a card; the path ends with the card id. The stand-in server routes the same PATH.
 */
public class DeleteCardEndpoint extends BaseHandler {
    public static final String PATH = "card/delete/";

    private final String cardId;

    public DeleteCardEndpoint(DeviceInfo client, String cardId) {
        this.client = client;
        this.cardId = cardId;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getCardApiBaseUrl() + PATH + cardId;
    }
}
