package app.huawei.api.endpoint;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Crypto OTP for a card transfer; the path ends with the card id. The stand-in server routes the same PATH.
 */
public class CryptoOtpEndpoint extends BaseHandler {
    public static final String PATH = "so/crypto-otp/";

    private final String cardId;

    public CryptoOtpEndpoint(DeviceInfo client, String cardId) {
        this.client = client;
        this.cardId = cardId;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getCardApiBaseUrl() + PATH + cardId;
    }
}
