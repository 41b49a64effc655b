package app.validation;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text forms of amounts, dates, card numbers and coded messages, and the parsing of the date
 * strings the server sends. Amounts are in dollars with one decimal place (ten-cent steps).
 */
public class AmountFormatter {

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";
    // Server date strings; the longer forms are tried first.
    private static final String[] SERVER_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMddHHmmss", "yyyyMMddHHmm"};

    /**
     * Plain amount for requests and amount fields: one decimal place, no grouping, e.g. 250 gives
     * "250.0" and 12.34 gives "12.3". Null gives "".
     */
    public static String format(BigDecimal amount) {
        return amount == null ? "" : amount.setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Display amount with the dollar sign and grouping, e.g. 1234.5 gives "$1,234.5" and -7 gives
     * "-$7.0". Null gives "".
     */
    public static String formatAmount(BigDecimal amount) {
        if (amount == null) {
            return "";
        }
        DecimalFormat df = new DecimalFormat("$#,##0.0;-$#,##0.0", DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(amount);
    }

    /**
     * A message followed by its result code, e.g. ("Card cannot be read", "R47") gives
     * "Card cannot be read (R47)". An empty code leaves the message alone.
     */
    public static String format(String message, String code) {
        String text = TextUtil.safeValue(message);
        return TextUtils.isEmpty(code) ? text : text + " (" + code + ")";
    }

    public static String formatMessage(String message, String code) {
        return format(message, code);
    }

    public static String formatMessageWithCode(String message, String code) {
        return format(message, code);
    }

    public static String formatError(String message, String code) {
        return format(message, code);
    }

    public static String format(Date date) {
        return formatDate(date);
    }

    public static String formatDate(Date date) {
        return date == null ? "" : new SimpleDateFormat(DATE_PATTERN, Locale.US).format(date);
    }

    /**
     * A server date string shown as a date; text that is no date is shown as it is.
     */
    public static String formatDate(String date) {
        Date parsed = parseDate(date);
        return parsed == null ? TextUtil.safeValue(date) : formatDate(parsed);
    }

    public static String formatDateTime(Date date) {
        return date == null ? "" : new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).format(date);
    }

    /**
     * Reads a server date string (one of SERVER_PATTERNS) in the device's time zone. Null, empty or
     * unreadable text gives null.
     */
    public static Date parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        for (String pattern : SERVER_PATTERNS) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
            sdf.setLenient(false);
            try {
                return sdf.parse(date.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    public static Date parseCreateTime(String createTime) {
        return parseDate(createTime);
    }

    public static Date parseSortDate(String sortDate) {
        return parseDate(sortDate);
    }

    public static Date toDate(String date) {
        return parseDate(date);
    }

    /**
     * A card id in the one form used for comparing and sending: spaces and a bracketed check
     * digit dropped, so "1234 5678(6)" and "12345678" both give "12345678". Null gives "".
     */
    public static String normalize(String cardId) {
        String id = TextUtil.safeValue(cardId);
        int bracket = id.indexOf('(');
        if (bracket >= 0) {
            id = id.substring(0, bracket);
        }
        return id.replaceAll("\\s", "");
    }

    public static String normalizeId(String cardId) {
        return normalize(cardId);
    }

    /**
     * The card number without its check digit, for display next to a check digit computed from
     * it.
     */
    public static String formatCardNumber(String cardNumber) {
        return normalize(cardNumber);
    }

    /**
     * The card number followed by its check digit in brackets, e.g. "12345678" gives
     * "12345678(6)". A number that is not all digits is shown without one.
     */
    public static String formatOctopusNo(String octopusNo) {
        String number = normalize(octopusNo);
        if (number.isEmpty() || !TextUtils.isDigitsOnly(number)) {
            return number;
        }
        return number + "(" + LuhnChecker.computeCheckDigit(number) + ")";
    }
}
