/*
 * Wraps a Bundle so it can be written to and read back from a Parcel. The builder constructor
 * takes the builder's bundle, and the Parcel constructor restores it.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleParcelable implements Parcelable {
    public final Bundle bundle;

    public BundleParcelable(BundleBuilder builder) {
        this.bundle = (Bundle) builder.bundle;
    }

    public BundleParcelable(Parcel inParcel) {
        // Reads with this class's loader so that Parcelable values stored in the bundle can be
        // rebuilt.
        this.bundle = inParcel.readBundle(BundleParcelable.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Throws if out is null, before anything is written.
        Preconditions2.checkParameterNotNull(out, "out");
        out.writeBundle(this.bundle);
    }

    public static final Parcelable.Creator<BundleParcelable> CREATOR =
        new CreatorFactory(14);
}
