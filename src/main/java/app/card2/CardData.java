/*
 * Holds the result of reading or enquiring one card as a mutable bean. It covers balance, card
 * numbers, refund and reward state, add-value and purse-limit details, registration hex data and a
 * transaction history list. Callers fill it through setters and read it back through getters;
 * nothing is computed or validated, so each getter returns exactly what was last set.
 * Refund-related fields start at "false", "0" or zero, while the other fields stay null until set.
 * It is marked Serializable for Java serialization.
 */
package app.card2;

import androidx.annotation.Nullable;

import app.model2.Transaction;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CardData implements Serializable {

    /**
     * Kept as a string flag that starts as "false", so an instance never given this data returns
     * "false" rather than null.
     */
    private String proactiveFound = "false";

    /**
     * The count is a decimal string and the amount a BigDecimal, both starting at zero, so
     * toString on a fresh instance shows refundCount='0' and refundAmt=0 instead of null.
     */
    private String refundCount = "0";
    private BigDecimal refundAmt = BigDecimal.ZERO;
    /**
     * Primitive, so it is false until setRefundReminderShow runs and can never be null.
     */
    private boolean refundReminderShow;

    private String proactiveDone = "false";
    /**
     * Same zero defaults as the pending refund values above, so getRefundDoneAmt and
     * getRefundDoneCount return BigDecimal.ZERO and "0" until set.
     */
    private BigDecimal refundDoneAmt = BigDecimal.ZERO;
    private String refundDoneCount = "0";
    /**
     * String flag defaulting to "false"; the date beside it has no initializer and stays null
     * until setLastRefundDate runs.
     */
    private String lastTlogIsRefund = "false";
    private String lastRefundDate;


    /**
     * The fields from here on have no initializer, so references stay null and hasNewMotRate stays
     * false until their setters run.
     */
    private String status;
    private Transaction.ResultCode cardOperationResult;
    /**
     * BigDecimal keeps the amount exact, but unlike the refund amounts it has no default, so
     * getBalance returns null on a fresh instance and callers must check before doing arithmetic.
     */
    private BigDecimal balance;
    private String enquiryDate;
    private String octopusNo;
    private String oldOctopusNo;
    private String lastAddValueDate;
    private String lastAddValueType;
    private String autopayAmount;
    private String aavsStatus;
    private String rewardsStatus;
    /**
     * Boxed Double, so an unset value is null rather than 0.0, and unboxing it while unset throws
     * NullPointerException.
     */
    private Double rewardsDollar;
    private String merino;
    private String baymaxHexString;
    private String cardRegHexString;
    private Transaction.CardMaterial oosReturnCardType;
    private String ptsEnquiryData;
    private String purseLimit;
    private String oldPurseLimit;
    /**
     * The explicit null matches the default; null here means no alert code was set, which is
     * distinct from any numeric code, including 0.
     */
    private Integer alertCode = null;
    private String motRate;
    private String motExpiryDate;
    private boolean hasNewMotRate;
    private String octopusNoPrefix;

    /**
     * Starts as an empty ArrayList so getTxnHistoryItemList returns an empty list, not null,
     * before any history is set.
     */
    private List<TxnHistoryItem> txnHistoryItemList = new ArrayList<>();

    private String partialOctopusNoLong;

    public void setCardOperationResult(Transaction.ResultCode cardOperationResult){
        this.cardOperationResult = cardOperationResult;
    }
    public void setCardRegHexString(String CardRegHexString) {
        this.cardRegHexString = CardRegHexString;
    }
    public void setEnquiryDate(String enquiryDate) {
        this.enquiryDate = enquiryDate;
    }
    public void setHasNewMotRate(boolean hasNewMotRate) {
        this.hasNewMotRate = hasNewMotRate;
    }
    public void setLastAddValueDate(String lastAddValueDate) {
        this.lastAddValueDate = lastAddValueDate;
    }
    public void setLastAddValueType(String lastAddValueType) {
        this.lastAddValueType = lastAddValueType;
    }
    public void setLastRefundDate(String lastRefundDate) {
        this.lastRefundDate = lastRefundDate;
    }
    public void setLastTlogIsRefund(String lastTlogIsRefund) {
        this.lastTlogIsRefund = lastTlogIsRefund;
    }
    public void setMerino(String Merino) {
        this.merino = Merino;
    }
    public void setMotExpiryDate(String motExpiryDate) {
        this.motExpiryDate = motExpiryDate;
    }
    public void setMotRate(String MotRate) {
        this.motRate = MotRate;
    }
    public void setOctopusNo(String octopusNo) {
        this.octopusNo = octopusNo;
    }
    public void setOctopusNoPrefix(String octopusNoPrefix) {
        this.octopusNoPrefix = octopusNoPrefix;
    }
    public void setOldOctopusNo(String oldOctopusNo) {
        this.oldOctopusNo = oldOctopusNo;
    }
    public void setOldPurseLimit(String oldPurseLimit) {
        this.oldPurseLimit = oldPurseLimit;
    }
    public void setOosReturnCardType(Transaction.CardMaterial oosReturnCardType) {
        this.oosReturnCardType = oosReturnCardType;
    }
    public void setProactiveFound(String proactiveFound) {
        this.proactiveFound = proactiveFound;
    }
    public void setPtsEnquiryData(String ptsEnquiryData) {
        this.ptsEnquiryData = ptsEnquiryData;
    }
    public void setPurseLimit(String purseLimit) {
        this.purseLimit = purseLimit;
    }
    public void setRefundAmt(BigDecimal refundAmt) {
        this.refundAmt = refundAmt;
    }
    public void setRefundCount(String refundCount) {
        this.refundCount = refundCount;
    }
    public void setRefundDoneAmt(BigDecimal refundDoneAmt) {
        this.refundDoneAmt = refundDoneAmt;
    }
    public void setRefundDoneCount(String refundDoneCount) {
        this.refundDoneCount = refundDoneCount;
    }
    public void setRefundReminderShow(boolean refundReminderShow) {
        this.refundReminderShow = refundReminderShow;
    }
    public void setRewardsDollar(Double rewardsDollar) {
        this.rewardsDollar = rewardsDollar;
    }
    public void setRewardsStatus(String rewardsStatus) {
        this.rewardsStatus = rewardsStatus;
    }
    public String getAavsStatus() {
        return aavsStatus;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public Integer getAlertCode() {
        return alertCode;
    }
    public void setPartialOctopusNoLong(@Nullable String partialOctopusNoLong) {
        // no-op
    }
    public String getAutopayAmount() {
        return autopayAmount;
    }
    /**
     * Stores the caller's list by reference, so later changes the caller makes to it show here;
     * passing null makes the getter return null from then on.
     */
    public void setTxnHistoryItemList(List<TxnHistoryItem> hist) {
        txnHistoryItemList = hist;
    }
    public BigDecimal getBalance() {
        return balance;
    }
    public String getBaymaxHexString() {
        return baymaxHexString;
    }
    public Transaction.ResultCode getCardOperationResult() {
        return cardOperationResult;
    }
    public String getCardRegHexString() {
        return cardRegHexString;
    }
    public String getLastTlogIsRefund() {
        return lastTlogIsRefund;
    }

    public String getLastRefundDate() {
        return lastRefundDate;
    }

    public String getEnquiryDate() {
        return enquiryDate;
    }
    public String getLastAddValueDate() {
        return lastAddValueDate;
    }
    public String getLastAddValueType() {
        return lastAddValueType;
    }
    public String getOctopusNo() {
        return octopusNo;
    }
    public String getOctopusNoPrefix() {
        return octopusNoPrefix;
    }
    public String getOldOctopusNo() {
        return oldOctopusNo;
    }
    public String getPurseLimit() {
        return purseLimit;
    }
    public BigDecimal getRefundDoneAmt() {
        return refundDoneAmt;
    }
    public String getRefundDoneCount() {
        return refundDoneCount;
    }
    public Double getRewardsDollar() {
        return rewardsDollar;
    }
    public String getRewardsStatus() {
        return rewardsStatus;
    }
    public String getStatus() {
        return status;
    }
    /**
     * Returns the field itself, not a copy, so adding to or clearing the result changes this
     * object's history.
     */
    public List<TxnHistoryItem> getTxnHistoryItemList() {
        return txnHistoryItemList;
    }
    public boolean isRefundReminderShow() {
        return refundReminderShow;
    }

    public void setAavsStatus(String aavsStatus) {
        this.aavsStatus = aavsStatus;
    }
    public void setAlertCode(Integer alertCode) {
        this.alertCode = alertCode;
    }
    public void setAutopayAmount(String autopayAmount) {
        this.autopayAmount = autopayAmount;
    }
    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }
    public void setBaymaxHexString(String baymaxHexString) {
        this.baymaxHexString = baymaxHexString;
    }

    /**
     * Built by hand from each field, so a new field must be added here to appear. Null fields
     * print as null, and the history prints through ArrayList.toString, which calls
     * TxnHistoryItem.toString on each item.
     */
    @Override
    public String toString() {
        return "CardData{" +
                "proactiveFound='" + proactiveFound + '\'' +
                ", refundCount='" + refundCount + '\'' +
                ", refundAmt=" + refundAmt +
                ", isRefundReminderShow=" + refundReminderShow +
                ", proactiveDone='" + proactiveDone + '\'' +
                ", refundDoneAmt=" + refundDoneAmt +
                ", refundDoneCount='" + refundDoneCount + '\'' +
                ", lastTlogIsRefund='" + lastTlogIsRefund + '\'' +
                ", lastRefundDate='" + lastRefundDate + '\'' +
                ", status='" + status + '\'' +
                ", cardOperationResult=" + cardOperationResult +
                ", balance=" + balance +
                ", enquiryDate='" + enquiryDate + '\'' +
                ", octopusNo='" + octopusNo + '\'' +
                ", oldOctopusNo='" + oldOctopusNo + '\'' +
                ", lastAddValueDate='" + lastAddValueDate + '\'' +
                ", lastAddValueType='" + lastAddValueType + '\'' +
                ", autopayAmount='" + autopayAmount + '\'' +
                ", aavsStatus='" + aavsStatus + '\'' +
                ", rewardsStatus='" + rewardsStatus + '\'' +
                ", rewardsDollar=" + rewardsDollar +
                ", merino='" + merino + '\'' +
                ", baymaxHexString='" + baymaxHexString + '\'' +
                ", cardRegHexString='" + cardRegHexString + '\'' +
                ", oosReturnCardType=" + oosReturnCardType +
                ", ptsEnquiryData='" + ptsEnquiryData + '\'' +
                ", purseLimit='" + purseLimit + '\'' +
                ", oldPurseLimit='" + oldPurseLimit + '\'' +
                ", alertCode=" + alertCode +
                ", motRate='" + motRate + '\'' +
                ", motExpiryDate='" + motExpiryDate + '\'' +
                ", hasNewMotRate=" + hasNewMotRate +
                ", txnHistoryItemList=" + txnHistoryItemList +
                ", partialOctopusNoLong=" + partialOctopusNoLong +
                '}';
    }
}
