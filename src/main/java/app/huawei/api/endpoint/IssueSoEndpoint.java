package app.huawei.api.endpoint;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Issues the paid card; the path ends with the payment request id. The stand-in server routes the same PATH.
 */
public class IssueSoEndpoint extends BaseHandler {
    public static final String PATH = "so/issue/";

    private final String paymentRequestId;

    public IssueSoEndpoint(DeviceInfo client, String paymentRequestId) {
        this.client = client;
        this.paymentRequestId = paymentRequestId;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getCardApiBaseUrl() + PATH + paymentRequestId;
    }
}
