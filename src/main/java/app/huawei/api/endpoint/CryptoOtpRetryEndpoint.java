package app.huawei.api.endpoint;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Crypto OTP again for a pending transfer; the path ends with the card id. The stand-in server routes the same PATH.
 */
public class CryptoOtpRetryEndpoint extends BaseHandler {
    public static final String PATH = "so/crypto-otp-retry/";

    private final String cardId;

    public CryptoOtpRetryEndpoint(DeviceInfo client, String cardId) {
        this.client = client;
        this.cardId = cardId;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getCardApiBaseUrl() + PATH + cardId;
    }
}
