/*
 * Rebuilds a CameraPosition from a parcel, reading fields in a fixed order and handing them to the
 * constructor in a different one.
 */
package unnamed;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;

public final class CameraPositionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        double bearing = in.readDouble();
        // On SDK levels above 33 the class-typed readParcelable overload is used.
        LatLng target = Build.VERSION.SDK_INT > 33 ? in.readParcelable(LatLng.class.getClassLoader(), LatLng.class) : (LatLng) in.readParcelable(LatLng.class.getClassLoader());
        double tilt = in.readDouble();
        double zoom = in.readDouble();
        double top = in.readDouble();
        double right = in.readDouble();
        double bottom = in.readDouble();
        int paddingSize = in.readInt();
        // A count of zero or less leaves padding null, not an empty array.
        double[] padding = paddingSize > 0 ? new double[paddingSize] : null;
        for (int i = 0; i < paddingSize; i++) {
            padding[i] = in.readDouble();
        }
        // Argument order differs from read order, so a change to the reads must keep each local in
        // its constructor slot.
        return new CameraPosition(target, tilt, bottom, zoom, bearing, top, right, padding);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CameraPosition[size];
    }
}
