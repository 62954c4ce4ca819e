package unnamed;

import org.maplibre.android.location.engine.LocationEngineCallback;
import org.maplibre.android.location.engine.LocationEngineResult;

import telsanix.map.DriverMapView;

/** Location updates asked for by DriverMapView, handed to the map's location component. */
public final class MapViewCallback implements LocationEngineCallback<LocationEngineResult> {
    public final DriverMapView view;

    public MapViewCallback(DriverMapView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(LocationEngineResult result) {
        if (view.mapLibreMap != null && result.getLastLocation() != null
                && view.mapLibreMap.getLocationComponent().isLocationComponentActivated())
            view.mapLibreMap.getLocationComponent().forceLocationUpdate(result.getLastLocation());
    }

    @Override
    public void onFailure(Exception exception) {
        view.app.logException(exception);
    }
}
