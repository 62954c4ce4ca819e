package unnamed;

import org.maplibre.android.maps.MapView;

import telsanix.map.DriverMapView;

/** A style that fails to load is replaced once by the raster fallback style. */
public final class MapReadyListener implements MapView.OnDidFailLoadingMapListener {
    public final DriverMapView view;

    public MapReadyListener(DriverMapView view) {
        this.view = view;
    }

    @Override
    public void onDidFailLoadingMap(String errorMessage) {
        view.styleLoading = false;
        if (view.useFallbackStyle) return;
        view.useFallbackStyle = true;
        view.loadStyle();
    }
}
