package unnamed;

import org.maplibre.android.geometry.LatLng;

/** An extra address of the order: its text (the map key) and where it is. */
public final class DriverEntry {
    public final LatLng position;

    public DriverEntry(LatLng position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return position.getLatitude() + "," + position.getLongitude();
    }
}
