/*
 * One boolean getter; LogEventFlag implements it and LogFlag reads it.
 */
package app.analytics.flags;

public interface Flag {
    boolean isEnabled();
}
