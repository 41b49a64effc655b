package app.huawei.api.endpoint;

import app.platform.DeviceInfo;
import base.BaseHandler;
import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationRequest;
import config.ServerUrls;

/**
 * Signs a card operation; the path ends with the card id and the operation type. The stand-in server routes the same PATH.
 */
public class HuaweiCardOperationEndpoint extends BaseHandler {
    public static final String PATH = "so/operation/";

    private final HuaweiCardOperationRequest request;

    public HuaweiCardOperationEndpoint(DeviceInfo client, HuaweiCardOperationRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getCardApiBaseUrl() + PATH + request.getCardId() + "/" + request.getOperationType().name();
    }
}
