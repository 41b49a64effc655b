/*
 * Computes a check digit by summing the digits of a number from right to left, doubling every
 * second one.
 */
package app.validation;

/**
 * Computes the Luhn check digit of a numeric string.
 */
public class LuhnChecker {
    /**
     * Rightmost digit added as is, the next doubled with the two digits of the product summed,
     * alternating. Example "12": 2 added, 1 doubled to 2, sum 4, result 6. Non-digits or over 19
     * digits make parseLong throw; "0" or a negative value skips the loop and returns 0.
     */
    public static int computeCheckDigit(String digitString) {
        long orignum = Long.parseLong(digitString);
        int check_sum = 0;
        boolean double_flag = false;
        long quotient = orignum;
        while (quotient > 0) {
            if (!double_flag) {
                check_sum += (int) (quotient % 10);
                double_flag = true;
            } else {
                int doubled_digit = (int) (quotient % 10) * 2;
                check_sum += (int) Math.floor(doubled_digit / 10) + doubled_digit % 10;
                double_flag = false;
            }
            quotient = quotient / 10;
        }
        int remainder = check_sum % 10;
        // A remainder of 0 returns 0 rather than 10, keeping the result a single digit.
        return remainder > 0 ? 10 - remainder : remainder;
    }
}
