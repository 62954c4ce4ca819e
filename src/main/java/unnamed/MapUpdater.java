/*
 * Runnable that applies one camera value to a DriverMapView's map: type 0 sets the bearing, 1 sets
 * the zoom, and any other type sets the tilt.
 */
package unnamed;

import org.maplibre.android.camera.CameraUpdateFactory;

import telsanix.map.DriverMapView;

public final class MapUpdater implements Runnable {
    public final DriverMapView view;
    public final double updateValue;
    public final int type;

    public MapUpdater(DriverMapView view, double updateValue, int type) {
        this.view = view;
        this.updateValue = updateValue;
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            default:
                int none = DriverMapView.NONE;
                // While the view tracks location, tilt is set through the location component's
                // tiltWhileTracking instead of a direct camera move.
                if (view.isTrackingLocation()) {
                    view.mapLibreMap.getLocationComponent().tiltWhileTracking(updateValue);
                } else {
                    view.mapLibreMap.moveCamera(CameraUpdateFactory.tiltTo(updateValue));
                }
                break;
            case 0:
                view.mapLibreMap.moveCamera(CameraUpdateFactory.bearingTo(updateValue));
                break;
            case 1:
                view.mapLibreMap.moveCamera(CameraUpdateFactory.zoomTo(updateValue));
                break;
        }
    }
}
