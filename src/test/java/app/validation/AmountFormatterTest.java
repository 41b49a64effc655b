package app.validation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** Amounts sent with a top-up or refund, and the card-id match the card home and alias rest on. */
@RunWith(RobolectricTestRunner.class)
public class AmountFormatterTest {
    @Test
    public void requestAmountHasOneDecimalPlaceAndNoGrouping() {
        assertEquals("1250.0", AmountFormatter.format(new BigDecimal("1250")));
        assertEquals("12.4", AmountFormatter.format(new BigDecimal("12.35")));
        assertEquals("$1,250.0", AmountFormatter.formatAmount(new BigDecimal("1250")));
    }

    @Test
    public void cardIdsMatchWithoutCheckDigitOrSpaces() {
        assertEquals(AmountFormatter.normalize("12345678"), AmountFormatter.normalize("1234 5678(6)"));
        assertEquals("12345678(6)", AmountFormatter.formatOctopusNo("12345678"));
    }
}
