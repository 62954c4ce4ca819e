/*
 * Immutable name and int value that travel in a Parcel; CREATOR, a ParcelableCreator with mode 0,
 * reads them back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableNamedValue extends BaseParcelable {
    public static final Parcelable.Creator<ParcelableNamedValue> CREATOR = new ParcelableCreator(0);
    public final String name;
    public final int value;

    public ParcelableNamedValue(String name, int value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The name is written as field 1 and the value as field 2 after its own header, all
        // between beginObject and finishObject on the same start position.
        int headerPosition = ParcelWriter.beginObject(dest, 20293);
        ParcelWriter.writeString(dest, 1, this.name);
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(this.value);
        ParcelWriter.finishObject(dest, headerPosition);
    }
}
