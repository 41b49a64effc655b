package viewmodel;

import java.math.BigDecimal;

import app.model2.Transaction;
import app.task.OrderStatusTask;
import app.task.RecordQueryTask;
import provision.HuaweiProvisionViewModelBase;

/**
 * First tap of a card transfer: the card read on the tap (transaction, number, remaining value that
 * becomes the refund amount), the SE id, and the two server calls: verify the transfer
 * (verifyCardTransfer) and, for a transfer left half done, crypto OTP retry.
 */
public class HuaweiCardTransferViewModel extends HuaweiProvisionViewModelBase {

    private final RecordQueryTask cryptoOtpRetryViewModel = new RecordQueryTask();
    private final OrderStatusTask setSeIdViewModel = new OrderStatusTask();

    private String seId;
    private Transaction transaction;
    private String cardNumber;
    private BigDecimal remainingValue;
    private long retryStartTime;
    private String errorMessage;
    private int otherErrorMessageRes;

    public RecordQueryTask getCryptoOtpRetryViewModel() {
        return cryptoOtpRetryViewModel;
    }

    public OrderStatusTask getSetSeIdViewModel() {
        return setSeIdViewModel;
    }

    public String getSeId() {
        return seId;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setRemainingValue(BigDecimal remainingValue) {
        this.remainingValue = remainingValue;
    }

    /** The card's remaining value is what the refund info carries as its amount. */
    public BigDecimal getRefundAmount() {
        return remainingValue;
    }

    public long getRetryStartTime() {
        return retryStartTime;
    }

    public void setRetryStartTime(long retryStartTime) {
        this.retryStartTime = retryStartTime;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getOtherErrorMessageRes() {
        return otherErrorMessageRes;
    }

    public void setOtherErrorMessageRes(int otherErrorMessageRes) {
        this.otherErrorMessageRes = otherErrorMessageRes;
    }
}
