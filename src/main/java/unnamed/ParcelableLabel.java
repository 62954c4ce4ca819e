/*
 * Carries a single label string across a Parcel, copied from a labeled item or read back from a
 * parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableLabel implements Parcelable {
    public static final Parcelable.Creator<ParcelableLabel> CREATOR = new ParcelableFactory(12);

    public final String label;

    public ParcelableLabel(LabeledItem label) {
        this.label = label.label;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        Preconditions2.checkNotNull(dest, "dest");
        dest.writeString(this.label);
    }

    /**
     * Reads the one string that writeToParcel writes, so the two must stay in step.
     */
    public ParcelableLabel(Parcel in) {
        label = in.readString();
    }

}
