/*
 * Collects history for one card: its id and CardType, an SoIssueHistory record and two lists of
 * TopupCreditcardHistory, one for unconfirmed top-ups and one for failed ones. It has no Gson
 * annotations and is filled in code through setters. The constructor starts both lists empty, but
 * their setters replace them outright, so passing null makes the getters return null.
 */
package app.crypto;

import java.util.ArrayList;
import java.util.List;
import com.brabeto.androidsdk.model.card.CardType;

public class SoHistory {
    private String cardId;
    /**
     * cardType and soIssueHistory can be set but have no getters; they are seen only in toString.
     */
    private CardType cardType;
    private List<TopupCreditcardHistory> unconfirmedTopupHistory;
    private List<TopupCreditcardHistory> failedTopupHistory;
    private SoIssueHistory soIssueHistory;

    public SoHistory() {
        unconfirmedTopupHistory = new ArrayList<>();
        failedTopupHistory = new ArrayList<>();
    }

    public String getCardId() {
        return cardId;
    }

    public List<TopupCreditcardHistory> getFailedTopupHistory() {
        return failedTopupHistory;
    }

    public List<TopupCreditcardHistory> getUnconfirmedTopupHistory() {
        return unconfirmedTopupHistory;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public void setSoIssueHistory(SoIssueHistory soIssueHistory) {
        this.soIssueHistory = soIssueHistory;
    }

    public void setFailedTopupHistory(List<TopupCreditcardHistory> failedTopupHistory) {
        this.failedTopupHistory = failedTopupHistory;
    }

    public void setUnconfirmedTopupHistory(List<TopupCreditcardHistory> unconfirmedTopupHistory) {
        this.unconfirmedTopupHistory = unconfirmedTopupHistory;
    }

    @Override
    public String toString() {
        return "SoHistory{" +
                "cardId='" + cardId + '\'' +
                ", cardType=" + cardType +
                ", soIssueHistory=" + soIssueHistory +
                ", topupCreditcardHistoryUnconfirmList=" + unconfirmedTopupHistory +
                ", topupCreditcardHistoryFailList=" + failedTopupHistory +
                '}';
    }
}
