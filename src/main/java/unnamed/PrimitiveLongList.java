/*
 * A growable list of primitive longs backed by an array whose first size slots hold the elements;
 * the List methods take and return boxed Long values. Every mutator calls checkMutable first, and
 * get, set and remove(int) check the index with checkIndex. The shared EMPTY instance is marked
 * immutable once, in a static block. A full array grows to size*3/2+1, while addAll from another
 * PrimitiveLongList grows it to exactly the combined size.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.RandomAccess;

public final class PrimitiveLongList extends AbstractListBase implements ProtoListInterface, RandomAccess,
        ProtoListMarker {
    /**
     * Capacity may exceed size; slots at and beyond size are not part of the list.
     */
    public long[] data;
    public int size;

    public static final PrimitiveLongList EMPTY = new PrimitiveLongList(new long[0], 0);

    static {
        // EMPTY is shared, so it is frozen at class load and any mutator called on it fails in
        // checkMutable.
        EMPTY.isMutable = false;
    }

    public PrimitiveLongList(long[] data, int size) {
        super();

        this.data = data;
        this.size = size;
    }

    @Override
    public void add(int index, Object element) {
        // The element is unboxed before checkMutable runs, so a null or non-Long element throws
        // even on an immutable list.
        final long value = (Long) element;

        checkMutable();

        // index == size is allowed and appends the element.
        if (index < 0 || index > size)
            throw new IndexOutOfBoundsException("Index:" + index + ", Size:" + size);

        // With spare capacity the tail shifts right by one in place; with size 3 and index 1,
        // slots 1..2 move to 2..3.
        if (size < data.length) {
            System.arraycopy(data, index, data, index + 1, size - index);
        } else {

            // The new length is size*3/2+1, so 4 becomes 7 and 0 becomes 1; the two halves are
            // copied around the gap left at index.
            final long[] newData = new long[size * 3 / 2 + 1];
            System.arraycopy(data, 0, newData, 0, index);
            System.arraycopy(this.data, index, newData, index + 1, this.size - index);

            data = newData;
        }

        data[index] = value;
        ++size;
        ++modCount;
    }

    @Override
    public boolean add(Object element) {
        addLong((Long) element);
        return true;
    }

    @Override
    public boolean addAll(Collection collection) {
        checkMutable();

        Objects.requireNonNull(collection);

        // Other collections go to the superclass's addAll.
        if (!(collection instanceof PrimitiveLongList)) return super.addAll(collection);

        final PrimitiveLongList list = (PrimitiveLongList) collection;

        // An empty source returns false and leaves modCount unchanged.
        if (list.size == 0)
            return false;

        // Rejects the add before copying if the combined size would pass Integer.MAX_VALUE.
        int overflow = Integer.MAX_VALUE - size;

        if (overflow < list.size)
            throw new OutOfMemoryError();

        int minCapacity = size + list.size;

        if (minCapacity > data.length)
            data = Arrays.copyOf(data, minCapacity);

        System.arraycopy(list.data, 0, data, size, list.size);
        size = minCapacity;
        ++modCount;

        return true;
    }

    public void addLong(long value) {
        checkMutable();

        // Grows the same way as add(int, Object), so a full array of 10 becomes 16.
        if (size == data.length) {
            final long[] newData = new long[size * 3 / 2 + 1];
            System.arraycopy(data, 0, newData, 0, size);

            data = newData;
        }

        data[size++] = value;
    }

    public void checkIndex(int index) {
        if (index < 0 || index >= size)
            throw new IndexOutOfBoundsException("Index:" + index + ", Size:" + size);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;

        // Other list types go to the superclass's comparison; two PrimitiveLongLists compare only
        // their first size values, so spare capacity is ignored.
        if (!(o instanceof PrimitiveLongList))
            return super.equals(o);

        final PrimitiveLongList that = (PrimitiveLongList) o;

        if (this.size != that.size)
            return false;

        final long data[] = that.data;

        for (int i = 0; i < size; i++)
            if (this.data[i] != data[i])
                return false;

        return true;
    }

    @Override
    public Object get(int index) {
        checkIndex(index);
        return data[index];
    }

    @Override
    public int hashCode() {
        int hashCode = 1;

        for (int i = 0; i < size; i++) {
            // Uses the List-style 31*h + hash fold over the live elements, with each long hashed
            // by Internal.hashLong.
            hashCode = 31 * hashCode + Internal.hashLong(data[i]);
        }

        return hashCode;
    }

    @Override
    public ListCopy mutableCopyWithCapacity(int capacity) {
        // The copy keeps the same size and is padded with zeros up to capacity; a capacity below
        // size is rejected.
        if (capacity < size)
            throw new IllegalArgumentException();

        return new PrimitiveLongList(Arrays.copyOf(data, capacity), size);
    }

    @Override
    public Object remove(int index) {
        checkMutable();
        checkIndex(index);

        final long value = data[index];

        // Removing the last element needs no shift.
        if (index < size - 1)
            System.arraycopy(data, index + 1, data, index, size - index - 1);

        size--;
        ++modCount;

        return value;
    }

    @Override
    public boolean remove(Object element) {
        checkMutable();

        for (int i = 0; i < size; i++) {
            // element.equals receives a boxed Long, so an Integer 5 does not match a stored 5L;
            // only the first match is removed.
            if (element.equals(data[i])) {
                System.arraycopy(data, i + 1, data, i, size - i - 1);

                size--;
                ++modCount;

                return true;
            }
        }

        return false;
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        checkMutable();

        // Only the order of the bounds is checked; fromIndex == toIndex removes nothing but still
        // increments modCount.
        if (toIndex < fromIndex)
            throw new IndexOutOfBoundsException("toIndex < fromIndex");

        System.arraycopy(data, toIndex, data, fromIndex, size - toIndex);

        size -= toIndex - fromIndex;
        ++modCount;
    }

    @Override
    public Object set(int index, Object element) {
        final long value = (Long) element;

        checkMutable();
        checkIndex(index);

        // The old value is returned boxed as a Long.
        final long oldValue = data[index];
        data[index] = value;

        return oldValue;
    }

    @Override
    public int size() {
        return size;
    }

}
