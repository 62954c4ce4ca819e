/*
 * Parcelable pair of an int index and a string label. Two instances are equal when both fields
 * match, the hash uses the index alone, and the text form is index:label.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class LabeledIndex extends AbstractSafeParcelable {
    public final int index;
    public final String label;

    public LabeledIndex(int index, String label) {
        this.index = index;
        this.label = label;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LabeledIndex)) {
            return false;
        }
        LabeledIndex labeledIndex = (LabeledIndex) obj;
        return labeledIndex.index == this.index && xn1.h(labeledIndex.label, this.label);
    }

    @Override
    public final int hashCode() {
        // Hashing only the index stays consistent with equals, because equal objects must have
        // equal indexes. Entries that differ only by label share a hash.
        return this.index;
    }

    @Override
    public final String toString() {
        // For index 3 and label "a" this returns "3:a".
        return "" + this.index + ":" + this.label;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned here is passed to O after both fields are written, closing the object
        // around them.
        int header = CoroutineUtils.M(parcel, 20293);
        // Field 1 is written with a size of 4 for the int, and field 2 carries the label. The
        // CREATOR reads these same field numbers.
        CoroutineUtils.P(parcel, 1, 4);
        parcel.writeInt(this.index);
        CoroutineUtils.J(parcel, 2, this.label);
        CoroutineUtils.O(parcel, header);
    }

    public static final Parcelable.Creator<LabeledIndex> CREATOR = new r55(0);
}
