/*
 * Singleton empty sequence: get ignores its count and returns the same EMPTY instance, and
 * iteration uses a shared iterator with no elements.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyIterable implements LazySequence, TrimmableSequence {
    public static final EmptyIterable EMPTY;
    
    @Override
    public final LazySequence get(int count) {
        return EMPTY;
    }
    
    @Override
    public final Iterator iterator() {
        return NoElementsIterator.INSTANCE;
    }
    
    static {
        EMPTY = new EmptyIterable();
    }
}
