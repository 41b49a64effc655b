/*
 * Mutable holder for a single BigDecimal value, which stays null until setValue is called.
 */
package app.model2;

import java.math.BigDecimal;

public class Amount {

    private BigDecimal value = null;

    public Amount() {
    }

    public BigDecimal getValue() {
        return value;
    }
    
    public void setValue(BigDecimal value) {
        this.value = value;
    }
    
    public void setScale(int scale) {
    }
}
