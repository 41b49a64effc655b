// Stand-in for a physical transit card held to the phone's NFC reader (not served here). tag() is what the
// reader hands the app on a tap (an ISO-DEP tag); the MimeRo stand-in reads the card in the field through it.
package stubs.card;

import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInCard {
    /** The card on the reader now (null: the tap ended before the card answered). */
    private static volatile StandInCard inField;
    /** Value moved off cards by a transfer (second tap), by transfer request id: what the card system credits the new card with. */
    public static final Map<String, BigDecimal> movedOut = new ConcurrentHashMap<>();

    public final String number;
    public BigDecimal balance;
    /** False: the card leaves the field before answering. */
    public boolean answers = true;

    public StandInCard(String number, BigDecimal balance) {
        this.number = number;
        this.balance = balance;
    }

    /** The tag the reader reports when this card is tapped. */
    public Tag tag() {
        inField = answers ? this : null;
        try {
            return (Tag) Tag.class.getMethod("createMockTag", byte[].class, int[].class, Bundle[].class, long.class)
                    .invoke(null, number.getBytes(), new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static StandInCard inField() {
        return inField;
    }

    /** The card record of a read (first tap) or of a transfer out (second tap, with its transfer request id). */
    public synchronized String session(String transferRequestId) {
        if (transferRequestId != null) {
            movedOut.put(transferRequestId, balance);
            balance = BigDecimal.ZERO;
        }
        return "{\"cardDataVO\": {\"status\": \"R0\", \"newRegData\": \"" + number + "\", \"octopusNoLong\": \"" + number
                + "\", \"concessionExpiryDate\": \"" + number + "\", \"purseLimit\": \"" + balance.toPlainString() + "\"}}";
    }
}
