package unnamed;

import org.maplibre.android.geometry.LatLng;

/** A tap or long tap on the map at a point, handed on by DriverMapView. */
public interface MapLongClickListener {
    public void onLongPress(LatLng latLng);
}
