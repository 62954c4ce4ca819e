/*
 * Read-only ListIterator over an ImmutableList whose cursor sits between elements, running from 0
 * to the size captured at construction. next reads at the cursor and then advances; previous steps
 * back and then reads, so alternating the two returns the same element; set and add always throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class ListItr extends AbstractList2 implements ListIterator {
    public final int size;
    public int cursor;
    public final ImmutableList backing;

    public ListItr(ImmutableList backing, int start) {
        super(0);
        this.size = backing.size();
        // With 3 elements and start 3, hasNext is false and previous returns index 2.
        Checks2.checkPositionIndex(start, this.size);
        this.cursor = start;
        this.backing = backing;
    }

    @Override
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return elementAt(this.cursor++);
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        this.cursor--;
        return elementAt(this.cursor);
    }

    @Override
    public final int nextIndex() {
        return this.cursor;
    }

    @Override
    public final int previousIndex() {
        return this.cursor - 1;
    }

    @Override
    public final void set(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(Object e) {
        throw new UnsupportedOperationException();
    }

    public final Object elementAt(int index) {
        return this.backing.get(index);
    }
}
