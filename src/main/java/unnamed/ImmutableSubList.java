/*
 * A fixed window onto a parent ww1 that starts at offset and holds length elements; indexes are
 * checked against length and then shifted by offset into the parent.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

public final class ImmutableSubList extends ww1 {
    public final transient int length;
    public final transient int offset;
    public final ww1 parent;

    public ImmutableSubList(ww1 bridge, int length2, int z) {
        this.parent = bridge;
        this.offset = length2;
        this.length = z;
    }

    public final Object get(int i) {
        Checks2.checkElementIndex(i, this.length);
        return this.parent.get(i + this.offset);
    }

    public final ww1 subList(int i, int x) {
        // Bounds are turned into parent positions, e.g. offset 3 with subList(1, 4) gives
        // parent.subList(4, 7).
        Checks2.checkPositionIndexes(i, x, this.length);
        ww1 bridge = this.parent;
        int i2 = this.offset;
        return bridge.subList(i + i2, x + i2);
    }

    public final int d() {
        return this.parent.e() + this.offset + this.length;
    }

    public final int e() {
        return this.parent.e() + this.offset;
    }

    public final Object[] c() {
        return this.parent.c();
    }

    public final Iterator iterator() {
        // Iteration always starts at position 0 of the window.
        return listIterator(0);
    }

    public final ListIterator listIterator() {
        return listIterator(0);
    }

    public final int size() {
        return this.length;
    }
}
