/*
 * Android logcat front end in which every method first checks one LogFlags switch, so a disabled
 * category costs only that test. General messages go under the tag AppLog, and card, OCAP, image
 * and SIM output go under their own tags, with byte arrays turned into hex by CardUtils. The
 * format variants pass through formatMessage, which prefixes the thread id and the calling class
 * and method taken from the stack.
 */
package app.logging;

import android.util.Log;

import java.util.Locale;

public class Logger {

    /**
     * Returns "[threadId] Class.method: text". A varargs call with no arguments still passes an
     * empty array, not null, so the text is still run through String.format and a literal % must
     * be written %%. Locale.US keeps number formatting the same on every device.
     */
    private static String formatMessage(String format, Object... args) {

        if (args != null) {
            format = String.format(Locale.US, format, args);
        }
        StackTraceElement[] stackTraceElement = new Throwable().fillInStackTrace().getStackTrace();
        String className = "<unknown>"; // default to unknown method


        // skip this method and the logging method that called it
        for (int i = 2; i < stackTraceElement.length; i++) {
            if (!stackTraceElement[i].getClass().equals(Logger.class)) {

                String tempClassName = stackTraceElement[i].getClassName();
                // Stripping after the last '.' and then after the last '$' turns
                // com.example.Outer$Inner into Inner, and Outer$1 into 1.
                tempClassName = tempClassName.substring(tempClassName.lastIndexOf('.') + 1);
                tempClassName = tempClassName.substring(tempClassName.lastIndexOf('$') + 1);
                className = tempClassName + "." + stackTraceElement[i].getMethodName();

                break;
            }
        }

        String logMessage = String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), className, format);

        return logMessage;
    }

    public static void cardDebug(String message) {
        // Shares the ocapLogEnabled switch with ocapDebug but logs under a different tag.
        if (LogFlags.ocapLogEnabled)
            Log.d("AppCardLog", message);
    }

    public static void cardDebugBytes(String message, byte[] data) {
        if (LogFlags.ocapLogEnabled)
            Log.d("AppCardLog", message + " " + CardUtils.toHexString(data));
    }

    public static void debug(String message) {
        if (LogFlags.debugEnabled) {
            Log.d("AppLog", message);
        }
    }

    public static void error(String message, Throwable e) {
        if (LogFlags.debugEnabled) {
            Log.e("AppLog", message, e);
        }
    }

    public static void debugFormat(String format, Object... args) {
        if (LogFlags.debugEnabled) {
            String formattedMessage = formatMessage(format, args);
            Log.d("AppLog", formattedMessage);
        }
    }

    public static void errorMessage(String message) {
        if (LogFlags.debugEnabled) {
            Log.e("AppLog", message);
        }
    }

    public static void errorFormat(String format, Object... args) {
        if (LogFlags.debugEnabled) {
            String formattedMessage = formatMessage(format, args);
            Log.e("AppLog", formattedMessage);
        }
    }

    public static void info(String infoMessage) {
        if (LogFlags.debugEnabled) {
            Log.i("AppLog", infoMessage);
        }
    }


    public static void imageDebug(String message) {
        if (LogFlags.imageLogEnabled) {
            Log.d("AppImageLog", message);
        }
    }

    public static void debugLong(String longMessage) {
        // Logs in slices of 1000 characters, e.g. 2500 characters go out as 0-1000, 1000-2000 and
        // 2000-2500. Each slice still passes through debug and its debugEnabled check, and a null
        // message throws.
        for (int i = 0; i <= longMessage.length() / 1000; i++) {
            int start = i * 1000;
            int end = (i + 1) * 1000;
            end = end > longMessage.length() ? longMessage.length() : end;
            debug(longMessage.substring(start, end));
        }
    }

    public static void ocapDebug(String message) {
        if (LogFlags.ocapLogEnabled) {
            Log.d("AppOCAPLog", message);
        }
    }

    public static void ocapDebugBytes(String message, byte[] data) {
        if (LogFlags.ocapLogEnabled) {
            // A null array prints as "(none)" through CardUtils.toHexString.
            Log.d("AppOCAPLog", message + " " + CardUtils.toHexString(data));
        }
    }

    public static void simDebug(String message) {
        if (LogFlags.simLogEnabled) {
            Log.d("AppSIMLog", message);
        }
    }

    public static void debugPlain(String message) {
        if (LogFlags.debugEnabled) {
            // The outer check repeats the one inside debug, so the output matches debug exactly.
            debug(message);
        }
    }

    public static void verbose(String message) {
        if (LogFlags.debugEnabled) {
            Log.v("AppLog", message);
        }
    }
}
