/*
 * Lifecycle ViewModel keeping a payment screen's state: currency rate, limit, balance and fee
 * amounts, the payment response, a timestamp, loaded and processing flags, and four task objects.
 * The tasks exist only after initModels, so their getters return null before it. A second call
 * replaces them with fresh instances.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import java.math.BigDecimal;

import app.crypto.CurrencyRate;
import app.crypto.DoPaymentResponse;

import app.task.AmountTask;
import app.task.ProfileTask;
import app.task.StatusCheckTask;
import app.task.WalletTask;

public class PaymentViewModel extends ViewModel {
    private CurrencyRate paymentInfo;
    /**
     * Limit and balance start at BigDecimal.ZERO, so arithmetic on them works before any setter
     * runs; feeAmount, originalAmount and transactionDetail start as null.
     */
    private BigDecimal limitAmount = BigDecimal.ZERO;
    private AmountTask summary;
    private WalletTask feeInfo;
    private ProfileTask statusModel;
    /**
     * Both flags start false and change only through their setters; nothing here links one flag to
     * the other.
     */
    private boolean loaded = false;
    private BigDecimal originalAmount;
    private DoPaymentResponse transactionDetail;
    private BigDecimal feeAmount;
    private boolean processing = false;
    private BigDecimal balanceAmount = BigDecimal.ZERO;
    /**
     * Stays 0 until setTimestamp is called; its unit is whatever the caller passes.
     */
    private long timestamp;
    private StatusCheckTask detailModel;

    public CurrencyRate getPaymentInfo() {
        return paymentInfo;
    }

    public BigDecimal getLimitAmount() {
        return limitAmount;
    }

    public StatusCheckTask getDetailModel() {
        return detailModel;
    }

    public AmountTask getSummary() {
        return summary;
    }

    public DoPaymentResponse getTransactionDetail() {
        return transactionDetail;
    }

    public WalletTask getFeeInfo() {
        return feeInfo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ProfileTask getStatusModel() {
        return statusModel;
    }

    public BigDecimal getFeeAmount() {
        return feeAmount;
    }

    public BigDecimal getOriginalAmount() {
        return originalAmount;
    }

    public BigDecimal getBalanceAmount() {
        return balanceAmount;
    }

    public void initModels() {
        summary = new AmountTask();
        feeInfo = new WalletTask();
        statusModel = new ProfileTask();
        detailModel = new StatusCheckTask();
    }

    public boolean isProcessing() {
        return processing;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    public void setPaymentInfo(CurrencyRate paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public void setLimitAmount(BigDecimal limitAmount) {
        this.limitAmount = limitAmount;
    }

    public void setTransactionDetail(DoPaymentResponse transactionDetail) {
        this.transactionDetail = transactionDetail;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setFeeAmount(BigDecimal feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setBalanceAmount(BigDecimal balanceAmount) {
        this.balanceAmount = balanceAmount;
    }
}
