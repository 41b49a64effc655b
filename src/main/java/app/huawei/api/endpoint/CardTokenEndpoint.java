package app.huawei.api.endpoint;

import app.crypto.DoPaymentResponse;
import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Card token for a top-up payment; the path ends with its topUpRequestId. The stand-in server routes the same PATH.
 */
public class CardTokenEndpoint extends BaseHandler {
    public static final String PATH = "payment/token/";

    private final DoPaymentResponse payment;

    public CardTokenEndpoint(DeviceInfo client, DoPaymentResponse payment) {
        this.client = client;
        this.payment = payment;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getCardApiBaseUrl() + PATH + payment.getTopUpRequestId();
    }
}
