/*
 * Mutable holder pairing an int count with a BigDecimal amount and a validity flag; the amount
 * starts at BigDecimal.ZERO, the count at 0 and the flag at false until set.
 */
package app.card2;

import java.math.BigDecimal;

public class CountAndAmount {

    private BigDecimal amount = BigDecimal.ZERO;
    private int count;

    private boolean valid;

    public BigDecimal getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }

    public boolean isValid() {
        return valid;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public void setValid(boolean valid) {
        this.valid = valid;
    }
    public void setPayload(byte[] payload) {
        // no-op
    }
}
