package app.analytics.flags;

/**
 * A flag whose value is chosen by an integer index.
 */
public interface IndexedFlag {
}
