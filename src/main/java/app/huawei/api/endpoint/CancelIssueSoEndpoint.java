package app.huawei.api.endpoint;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Cancels an issue request; the path ends with its id. The stand-in server routes the same PATH.
 */
public class CancelIssueSoEndpoint extends BaseHandler {
    public static final String PATH = "so/issue-cancel/";

    private final String issueRequestId;

    public CancelIssueSoEndpoint(DeviceInfo client, String issueRequestId) {
        this.client = client;
        this.issueRequestId = issueRequestId;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getCardApiBaseUrl() + PATH + issueRequestId;
    }
}
