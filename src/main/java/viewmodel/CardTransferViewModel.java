package viewmodel;

import androidx.lifecycle.ViewModel;

import com.brabeto.tourist.pojo.RefundInfoImpl;

import app.task.RefundTask;
import app.validation.Validator;

/**
 * The details step of a card transfer: the refund info of the verified transfer, the SE id, issuer
 * id and wallet account id (mid), the card number / check digit validators, and the server call that
 * backs the physical card up (backupCard) before the second tap.
 */
public class CardTransferViewModel extends ViewModel {

    private RefundTask prepareBackupCardManager;
    private RefundInfoImpl refundInfo;
    private String issuerId;
    private String seId;
    private String mid;
    private Validator cardNumberValidator;
    private Validator checkDigitValidator;

    public void init() {
        if (prepareBackupCardManager == null) {
            prepareBackupCardManager = new RefundTask();
        }
    }

    public RefundTask getPrepareBackupCardManager() {
        return prepareBackupCardManager;
    }

    public RefundInfoImpl getRefundInfo() {
        return refundInfo;
    }

    public void setRefundInfo(RefundInfoImpl refundInfo) {
        this.refundInfo = refundInfo;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getSeId() {
        return seId;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public Validator getCardNumberValidator() {
        return cardNumberValidator;
    }

    public void setCardNumberValidator(Validator cardNumberValidator) {
        this.cardNumberValidator = cardNumberValidator;
    }

    public Validator getCheckDigitValidator() {
        return checkDigitValidator;
    }

    public void setCheckDigitValidator(Validator checkDigitValidator) {
        this.checkDigitValidator = checkDigitValidator;
    }
}
