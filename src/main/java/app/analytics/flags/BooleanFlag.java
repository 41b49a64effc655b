/*
 * Contract for a flag that exposes one boolean value through getValue.
 */
package app.analytics.flags;

public interface BooleanFlag {
    boolean getValue();
}
