package unnamed;

import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;

import telsanix.map.DriverMapView;

/** Centres the map on a point: 0 at once, 1 animated. */
public final class CenterUpdater implements Runnable {
    public final DriverMapView view;
    public final LatLng position;
    public final int kind;

    public CenterUpdater(DriverMapView view, LatLng position, int kind) {
        this.view = view;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) view.mapLibreMap.animateCamera(CameraUpdateFactory.newLatLng(position));
        else view.mapLibreMap.moveCamera(CameraUpdateFactory.newLatLng(position));
    }
}
