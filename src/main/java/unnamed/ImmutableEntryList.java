/*
 * Read-only list over every second array slot starting at offset; for example, offset 1 and index
 * 2 read elements[5]. get checks the index against length and throws on a null slot.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableEntryList extends ww1 {
    public final transient Object[] elements;
    public final transient int offset;
    public final transient int length;

    public ImmutableEntryList(Object[] elements, int offset, int length) {
        this.elements = elements;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int index) {
        Checks2.checkElementIndex(index, this.length);
        Object obj = this.elements[(index * 2) + this.offset];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
