/*
 * Exposes one index of a SerializerMap as a Map.Entry, reading keysArray and valuesArray at that
 * index. The map's modCount is captured at construction, and getKey, getValue and setValue compare
 * against it first. They throw ConcurrentModificationException after any later change to the map,
 * so a stale entry cannot read a slot that may now hold something else. setValue writes through to
 * the map's values array.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

public final class MapEntry implements Map.Entry, MutableEntryMarker {
    public final SerializerMap map;
    public final int index;
    public final int expectedModCount;

    public MapEntry(SerializerMap serializerMap, int i) {
        z02.i(serializerMap, "map");
        this.map = serializerMap;
        this.index = i;
        this.expectedModCount = serializerMap.modCount;
    }

    public final void checkForComodification() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException("The backing map has been modified after this entry was obtained.");
        }
    }

    /**
     * Accepts any Map.Entry and compares both key and value, so it can equal entries of other map
     * kinds.
     */
    public boolean equals(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            if (z02.c(entry.getKey(), getKey()) && z02.c(entry.getValue(), getValue())) {
                return true;
            }
        }
        return false;
    }

    public Object getKey() {
        checkForComodification();
        return this.map.keysArray[this.index];
    }

    public Object getValue() {
        checkForComodification();
        Object[] objArr = this.map.valuesArray;
        z02.f(objArr);
        return objArr[this.index];
    }

    /**
     * Key hash XOR value hash with null counting as 0, as Map.Entry specifies; for example a key
     * hash of 5 with a null value gives 5.
     */
    public int hashCode() {
        Object key = getKey();
        int i = 0;
        int hashCode = key != null ? key.hashCode() : 0;
        Object value = getValue();
        if (value != null) {
            i = value.hashCode();
        }
        return hashCode ^ i;
    }

    public Object setValue(Object obj) {
        checkForComodification();
        this.map.checkIsMutable();
        Object[] objArr = this.map.valuesArray;
        // valuesArray may be null until a value is stored; it is then created with keysArray's
        // length so that this index fits.
        if (objArr == null) {
            SerializerMap backing = this.map;
            int length = backing.keysArray.length;
            if (length < 0) {
                throw new IllegalArgumentException("capacity must be non-negative.");
            }
            Object[] objArr2 = new Object[length];
            backing.valuesArray = objArr2;
            objArr = objArr2;
        }
        Object[] objArr3 = objArr;
        int i = this.index;
        Object obj2 = objArr3[i];
        objArr3[i] = obj;
        // Returns the previous value, which is null when the array was just created.
        return obj2;
    }

    public String toString() {
        return getKey() + "=" + getValue();
    }
}
