package viewmodel;

import androidx.lifecycle.ViewModel;

import com.brabeto.androidsdk.model.huawei.HuaweiGetRefundInfoResponse;

import app.validation.Validator;

/**
 * Holds what the refund detail and confirm screens show across re-creation: the server's refund
 * quote, the card alias, and (confirm screen) the e-mail validator.
 */
public class RefundConfirmViewModel extends ViewModel {

    private HuaweiGetRefundInfoResponse refundInfo;
    private String cardAlias;
    private Validator validator;

    public void load() {
    }

    public HuaweiGetRefundInfoResponse getRefundInfo() {
        return refundInfo;
    }

    public void setRefundInfo(HuaweiGetRefundInfoResponse refundInfo) {
        this.refundInfo = refundInfo;
    }

    public String getCardAlias() {
        return cardAlias;
    }

    public void setCardAlias(String cardAlias) {
        this.cardAlias = cardAlias;
    }

    public Validator getValidator() {
        return validator;
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }
}
