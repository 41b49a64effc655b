package app.huawei.api.endpoint;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Card alias and notification switch; the path ends with the card id. The stand-in server routes the same PATH.
 */
public class UpdateCardAliasEndpoint extends BaseHandler {
    public static final String PATH = "card/alias/";

    private final String cardId;

    public UpdateCardAliasEndpoint(DeviceInfo client, String cardId) {
        this.client = client;
        this.cardId = cardId;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getCardApiBaseUrl() + PATH + cardId;
    }
}
