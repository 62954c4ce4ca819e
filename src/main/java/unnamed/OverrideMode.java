/*
 * Two modes, NOT_SET and EVENT_OVERRIDE; the static block pairs them with codes 0 and 5 in a local
 * SparseArray.
 */
package unnamed;

import android.util.SparseArray;

public enum OverrideMode {
    NOT_SET,
    EVENT_OVERRIDE;

    static {
        SparseArray<OverrideMode> sparseArray = new SparseArray<>();
        sparseArray.put(0, NOT_SET);
        sparseArray.put(5, EVENT_OVERRIDE);
    }
}
