/*
 * Holds three ints, a start and end time, a title, a description, a rank and a count. It writes
 * them to a Parcel as numbered fields 1 to 9, in constructor order, inside one outer header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRecord2 extends AbstractSafeParcelable {
	public static final Parcelable.Creator<ParcelableRecord2> CREATOR = new RecordCreator(7);

	public final int major;
	public final int minor;
	public final int patch;
	public final long startTime;
	public final long endTime;
	public final String title;
	public final String description;
	public final int rank;
	public final int count;

	/**
	 * The endMs argument is stored as endTime, and download is stored as count.
	 */
	public ParcelableRecord2(int major, int minor, int patch, long startTime, long endMs, String title, String description, int rank, int download) {
		this.major = major;
		this.minor = minor;
		this.patch = patch;
		this.startTime = startTime;
		this.endTime = endMs;
		this.title = title;
		this.description = description;
		this.rank = rank;
		this.count = download;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// The header opened here is closed by finishHeader after field 9 is written.
		int i = CoroutineUtils.beginHeader(dest, 20293);
		CoroutineUtils.writeHeader(dest, 1, 4);
		dest.writeInt(this.major);
		CoroutineUtils.writeHeader(dest, 2, 4);
		dest.writeInt(this.minor);
		CoroutineUtils.writeHeader(dest, 3, 4);
		dest.writeInt(this.patch);
		CoroutineUtils.writeHeader(dest, 4, 8);
		dest.writeLong(this.startTime);
		CoroutineUtils.writeHeader(dest, 5, 8);
		dest.writeLong(this.endTime);
		// Strings go through writeString under their own field numbers instead of a fixed-size
		// header.
		CoroutineUtils.writeString(dest, 6, this.title);
		CoroutineUtils.writeString(dest, 7, this.description);
		CoroutineUtils.writeHeader(dest, 8, 4);
		dest.writeInt(this.rank);
		CoroutineUtils.writeHeader(dest, 9, 4);
		dest.writeInt(this.count);
		CoroutineUtils.finishHeader(dest, i);
	}
}
