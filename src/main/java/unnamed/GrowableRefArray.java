/*
 * Array of references that reads past its end as null and grows when set past its end.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class GrowableRefArray {

    private volatile AtomicReferenceArray<Object> array;

    public GrowableRefArray(int size) {
        array = new AtomicReferenceArray<>(size);
    }

    public final int size() {
        return array.length();
    }

    public final Object get(int index) {
        AtomicReferenceArray<Object> array1 = array;
        return index < array1.length() ? array1.get(index) : null;
    }

    public final void set(int index, Callback value) {
        AtomicReferenceArray<Object> array1 = array;
        int oldLength = array1.length();
        if (index < oldLength) {
            array1.set(index, value);
            return;
        }
        // Grow to at least twice the old length.
        int newLength = Math.max(oldLength * 2, index + 1);
        AtomicReferenceArray<Object> newArray = new AtomicReferenceArray<>(newLength);
        for (int i = 0; i < oldLength; i++) {
            newArray.set(i, array1.get(i));
        }
        newArray.set(index, value);
        // The copy is filled before the volatile write publishes it, so readers see either the old
        // array or the filled new one.
        array = newArray;
    }
}
