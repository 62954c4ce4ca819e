/*
 * Holds a read-only view of a list together with an inclusive index range into it, and counts how
 * many items in that range have a value of exactly zero.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemWindow {
    public final float weight;
    public final List items;
    public final int startIndex;
    public final int endIndex;
    public int zeroCount;
    public final int flags;

    public ItemWindow(float weight, ArrayList list, int start, int end, int flags) {
        this.weight = weight;
        this.items = Collections.unmodifiableList(list);
        this.startIndex = start;
        this.endIndex = end;
        // start and end must be valid indices, or get throws. If start is greater than end, no
        // item is visited and zeroCount stays 0.
        while (start <= end) {
            WindowItem item = (WindowItem) list.get(start);
            if (item.value == 0.0f) {
                this.zeroCount++;
            }
            start++;
        }
        this.flags = flags;
    }

    public final WindowItem startItem() {
        return (WindowItem) this.items.get(this.startIndex);
    }

    public final WindowItem firstItem() {
        return (WindowItem) this.items.get(0);
    }

    public final WindowItem endItem() {
        return (WindowItem) this.items.get(this.endIndex);
    }

    /**
     * Throws on an empty list.
     */
    public final WindowItem lastItem() {
        List list = this.items;
        return (WindowItem) list.get(list.size() - 1);
    }
}
