package app.huawei.api.endpoint;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Card backup before a refund; the path ends with the card id. The stand-in server routes the same PATH.
 */
public class BackupCardEndpoint extends BaseHandler {
    public static final String PATH = "card/backup/";

    private final String cardId;

    public BackupCardEndpoint(DeviceInfo client, String cardId) {
        this.client = client;
        this.cardId = cardId;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getCardApiBaseUrl() + PATH + cardId;
    }
}
