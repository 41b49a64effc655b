package app.validation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The check digit shown after a card number on the card home, detail and refund screens. */
public class LuhnCheckerTest {
    @Test
    public void checkDigitDoublesEverySecondDigitFromTheRight() {
        assertEquals(6, LuhnChecker.computeCheckDigit("12"));
        // a doubled 5 counts as 1 + 0
        assertEquals(9, LuhnChecker.computeCheckDigit("50"));
        // a sum that is already a multiple of ten gives 0, not 10
        assertEquals(0, LuhnChecker.computeCheckDigit("0"));
    }

    @Test(expected = NumberFormatException.class)
    public void nonNumericCardNumberIsRefused() {
        LuhnChecker.computeCheckDigit("12A4");
    }
}
