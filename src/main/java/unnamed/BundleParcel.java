/*
 * Writes a code, a status and a `Bundle` into a `Parcel` as numbered fields 1 to 3. `CREATOR`
 * reads them back.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleParcel extends w0 {
    public static final Parcelable.Creator<BundleParcel> CREATOR = new ParcelableFactory(29);
    public final Bundle bundle;
    public final int code;
    public final int status;

    public BundleParcel(int code, int status, Bundle bundle) {
        this.code = code;
        this.status = status;
        this.bundle = bundle;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned by the opening call is passed to the closing call at the end, so
        // every field write must stay between the two.
        int header = jj0.M(parcel, 20293);
        // Each int field is written as a header with its field number and a size of 4, followed by
        // the value.
        jj0.P(parcel, 1, 4);
        parcel.writeInt(this.code);
        jj0.P(parcel, 2, 4);
        parcel.writeInt(this.status);
        jj0.G(parcel, 3, this.bundle);
        jj0.O(parcel, header);
    }
}
