package provision;

import com.brabeto.tourist.pojo.IncompleteInfo;
import com.brabeto.tourist.pojo.RefundInfoImpl;
import com.google.gson.JsonObject;

import app.crypto.IssueSoResult;
import app.json.JsonMapper;
import app.task.PaymentReferenceTask;
import app.wallet.CardSource;

/**
 * Second tap of a card transfer: the backed-up transfer (refund info, SE id, issuer id, wallet
 * account id = mid), the tap's messages, the incomplete record of a half-done tap, and the crypto OTP
 * call that follows a good tap. Until the crypto OTP answers, the issue result is the transfer
 * request itself (its id is the refund info's id).
 */
public class SecondTapViewModel extends HuaweiProvisionViewModelBase {

    private final CryptoOtpRequest cryptoViewModel = new CryptoOtpRequest();
    private RefundInfoImpl refundInfo;
    private String mid;
    private String issuerId;
    private String seId;
    private String fallbackMessage;
    private String octopusNoMessage;
    private int defaultErrorCode;
    private IncompleteInfo incompleteInfo;

    /** backend cryptoOtp(seId, mid, cardId): the card id is the account the card moves to. */
    public class CryptoOtpRequest extends PaymentReferenceTask {
        private CardSource cardSource;
        private String transferRequestId;

        public void setCardAccountId(String cardAccountId) {
            setVerifyCode(cardAccountId);
        }

        public void setCardSource(CardSource cardSource) {
            this.cardSource = cardSource;
        }

        public void setTransferRequestId(String transferRequestId) {
            this.transferRequestId = transferRequestId;
        }

        public void requestCryptoOtp() {
            setCardNumber(seId);
            setReferenceNo(mid);
            execute();
        }

        public androidx.lifecycle.LiveData<event.Event<IssueSoResult>> getCryptoOtpLiveData() {
            return getSuccessLiveData();
        }
    }

    public CryptoOtpRequest getCryptoViewModel() {
        return cryptoViewModel;
    }

    public void setRefundInfo(RefundInfoImpl refundInfo) {
        this.refundInfo = refundInfo;
        if (refundInfo != null && getIssueSoResult() == null) {
            JsonObject transfer = new JsonObject();
            transfer.addProperty("issueRequestId", refundInfo.getRefundId());
            transfer.addProperty("transferRequestId", refundInfo.getRefundId());
            setIssueSoResult(JsonMapper.getGson().fromJson(transfer, IssueSoResult.class));
        }
    }

    public RefundInfoImpl getRefundInfo() {
        return refundInfo;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }

    /** The issuer id the wallet issues the moved card under (the transfer answer's product). */
    public String getCardId() {
        return issuerId;
    }

    /** The physical card's number: the account the card moves to. */
    public String getCardAccountId() {
        return refundInfo == null ? null : refundInfo.getTripName();
    }

    public CardSource getCardSource() {
        return CardSource.READER_MODE;
    }

    public void setCode1Message(String message) {
        this.fallbackMessage = message;
    }

    public String getFallbackMessage() {
        return fallbackMessage;
    }

    public void setCode47Message(String message) {
        this.octopusNoMessage = message;
    }

    public String getOctopusNoMessage() {
        return octopusNoMessage;
    }

    public void setCodeOtherMessageRes(int res) {
        this.defaultErrorCode = res;
    }

    public int getDefaultErrorCode() {
        return defaultErrorCode;
    }

    public IncompleteInfo getIncompleteInfo() {
        return incompleteInfo;
    }

    public void setIncompleteInfo(IncompleteInfo incompleteInfo) {
        this.incompleteInfo = incompleteInfo;
    }
}
