package app.huawei.api.endpoint;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Products a new card can be issued as. The stand-in server routes the same PATH.
 */
public class ProductListEndpoint extends BaseHandler {
    public static final String PATH = "product/list";

    public ProductListEndpoint(DeviceInfo client) {
        this.client = client;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getCardApiBaseUrl() + PATH;
    }
}
