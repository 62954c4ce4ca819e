/*
 * Stores up to ten int settings by index, and presentMask records which slots were set. merge
 * copies only the slots that are set in the other instance, overwriting this one's values.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class IndexedSettings
{
    public int presentMask;
    public final int[] values = new int[10];

    public final int getSeventhOrDefault() {
        // After set(7, 40) the mask gains bit 128 and this returns 40. Before any set of slot 7 it
        // returns 65535.
        return (this.presentMask & 128) != 0 ? this.values[7] : 65535;
    }

    public final void merge(IndexedSettings indexedSettings) {
        Intrinsics.checkNotNullParameter(indexedSettings, "other");
        for (int i = 0; i < 10; i++) {
            boolean z = true;
            if ((indexedSettings.presentMask & (1 << i)) == 0) {
                z = false;
            }
            if (z) {
                set(i, indexedSettings.values[i]);
            }
        }
    }

    /**
     * Indexes outside 0 to 9 are ignored, so both the mask and the values stay unchanged.
     */
    public final void set(int i, int i2) {
        if (i >= 0) {
            int[] iArr = this.values;
            if (i < iArr.length) {
                this.presentMask = (1 << i) | this.presentMask;
                iArr[i] = i2;
            }
        }
    }
}
