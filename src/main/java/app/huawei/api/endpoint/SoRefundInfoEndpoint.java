package app.huawei.api.endpoint;

import app.crypto.RefundInfoRequest;
import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Refund amounts and channels; the path ends with the card id. The stand-in server routes the same PATH.
 */
public class SoRefundInfoEndpoint extends BaseHandler {
    public static final String PATH = "so/refund-info/";

    private final RefundInfoRequest request;

    public SoRefundInfoEndpoint(DeviceInfo client, RefundInfoRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getCardApiBaseUrl() + PATH + request.getCardId();
    }
}
