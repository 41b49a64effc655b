/*
 * Global mutable switches, all off at start, that Logger checks before writing each log category.
 */
package app.logging;

public class LogFlags {

    public static boolean debugEnabled = false;
    public static boolean imageLogEnabled = false;
    public static boolean ocapLogEnabled = false;
    public static boolean simLogEnabled = false;
    public static boolean traceEnabled = false;
}
