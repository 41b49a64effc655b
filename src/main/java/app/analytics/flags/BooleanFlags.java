/*
 * Three boolean getters that LoggingFlags reads from its delegate's result.
 */
package app.analytics.flags;

public interface BooleanFlags {
    boolean getAllowed();
    boolean isDebug();
    boolean isLoggingEnabled();
}
