/*
 * Read-only iterator over chars from first toward last in steps of step, with last included;
 * hasMore and nextValue carry the position between next() calls.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class CharRangeIterator implements Iterator, KMappedMarker {
    public final int step;
    public final int last;
    public boolean hasMore;
    public int nextValue;

    public CharRangeIterator(char first, char last, int step) {
        this.step = step;
        this.last = last;
        boolean z = true;
        // The range is empty when step > 0 and first > last, or when step <= 0 and first < last; a
        // step of 0 takes the second test.
        if (step > 0 ? Intrinsics.compare(first, last) > 0 : Intrinsics.compare(first, last) < 0) {
            z = false;
        }
        this.hasMore = z;
        // On an empty range nextValue is last, so a call to next() takes the last branch and
        // throws, because hasMore is false.
        this.nextValue = z ? first : last;
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public Object next() {
        int i = this.nextValue;
        // Example: 'a' to 'e' with step 2 gives a, c, e; on e, hasMore clears and the next call
        // throws NoSuchElementException.
        if (i == this.last) {
            if (!this.hasMore) {
                throw new NoSuchElementException();
            }
            this.hasMore = false;
        } else {
            this.nextValue = this.step + i;
        }
        return (char) i;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
