/*
 * Read-only list iterator that passes every read to delegate and types each element as a String.
 * Every change operation throws UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

public final class StringListIterator implements ListIterator {
    /**
     * Must be set before any method is called, or calls throw NullPointerException.
     */
    public ListIterator delegate;

    @Override
    public final void add(Object elementObj) {
        // A non-String argument fails this cast first, throwing ClassCastException instead of
        // UnsupportedOperationException.
        String element = (String) elementObj;
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final boolean hasPrevious() {
        return this.delegate.hasPrevious();
    }

    @Override
    public final Object next() {
        // A non-String element in the delegate throws ClassCastException here and in previous.
        return (String) this.delegate.next();
    }

    @Override
    public final int nextIndex() {
        return this.delegate.nextIndex();
    }

    @Override
    public final Object previous() {
        return (String) this.delegate.previous();
    }

    @Override
    public final int previousIndex() {
        return this.delegate.previousIndex();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(Object elementObj) {
        String element = (String) elementObj;
        throw new UnsupportedOperationException();
    }
}
