/*
 * Wraps a key iterator so that each element, cast to String, is returned as a StringValue; a
 * non-String element throws ClassCastException.
 */
package app.analytics.flags;

import java.util.Iterator;

final class FlagIterator implements Iterator {
    final Iterator delegate;

    @Override
    public final boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public final Object next() {
        return new StringValue((String) delegate.next());
    }

    FlagIterator(Iterator delegate) {
        this.delegate = delegate;
    }
}
