package app.huawei.api.endpoint;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Checks a physical card before it moves into the wallet. The stand-in server routes the same PATH.
 */
public class VerifyCardTransferEndpoint extends BaseHandler {
    public static final String PATH = "card/transfer/verify";

    public VerifyCardTransferEndpoint(DeviceInfo client) {
        this.client = client;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getCardApiBaseUrl() + PATH;
    }
}
