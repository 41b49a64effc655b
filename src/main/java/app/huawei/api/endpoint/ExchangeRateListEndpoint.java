package app.huawei.api.endpoint;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Exchange rates of the listed currencies. The stand-in server routes the same PATH.
 */
public class ExchangeRateListEndpoint extends BaseHandler {
    public static final String PATH = "rate/list";

    public ExchangeRateListEndpoint(DeviceInfo client) {
        this.client = client;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getCardApiBaseUrl() + PATH;
    }
}
