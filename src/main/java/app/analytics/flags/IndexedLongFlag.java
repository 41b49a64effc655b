/*
 * Extends IndexedFlag with forIndex, which returns an IndexedLongFlag for an index.
 */
package app.analytics.flags;

public interface IndexedLongFlag extends IndexedFlag {
    IndexedLongFlag forIndex(int index);
}
