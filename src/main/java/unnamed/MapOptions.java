/*
 * Reads the initial map camera values from styled attributes: zoom, a center built from latitude
 * and longitude, tilt and bearing.
 */
package unnamed;

import android.content.res.TypedArray;

import org.maplibre.android.geometry.LatLng;

public final class MapOptions {
    public double bearing;
    public LatLng center;
    public double tilt;
    public double zoom;

    public MapOptions(TypedArray attr) {
        // All three stay -1 when no attributes are given, and center then stays null.
        this.zoom = -1.0;
        this.tilt = -1.0;
        this.bearing = -1.0;
        if (attr != null) {
            this.zoom = (double) attr.getFloat(7, 0.0F);
            double latitude = (double) attr.getFloat(13, 0.0F);
            double longitude = (double) attr.getFloat(14, 0.0F);
            this.center = new LatLng(latitude, longitude);
            // Read and discarded, as are the reads at indices 12 and 9.
            attr.getFloat(8, 0.0F);
            this.tilt = (double) attr.getFloat(15, 0.0F);
            attr.getFloat(12, 0.0F);
            attr.getFloat(9, 36.869896F);
            this.bearing = (double) attr.getFloat(16, 0.0F);
        }

    }
}
