/*
 * UpdateAnalyticsFlag implements this single boolean getter over one flag key.
 */
package app.analytics.flags;

public interface BooleanFlag2 {
    boolean getEnabled();
}
