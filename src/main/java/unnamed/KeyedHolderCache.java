/*
 * Lazily creates one HolderGroup per int key in a SparseArray: getOrCreate returns the stored
 * group, or stores and returns a new empty one on first use.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Set;

public final class KeyedHolderCache {
    public SparseArray data;
    public int size;
    public Set set;

    public final HolderGroup getOrCreate(int key) {
        SparseArray data = this.data;
        HolderGroup group = (HolderGroup) data.get(key);
        if (group != null) {
            return group;
        }
        HolderGroup created = new HolderGroup();
        data.put(key, created);
        return created;
    }
}
