/*
 * Carries a timestamped message with an optional payload, tag, extras, code, deadline and label.
 * It writes these to a Parcel as numbered fields 1 to 7 inside one outer header.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableMessage extends AbstractSafeParcelable {
	public static final Parcelable.Creator<ParcelableMessage> CREATOR = new ParcelableCreator(11);


	public final long timestamp;
	public byte[] payload;
	public final String tag;
	public final Bundle extras;
	public final int code;
	public final long deadline;
	public String label;

	public ParcelableMessage(long timestamp, byte[] payload, String tag, Bundle extras, int code, long deadline, String label) {
		this.timestamp = timestamp;
		this.payload = payload;
		this.tag = tag;
		this.extras = extras;
		this.code = code;
		this.deadline = deadline;
		this.label = label;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// The outer header opened here is closed by finishHeader once every field has been
		// written.
		int i = CoroutineUtils.beginHeader(dest, 20293);
		// Each fixed-size field carries its byte length in its header: 8 for a long and 4 for an
		// int.
		CoroutineUtils.writeHeader(dest, 1, 8);
		dest.writeLong(this.timestamp);
		byte[] payload = this.payload;
		// A null payload writes no field 2 at all.
		if (payload != null) {
			int j = CoroutineUtils.beginHeader(dest, 2);
			dest.writeByteArray(payload);
			CoroutineUtils.finishHeader(dest, j);
		}
		CoroutineUtils.writeString(dest, 3, this.tag);
		CoroutineUtils.writeBundle(dest, 4, this.extras);
		CoroutineUtils.writeHeader(dest, 5, 4);
		dest.writeInt(this.code);
		CoroutineUtils.writeHeader(dest, 6, 8);
		dest.writeLong(this.deadline);
		CoroutineUtils.writeString(dest, 7, this.label);
		CoroutineUtils.finishHeader(dest, i);
	}
}
