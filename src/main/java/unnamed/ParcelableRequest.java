/*
 * Parcelable holding a name, a label and two entries, read after the base fields in the same order
 * that writeToParcel writes them. The primary entry is rebuilt through a builder and kept only if
 * a part ends up set. The secondary entry is always rebuilt, from the stored value or from the
 * builder default.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRequest extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableRequest> CREATOR;

    public final PrimaryEntry primaryAddress;

    public final SecondaryEntry secondaryAddress;

    public final String name;

    public final String label;

    static {
        // Creator taken from the shared factory built with kind 19.
        CREATOR = new ParcelableFactory(19);
    }

    public ParcelableRequest(Parcel source) {
        super(source);
        name = source.readString();
        label = source.readString();
        PrimaryEntryBuilder primaryBuilder = new PrimaryEntryBuilder(6);
        PrimaryEntry storedPrimary = source.readParcelable(PrimaryEntry.class.getClassLoader());
        primaryBuilder.readFrom(storedPrimary);
        PrimaryEntry primary;
        // If readFrom leaves both parts null, primaryAddress is null, and writeToParcel then
        // writes a null parcelable.
        if (primaryBuilder.secondPart != null || primaryBuilder.firstPart != null) {
            primary = new PrimaryEntry(primaryBuilder);
        } else {
            primary = null;
        }
        primaryAddress = primary;
        SecondaryEntryBuilder secondaryBuilder = new SecondaryEntryBuilder(6);
        SecondaryEntry storedSecondary = source.readParcelable(SecondaryEntry.class.getClassLoader());
        // With nothing stored, the builder keeps its default value, so secondaryAddress is never
        // null.
        if (storedSecondary != null) {
            secondaryBuilder.value = storedSecondary.value;
        }
        secondaryAddress = new SecondaryEntry(secondaryBuilder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order must match the Parcel constructor: base fields, name, label, primary, then
        // secondary.
        super.writeToParcel(out, flags);
        out.writeString(name);
        out.writeString(label);
        out.writeParcelable(primaryAddress, 0);
        out.writeParcelable(secondaryAddress, 0);
    }
}
