package unnamed;

import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.OnMapReadyCallback;

import telsanix.map.DriverMapView;

/** Takes the map once it exists: hands taps to the view's listeners and loads the style. */
public final class StyleListener implements OnMapReadyCallback {
    public final DriverMapView view;

    public StyleListener(DriverMapView view) {
        this.view = view;
    }

    @Override
    public void onMapReady(MapLibreMap map) {
        view.mapLibreMap = map;
        map.addOnMapClickListener(point -> {
            if (view.onMapTapListener == null) return false;
            view.onMapTapListener.onLongPress(point);
            return true;
        });
        map.addOnMapLongClickListener(point -> {
            if (view.onMapLongTapListener == null) return false;
            view.onMapLongTapListener.onLongPress(point);
            return true;
        });
        view.loadStyle();
    }
}
