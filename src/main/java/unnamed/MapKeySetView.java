/*
 * Presents the keys of an IndexedMap as a live Set: lookups, removal, clear and iteration go
 * straight to the map through its index-based keyAt, indexOfKey and removeAt, so changes show
 * through in both directions. Adding is unsupported, and the size is the map's size field read at
 * each call.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class MapKeySetView implements Set {
    public final IndexedMap map;

    @Override // java.util.Collection, java.util.Set
    public final Object[] toArray() {
        IndexedMapBase indexedMap = this.map;
        int size = indexedMap.size;
        Object[] objArr = new Object[size];
        for (int i = 0; i < size; i++) {
            objArr[i] = indexedMap.keyAt(i);
        }
        return objArr;
    }

    @Override // java.util.Collection, java.util.Set
    public final Object[] toArray(Object[] array) {
        IndexedMapBase indexedMap = this.map;
        int size = indexedMap.size;
        // A too-short array is replaced by a new one of the same component type and exact size; a
        // longer one gets null after the last key, so for 3 keys in a length-5 array slot 3
        // becomes null.
        Object[] objArr = array.length < size ? (Object[]) Array.newInstance(array.getClass().getComponentType(), size) : array;
        for (int i = 0; i < size; i++) {
            objArr[i] = indexedMap.keyAt(i);
        }
        if (objArr.length > size) {
            objArr[size] = null;
        }
        return objArr;
    }

    public MapKeySetView(IndexedMap map) {
        this.map = map;
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean add(Object e2) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection, java.util.Set
    public final void clear() {
        this.map.clear();
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean contains(Object o) {
        return this.map.containsKey(o);
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean containsAll(Collection collection) {
        return this.map.containsAllKeys(collection);
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean equals(Object object) {
        IndexedMap indexedMap = this.map;
        // Sets are equal when sizes match and every element is a key here; a ClassCastException or
        // NullPointerException from the key checks counts as not equal.
        if (this == object) {
            return true;
        }
        if (object instanceof Set) {
            Set set = (Set) object;
            try {
                if (indexedMap.size == set.size() && indexedMap.containsAllKeys(set)) {
                    return true;
                }
            } catch (ClassCastException | NullPointerException unused) {
                return false;
            }
        }
        return false;
    }

    @Override // java.util.Collection, java.util.Set
    public final int hashCode() {
        IndexedMapBase indexedMap = this.map;
        // Sum of key hash codes with null as 0, the value the Set contract requires, so it matches
        // any other Set holding the same keys.
        int i = indexedMap.size - 1;
        int hash = 0;
        while (i >= 0) {
            Object key = indexedMap.keyAt(i);
            hash += key == null ? 0 : key.hashCode();
            i--;
        }
        return hash;
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override // java.util.Collection, java.util.Set, java.lang.Iterable
    public final Iterator iterator() {
        return new MapKeyIterator(this.map, 0);
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean remove(Object o) {
        IndexedMapBase indexedMap = this.map;
        // indexOfKey gives a negative index for an absent key.
        int index = indexedMap.indexOfKey(o);
        if (index < 0) {
            return false;
        }
        indexedMap.removeAt(index);
        return true;
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean removeAll(Collection collection) {
        return this.map.removeAllKeys(collection);
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean retainAll(Collection collection) {
        IndexedMapBase indexedMap = this.map;
        int size = indexedMap.size;
        // Walks backwards so removeAt does not shift keys still to be visited: keys a, b, c
        // retaining {b} removes c, keeps b, removes a, and size going from 3 to 1 returns true.
        for (int i = size - 1; i >= 0; i--) {
            if (!collection.contains(indexedMap.keyAt(i))) {
                indexedMap.removeAt(i);
            }
        }
        return size != indexedMap.size;
    }

    @Override // java.util.Collection, java.util.Set
    public final int size() {
        return this.map.size;
    }
}
