/*
 * A read-only collection base that throws UnsupportedOperationException from every mutator.
 * Subclasses supply size, contains, an iterator and fillArray. toArray copies from a backing array
 * when the subclass exposes one, and otherwise asks fillArray to fill an array. Serialization
 * replaces the instance with a CollectionSerialForm that holds an array snapshot.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public abstract class FixedArrayCollection extends AbstractCollection implements Serializable {

    public static final Object[] EMPTY_ARRAY = new Object[0];

    public FixedArrayCollection() {}

    @Override
    public final Object[] toArray() {
        return toArray(EMPTY_ARRAY);
    }

    @Override
    public final Object[] toArray(Object[] input) {
        // Throws NullPointerException for a null array before anything is read.
        input.getClass();
        int size = size();
        // If the array is too small, a range of the backing array is copied when one exists.
        // Otherwise a new array of the same component type is allocated, so size 3 with an empty
        // input gives a new array of length 3.
        if (input.length < size) {
            Object[] arr = getBackingArray();
            if (arr != null) {
                return Arrays.copyOfRange(arr, getStartIndex(), getEndIndex(), input.getClass());
            }
            input = (Object[]) Array.newInstance(input.getClass().getComponentType(), size);
        } else if (input.length > size) {
            // For a larger array, only the slot after the last element is nulled. For example,
            // size 2 with length 5 sets input[2].
            input[size] = null;
        }

        fillArray(input);
        return input;
    }

    public abstract int fillArray(Object[] input);

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean add(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public abstract boolean contains(Object o);

    @Override
    public final boolean addAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    /**
     * Subclasses that return a non-null backing array must override both bounds, or toArray
     * throws.
     */
    public int getStartIndex() {
        throw new UnsupportedOperationException();
    }

    public int getEndIndex() {
        throw new UnsupportedOperationException();
    }

    public Object[] getBackingArray() {
        return null;
    }

    @Override
    public Iterator iterator() {
        return createIterator();
    }

    public abstract AbstractList2 createIterator();

    public Object writeReplace() {
        return new CollectionSerialForm(this.toArray(EMPTY_ARRAY));
    }
}
