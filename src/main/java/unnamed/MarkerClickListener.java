package unnamed;

import org.maplibre.android.geometry.LatLng;

import telsanix.spectehnika.MapMyLocationChangeActivityOSM;

/**
 * Taps on the maps; kind picks the map. Kind 3: on the special machinery order's point map, a tap
 * puts the point there (and looks up its address); its cars' markers take no taps.
 */
public final class MarkerClickListener implements MapLongClickListener, ItemMatcher {
    public final Object owner;
    public final int kind;

    public MarkerClickListener(MapMyLocationChangeActivityOSM activity) {
        this.owner = activity;
        this.kind = 3;
    }

    @Override
    public void onLongPress(LatLng point) {
        switch (kind) {
            case 3:
                ((MapMyLocationChangeActivityOSM) owner).showPoint(point);
        }
    }

    @Override
    public boolean matches(MapMarker marker) {
        return false;
    }
}
