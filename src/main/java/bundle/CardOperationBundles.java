package bundle;

import android.os.Bundle;

import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationRequest;
import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationResult;
import com.brabeto.androidsdk.model.huawei.HuaweiGetRefundInfoResponse;
import com.brabeto.androidsdk.model.huawei.ProductData;
import com.brabeto.tourist.pojo.AgreementType;
import com.brabeto.tourist.pojo.CardOperationResponseImpl;
import com.brabeto.tourist.pojo.LaunchCheck;
import com.brabeto.tourist.pojo.ProductDataImpl;
import com.brabeto.tourist.pojo.RefundInfoImpl;

import app.card2.CardData;
import app.wallet.CardSource;

/**
 * Builds the extras of the screens started for card operations, provisioning, refunds and checks, under the keys
 * the started screens read. Enums travel as their ordinal.
 */
public class CardOperationBundles {

    public static Bundle forLaunchCheck(LaunchCheck launchCheck) {
        Bundle bundle = new Bundle();
        bundle.putInt("SERVICE_TYPE", launchCheck.ordinal());
        return bundle;
    }

    public static Bundle buildPdfExtras(AgreementType agreementType) {
        Bundle bundle = new Bundle();
        bundle.putInt("PDF_TYPE", agreementType.ordinal());
        return bundle;
    }

    /**
     * The operation request with its extras (AMOUNT, HUAWEI_AUTHENTICATION_BIZTYPE, NO_AUTHENTICATION, ...).
     */
    public static Bundle buildOperationBundle(HuaweiCardOperationRequest request, Bundle operationBundle) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("HUAWEI_CARD_OPERATION_REQUEST", request);
        bundle.putBundle("HUAWEI_CARD_OPERATION_BUNDLE", operationBundle);
        return bundle;
    }

    public static Bundle withRequest(HuaweiCardOperationRequest request, Bundle operationBundle) {
        return buildOperationBundle(request, operationBundle);
    }

    public static Bundle buildRequestBundle(HuaweiCardOperationRequest request, Bundle operationBundle) {
        return buildOperationBundle(request, operationBundle);
    }

    public static Bundle createCheckingBundle(HuaweiCardOperationRequest request, Bundle operationBundle) {
        return buildOperationBundle(request, operationBundle);
    }

    public static Bundle createExtras(HuaweiCardOperationRequest request, Bundle operationBundle) {
        return buildOperationBundle(request, operationBundle);
    }

    public static Bundle createOperationBundle(HuaweiCardOperationRequest request, String cardNumber,
                                               Bundle operationBundle) {
        Bundle bundle = buildOperationBundle(request, operationBundle);
        bundle.putString("CARD_NUMBER", cardNumber);
        return bundle;
    }

    public static Bundle createHuaweiResultBundle(HuaweiCardOperationResult result) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("HUAWEI_CARD_OPERATION_RESULT", result);
        return bundle;
    }

    public static Bundle buildResultBundle(HuaweiCardOperationResult result, boolean unack) {
        Bundle bundle = createHuaweiResultBundle(result);
        bundle.putBoolean("IS_UNACK", unack);
        return bundle;
    }

    public static Bundle createResponseBundle(CardOperationResponseImpl response) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("CARD_OPERATION_RESPONSE", response);
        return bundle;
    }

    public static Bundle forResponse(CardOperationResponseImpl response) {
        return createResponseBundle(response);
    }

    public static Bundle createSuccessBundle(CardData cardData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("CARD_DATA", cardData);
        return bundle;
    }

    public static Bundle createBaymaxBundle(String hexString, String cardNumber, String enquiryDate,
                                            boolean reactivate) {
        Bundle bundle = new Bundle();
        bundle.putString("BAYMAX_HEX_STRING", hexString);
        bundle.putString("CARD_NUMBER", cardNumber);
        bundle.putString("ENQUIRY_DATE", enquiryDate);
        bundle.putBoolean("IS_REACTIVATE", reactivate);
        return bundle;
    }

    public static Bundle buildRefundBundle(HuaweiGetRefundInfoResponse refundInfo, String cardAlias, String cardId) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("HUAWEI_GET_REFUND_INFO_RESPONSE", refundInfo);
        bundle.putString("CARD_ALIAS", cardAlias);
        bundle.putString("CARD_ID", cardId);
        return bundle;
    }

    public static Bundle buildRefundDescBundle(HuaweiGetRefundInfoResponse refundInfo, String cardAlias,
                                               String cardId) {
        return buildRefundBundle(refundInfo, cardAlias, cardId);
    }

    public static Bundle createCardTransferTncBundle(String seId) {
        Bundle bundle = new Bundle();
        bundle.putString("SE_ID", seId);
        return bundle;
    }

    public static Bundle createAmountInputBundle(String seId, ProductDataImpl productData) {
        Bundle bundle = createCardTransferTncBundle(seId);
        bundle.putParcelable("PRODUCT_DATA", productData);
        return bundle;
    }

    /**
     * The terms screen casts the product to ProductDataImpl, which keeps the image url it shows.
     */
    public static Bundle createProductTncBundle(String seId, ProductData productData, String imageUrl) {
        return createAmountInputBundle(seId, new ProductDataImpl(productData, imageUrl));
    }

    public static Bundle createRefundInfoBundle(RefundInfoImpl refundInfo, String seId, String issuerId) {
        Bundle bundle = createCardTransferTncBundle(seId);
        bundle.putParcelable("REFUND_INFO", refundInfo);
        bundle.putString("ISSUER_ID", issuerId);
        return bundle;
    }

    public static Bundle createCardTransferBundle(RefundInfoImpl refundInfo, String seId, String issuerId,
                                                  String mid) {
        Bundle bundle = createRefundInfoBundle(refundInfo, seId, issuerId);
        bundle.putString("MID", mid);
        return bundle;
    }

    public static Bundle createBundle(CardSource cardSource) {
        Bundle bundle = new Bundle();
        bundle.putInt("CARD_SOURCE", cardSource.ordinal());
        return bundle;
    }

    public static Bundle createCardSourceBundle(CardSource cardSource) {
        return createBundle(cardSource);
    }

    public static Bundle buildArguments(CardSource cardSource) {
        return createBundle(cardSource);
    }
}
