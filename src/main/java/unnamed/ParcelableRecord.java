/*
 * Holds one record of eleven fields and writes it to a Parcel in the tagged-field layout.
 * beginObject opens the object and returns its start, each field goes out under its own id from 2
 * to 12, and finishObject closes it from that start. The copy constructor copies every field by
 * reference.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRecord extends AbstractSafeParcelable {
    /**
     * Reading is delegated to SafeParcelableCreator with kind 19.
     */
    public static final Parcelable.Creator<ParcelableRecord> CREATOR = new SafeParcelableCreator(19);
    public String name;
    public boolean origin;
    public long tag;
    public String timeMillis;
    public final long updatedMillis;
    public PropertyValue enabled;
    public String label;
    public final TimedEvent deadline;
    public long windowMillis;
    public TimedEvent expiry;
    public final TimedEvent window;

    public ParcelableRecord(String name, String label, PropertyValue enabled, long tag, boolean origin, String timeMillis, TimedEvent deadline, long windowMillis, TimedEvent expiry, long updatedMillis, TimedEvent window) {
        this.name = name;
        this.label = label;
        this.enabled = enabled;
        this.tag = tag;
        this.origin = origin;
        this.timeMillis = timeMillis;
        this.deadline = deadline;
        this.windowMillis = windowMillis;
        this.expiry = expiry;
        this.updatedMillis = updatedMillis;
        this.window = window;
    }

    public ParcelableRecord(ParcelableRecord other) {
        // other is passed to ColorMath.checkNotNull before any field is read; the TimedEvent and
        // PropertyValue objects end up shared with the copy.
        ColorMath.checkNotNull(other);
        this.name = other.name;
        this.label = other.label;
        this.enabled = other.enabled;
        this.tag = other.tag;
        this.origin = other.origin;
        this.timeMillis = other.timeMillis;
        this.deadline = other.deadline;
        this.windowMillis = other.windowMillis;
        this.expiry = other.expiry;
        this.updatedMillis = other.updatedMillis;
        this.window = other.window;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // The start returned here must be passed to finishObject at the end, and ids 2 through 12
        // must stay stable for readers.
        int start = CoroutineUtils.beginObject(parcel, 20293);
        CoroutineUtils.writeString(parcel, 2, this.name);
        CoroutineUtils.writeString(parcel, 3, this.label);
        CoroutineUtils.writeParcelable(parcel, 4, this.enabled, i);
        long tag = this.tag;
        // Primitive fields get an explicit header giving the value's byte size, 8 for a long,
        // before the raw value.
        CoroutineUtils.writeHeader(parcel, 5, 8);
        parcel.writeLong(tag);
        boolean origin = this.origin;
        // The boolean is sent as an int of 1 or 0 under a 4-byte header.
        CoroutineUtils.writeHeader(parcel, 6, 4);
        parcel.writeInt(origin ? 1 : 0);
        CoroutineUtils.writeString(parcel, 7, this.timeMillis);
        CoroutineUtils.writeParcelable(parcel, 8, this.deadline, i);
        long windowMillis = this.windowMillis;
        CoroutineUtils.writeHeader(parcel, 9, 8);
        parcel.writeLong(windowMillis);
        CoroutineUtils.writeParcelable(parcel, 10, this.expiry, i);
        long updatedMillis = this.updatedMillis;
        CoroutineUtils.writeHeader(parcel, 11, 8);
        parcel.writeLong(updatedMillis);
        CoroutineUtils.writeParcelable(parcel, 12, this.window, i);
        CoroutineUtils.finishObject(parcel, start);
    }
}
