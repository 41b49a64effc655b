/*
 * Holds a list of PendingActionCard entries, created empty and filled in place through the getter,
 * as there is no setter.
 */
package app.crypto;

import java.util.ArrayList;
import java.util.List;

public class PendingActionCardList {
    private List<PendingActionCard> cardList;

    public PendingActionCardList() {
        cardList = new ArrayList<>();
    }

    public List<PendingActionCard> getCardList() {
        return cardList;
    }
}
