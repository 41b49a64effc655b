package app.huawei.api.endpoint;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Payment for a new card. The stand-in server routes the same PATH.
 */
public class IssuePaymentEndpoint extends BaseHandler {
    public static final String PATH = "so/issue-payment";

    public IssuePaymentEndpoint(DeviceInfo client) {
        this.client = client;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getCardApiBaseUrl() + PATH;
    }
}
