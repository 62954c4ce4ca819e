/*
 * Mutable holder for a RecyclerView reference with a position, an offset, an active flag and a
 * last item count, with no logic.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerScrollState {
    public RecyclerView recyclerView;
    public int position;
    public int offset;
    public boolean isActive;
    public int lastItemCount;
}
