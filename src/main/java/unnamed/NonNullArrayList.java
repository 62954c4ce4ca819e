/*
 * List view that passes every operation to a wrapped ArrayList, except that add at an index and
 * set reject null with a NullPointerException.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;
import java.util.RandomAccess;

public final class NonNullArrayList extends AbstractList implements RandomAccess {
    public final ArrayList list;

    public NonNullArrayList(ArrayList transform) {
        // The wrapped list itself is kept, so changes made to it directly appear here, and writes
        // through this view change it.
        Objects.requireNonNull(transform);
        list = transform;
    }

    /**
     * AbstractList routes add(Object) and addAll through this method, so those calls reject null
     * as well.
     */
    public final void add(int i, Object obj) {
        if(obj==null){
            throw new NullPointerException("Element must be non-null");
        }
        list.add(i,obj);
    }

    public final void clear() {
        list.clear();
    }

    public final boolean contains(Object obj) {
        return list.contains(obj);
    }

    public final boolean equals(Object obj) {
        // Comparison and hashing use the wrapped list's contents, so this view equals any list
        // with the same elements.
        return list.equals(obj);
    }

    public final Object get(int i) {
        return list.get(i);
    }

    public final int hashCode() {
        return list.hashCode();
    }

    public final int indexOf(Object obj) {
        return list.indexOf(obj);
    }

    public final int lastIndexOf(Object obj) {
        return list.lastIndexOf(obj);
    }

    public final Object remove(int i) {
        return list.remove(i);
    }

    public final boolean remove(Object obj) {
        return list.remove(obj);
    }

    public final boolean removeAll(Collection collection) {
        return list.removeAll(collection);
    }

    public final boolean retainAll(Collection collection) {
        return list.retainAll(collection);
    }

    public final Object set(int i, Object obj) {
        if(obj==null){
            throw new NullPointerException("Element must be non-null");
        }
        return list.set(i,obj);
    }

    public final int size() {
        return list.size();
    }

    public final Object[] toArray() {
        return list.toArray();
    }

    public final Object[] toArray(Object[] objArr) {
        return list.toArray(objArr);
    }
}
