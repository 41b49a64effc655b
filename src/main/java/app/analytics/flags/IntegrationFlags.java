/*
 * Contract exposing an enabled check and whether Firebase instance ID use is disabled.
 */
package app.analytics.flags;

public interface IntegrationFlags {
    boolean isEnabled();

    boolean isFirebaseInstanceIdDisabled();
}
