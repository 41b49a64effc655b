/*
 * Five typed values, one getter each; the int getter returns long.
 */
package app.analytics.flags;

public interface FlagValues {
    double getDouble();
    long getInt();
    long getLong();
    String getString();
    boolean getBoolean();
}
