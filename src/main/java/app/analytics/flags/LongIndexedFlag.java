/*
 * Per-index long values: getLong reads one index, and forIndex returns a LongIndexedFlag for an
 * index.
 */
package app.analytics.flags;

public interface LongIndexedFlag extends IndexedFlag {
    long getLong(int index);

    LongIndexedFlag forIndex(int index);
}
