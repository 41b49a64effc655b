/*
 * Contract for a boolean setting that is read per integer index.
 */
package app.analytics.flags;

public interface IndexedBooleanFlag {
    boolean isEnabledAt(int index);
}
