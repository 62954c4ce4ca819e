/*
 * Runnable that moves a map view's camera to a stored position and zoom, without animation, when
 * run.
 */
package unnamed;

import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;

import org.maplibre.android.maps.MapLibreMap;
import telsanix.map.DriverMapView;

public final class MoveCameraTask implements Runnable {
    public final DriverMapView mapView;
    public final LatLng position;
    public final double zoom;

    public MoveCameraTask(DriverMapView mv, LatLng p, double z){
        mapView=mv;
        position=p;
        zoom=z;
    }

    public final void run() {
        // The map is read from the view at run time, not at construction.
        MapLibreMap m=mapView.mapLibreMap;
        LatLng latLng=position;
                // Only position and zoom come from this task.
        m.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }
}
