/*
 * Carries a list of strings and a list of TrackPoint objects across Android Parcels. The parcel
 * constructor reads them in the order writeToParcel writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ListHolder2 implements Parcelable {
    public final ArrayList<String> strings;

    public final ArrayList<TrackPoint> typedItems;

    public static final Parcelable.Creator<ListHolder2> CREATOR = new CreatorFactory(9);

    /**
     * Strings are read before TrackPoints, mirroring writeToParcel. TrackPoint.CREATOR rebuilds
     * each typed item.
     */
    public ListHolder2(Parcel parcel) {
        strings = parcel.createStringArrayList();
        typedItems = parcel.createTypedArrayList(TrackPoint.CREATOR);
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringList(strings);
        parcel.writeTypedList(typedItems);
    }
}
