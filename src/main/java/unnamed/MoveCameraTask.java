package unnamed;

import org.maplibre.android.geometry.LatLng;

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
        org.maplibre.android.maps.f m=mapView.mapLibreMap;
        LatLng latLng=position;
        NullCheck.checkParameter(latLng, "latLng");
        // Only position and zoom come from this task; the other numeric fields are passed as -1.0
        // and the last as null.
        m.f(new MapEvent(latLng, -1.0, -1.0, -1.0, -1.0, -1.0, zoom, null));
    }
}
