/*
 * Read-only iterator over several kinds of backing store, chosen by kind. Kind 0 is an
 * IndexedList, 1 an Object array, 2 the element names of a GeneratedSerialDescriptor, 3 to 6 byte,
 * int, long and short arrays returned as unsigned wrappers, and any other value the children of a
 * ViewGroup. The single index field is the cursor for every kind; it counts up from zero, except
 * for kind 2, which counts down from the element count. Only the ViewGroup kind supports remove,
 * which deletes the child last returned.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ArrayIterator implements Iterator, MappedMarker {
    /**
     * Selects the backing store and the branch taken in hasNext, next and remove. It must match
     * the runtime type of array, or the casts throw ClassCastException.
     */
    public final int kind;
    public final Object array;
    public int index;

    /**
     * General constructor: the caller picks kind and must pass a matching object; the cursor
     * starts at zero.
     */
    public ArrayIterator(int i, Object obj) {
        this.kind = i;
        this.array = obj;
    }

    /**
     * Kind 2 starts the cursor at the element count and counts it down to zero as names are
     * returned.
     */
    public ArrayIterator(GeneratedSerialDescriptor generatedSerialDescriptor) {
        this.kind = 2;
        this.array = generatedSerialDescriptor;
        this.index = generatedSerialDescriptor.elementsCount;
    }

    /**
     * Kind 1 over an Object array, which goes through the Preconditions2 parameter check before it
     * is stored.
     */
    public ArrayIterator(Object[] objArr) {
        this.kind = 1;
        Preconditions2.checkNotNullParameter(objArr, "array");
        this.array = objArr;
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.index < ((IndexedList) this.array).getSize();
            case 1:
                return this.index < ((Object[]) this.array).length;
            case 2:
                // Kind 2 has more elements while the descending cursor is above zero.
                return this.index > 0;
            case 3:
                return this.index < ((byte[]) this.array).length;
            case 4:
                return this.index < ((int[]) this.array).length;
            case 5:
                return this.index < ((long[]) this.array).length;
            case 6:
                return this.index < ((short[]) this.array).length;
            default:
                // Any other kind reads the child count on each call, so children added or removed
                // during iteration are seen.
                return this.index < ((ViewGroup) this.array).getChildCount();
        }
    }

    @Override
    public final Object next() {
        int i = this.kind;
        switch (i) {
            case 0:
                // Only kind 0 calls hasNext first; the array kinds check bounds themselves.
                if (hasNext()) {
                    IndexedList indexedList = (IndexedList) this.array;
                    int i3 = this.index;
                    this.index = i3 + 1;
                    return indexedList.get(i3);
                }
                throw new NoSuchElementException();
            case 1:
                try {
                    Object[] objArr = (Object[]) this.array;
                    int i4 = this.index;
                    this.index = i4 + 1;
                    return objArr[i4];
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Undoes the increment made before the failed read, so the cursor stays at the
                    // array length and repeated calls fail the same way.
                    this.index--;
                    throw new NoSuchElementException(e.getMessage());
                }
            case 2:
                LazyHolder3 lazyHolder3 = (GeneratedSerialDescriptor) this.array;
                // Post-decrement yields the old cursor, so the position is count minus that value.
                // With three names the cursor goes 3, 2, 1, and the names at 0, 1 and 2 are
                // returned in order.
                int i5 = lazyHolder3.elementsCount - this.index--;
                return lazyHolder3.names[i5];
            case 3:
                int i6 = this.index;
                byte[] bArr = (byte[]) this.array;
                if (i6 < bArr.length) {
                    this.index = i6 + 1;
                    // The byte, int, long and short kinds wrap the raw value in an unsigned type
                    // instead of boxing it as signed.
                    return new UnsignedByte(bArr[i6]);
                }
                throw new NoSuchElementException(String.valueOf(this.index));
            case 4:
                int i7 = this.index;
                int[] iArr = (int[]) this.array;
                if (i7 < iArr.length) {
                    this.index = i7 + 1;
                    return new UnsignedInt(iArr[i7]);
                }
                throw new NoSuchElementException(String.valueOf(this.index));
            case 5:
                int i8 = this.index;
                long[] jArr = (long[]) this.array;
                if (i8 < jArr.length) {
                    this.index = i8 + 1;
                    return new UnsignedLong(jArr[i8]);
                }
                throw new NoSuchElementException(String.valueOf(this.index));
            case 6:
                int i9 = this.index;
                short[] sArr = (short[]) this.array;
                if (i9 < sArr.length) {
                    this.index = i9 + 1;
                    return new UnsignedShort(sArr[i9]);
                }
                throw new NoSuchElementException(String.valueOf(this.index));
            default:
                ViewGroup viewGroup = (ViewGroup) this.array;
                int i10 = this.index;
                this.index = i10 + 1;
                View childAt = viewGroup.getChildAt(i10);
                // getChildAt returns null past the end, which surfaces here as
                // IndexOutOfBoundsException rather than NoSuchElementException.
                if (childAt == null) {
                    throw new IndexOutOfBoundsException();
                }
                return childAt;
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 1:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 2:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 3:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 4:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 5:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 6:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                ViewGroup viewGroup = (ViewGroup) this.array;
                // The last returned child sits at index minus one. Stepping back before removing
                // it means the next child, which shifts down into that slot, is not skipped.
                int i = this.index - 1;
                this.index = i;
                viewGroup.removeViewAt(i);
                return;
        }
    }
}
