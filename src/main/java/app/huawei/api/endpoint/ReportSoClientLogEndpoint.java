package app.huawei.api.endpoint;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Reports a card operation outcome; the path ends with the card id. The stand-in server routes the same PATH.
 */
public class ReportSoClientLogEndpoint extends BaseHandler {
    public static final String PATH = "so/client-log/";

    private final String cardId;

    public ReportSoClientLogEndpoint(DeviceInfo client, String cardId) {
        this.client = client;
        this.cardId = cardId;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getCardApiBaseUrl() + PATH + cardId;
    }
}
