/*
 * Groups the pending actions for one card: its id, two counts and two lists of PendingActionDetail
 * entries. With no Gson annotations, it is built in code by setting the id and counts and adding
 * to the lists the getters return. Both lists are created empty by the constructor and have no
 * setters, so they can only be changed in place.
 */
package app.crypto;

import java.util.ArrayList;
import java.util.List;

public class PendingActionCard {

    private String cardId;
    /**
     * The counts are plain ints set on their own; nothing here ties them to the sizes of the
     * lists.
     */
    private int refundCardCount;
    private int octopusDollarCount;
    private List<PendingActionDetail> dollarList;

    private List<PendingActionDetail> proactiveRefundList;

    public PendingActionCard() {
        dollarList = new ArrayList<>();
        proactiveRefundList = new ArrayList<>();
    }

    public String getCardId() {
        return cardId;
    }

    public List<PendingActionDetail> getDollarList() {
        return dollarList;
    }

    public int getOctopusDollarCount() {
        return octopusDollarCount;
    }

    public List<PendingActionDetail> getProactiveRefundList() {
        return proactiveRefundList;
    }

    public int getRefundCardCount() {
        return refundCardCount;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setOctopusDollarCount(int octopusDollarCount) {
        this.octopusDollarCount = octopusDollarCount;
    }

    public void setRefundCardCount(int refundCardCount) {
        this.refundCardCount = refundCardCount;
    }

    @Override
    public String toString() {
        return "PendingActionCard{" +
                "cardId='" + cardId + '\'' +
                ", refundCardCount=" + refundCardCount +
                ", octopusDollarCount=" + octopusDollarCount +
                ", dollarList=" + dollarList +
                ", proactiveRefundList=" + proactiveRefundList +
                '}';
    }
}
