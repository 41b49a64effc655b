/*
 * Two boolean getters that FlagsWrapper reads from its delegate's result.
 */
package app.analytics.flags;

public interface BooleanPair {
    boolean isEnabled();
    boolean isTest();
}
