/*
 * Read-only view over another LazyStringList. Every read goes to the wrapped list, so later
 * changes made to that list show through, while every write path throws
 * UnsupportedOperationException. Mutators not overridden here, such as add, set and remove, come
 * from AbstractList, whose defaults throw the same exception.
 */
package app.proto;

import com.google.protobuf.ByteString;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public class UnmodifiableLazyStringList extends AbstractList<String> implements LazyStringList, RandomAccess {
    private final LazyStringList delegate;

    public UnmodifiableLazyStringList(LazyStringList delegate) {
        this.delegate = delegate;
    }

    public Object getRaw(int index) {
        return this.delegate.getRaw(index);
    }

    public String get(int index) {
        return (String) this.delegate.get(index);
    }

    /**
     * Wraps the delegate's iterator rather than returning it, so remove cannot reach the wrapped
     * list.
     */
    public Iterator<String> iterator() {
        return new Iterator<String>() {
            Iterator<String> delegateIterator = UnmodifiableLazyStringList.this.delegate.iterator();

            public String next() {
                return this.delegateIterator.next();
            }

            public boolean hasNext() {
                return this.delegateIterator.hasNext();
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * Also serves listIterator(), which AbstractList routes to index 0; add, set and remove are
     * blocked as they are in iterator().
     */
    public ListIterator<String> listIterator(int index) {
        return new ListIterator<String>() {
            ListIterator<String> delegateIterator = UnmodifiableLazyStringList.this.delegate.listIterator(index);

            public void add(String obj) {
                throw new UnsupportedOperationException();
            }

            public String next() {
                return this.delegateIterator.next();
            }

            public String previous() {
                return this.delegateIterator.previous();
            }

            public void set(String obj) {
                throw new UnsupportedOperationException();
            }

            public boolean hasNext() {
                return this.delegateIterator.hasNext();
            }

            public boolean hasPrevious() {
                return this.delegateIterator.hasPrevious();
            }

            public int nextIndex() {
                return this.delegateIterator.nextIndex();
            }

            public int previousIndex() {
                return this.delegateIterator.previousIndex();
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }


    public void addByteString(ByteString element) {
        throw new UnsupportedOperationException();
    }

    /**
     * Together with the iterators above, this drives AbstractList's inherited contains, indexOf,
     * equals and hashCode, so those follow the delegate too.
     */
    @Override
    public int size() {
        return delegate.size();
    }

    /**
     * Passes the delegate's element list straight through without wrapping it.
     */
    public List<?> getUnderlyingElements() {
        return this.delegate.getUnderlyingElements();
    }

    /**
     * Already read-only, so it returns itself instead of wrapping again.
     */
    public LazyStringList getUnmodifiableView() {
        return this;
    }
}
