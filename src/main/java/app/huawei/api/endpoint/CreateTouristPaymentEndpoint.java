package app.huawei.api.endpoint;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Credit-card top-up payment; the path ends with the card id. The stand-in server routes the same PATH.
 */
public class CreateTouristPaymentEndpoint extends BaseHandler {
    public static final String PATH = "payment/topup/";

    private final String cardId;

    public CreateTouristPaymentEndpoint(DeviceInfo client, String cardId) {
        this.client = client;
        this.cardId = cardId;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getCardApiBaseUrl() + PATH + cardId;
    }
}
