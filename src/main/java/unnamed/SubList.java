/*
 * A view of a range of another BaseList: get shifts each index by offset into the source. size is
 * fixed when the view is built, so later changes to the source's length don't change it.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class SubList extends BaseList implements RandomAccess {
    public final int offset;
    public final BaseList source;
    public final int size;

    public SubList(BaseList source, int fromIndex, int toIndex) {
        super(0);
        this.source = source;
        this.offset = fromIndex;
        // The range is checked against the source's current size; e.g. from 2 to 5 in a 6-element
        // list gives size 3.
        Ranges.checkRangeIndexes(fromIndex, toIndex, source.getSize());
        this.size = toIndex - fromIndex;
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final Object get(int i) {
        int size = this.size;
        if (0 <= i && i < size) {
            int index = this.offset + i;
            return this.source.get(index);
        }
        // Only indices from 0 to size - 1 are accepted, whatever the length of the source.
        throw new IndexOutOfBoundsException(CalendarConstants.buildMessage("index: ", i, size, ", size: "));
    }

    @Override
    public final List subList(int startIndex, int endIndex) {
        Ranges.checkRangeIndexes(startIndex, endIndex, this.size);
        int i = this.offset;
        // A nested view points at the original source with the offsets added; e.g. a view from 2
        // to 5 with subList(1, 2) reads source index 3.
        return new SubList(this.source, startIndex + i, i + endIndex);
    }
}
