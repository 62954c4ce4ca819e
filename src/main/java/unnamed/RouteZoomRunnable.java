package unnamed;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.views.overlay.Polyline;

import telsanix.activity.ViewOrderActivityOSM;

/**
 * The older offer's route, posted when it resumes: the map frames the line (kind 0 the order's
 * route, kind 1 the way to the passenger when the order has no route).
 */
public final class RouteZoomRunnable implements Runnable {
    public final ViewOrderActivityOSM offer;
    public final Polyline route;
    public final int kind;

    public RouteZoomRunnable(ViewOrderActivityOSM offer, Polyline route, int kind) {
        this.offer = offer;
        this.route = route;
        this.kind = kind;
    }

    @Override
    public void run() {
        offer.mapView.zoomToBoundingBox(BoundingBox.fromGeoPoints(route.getActualPoints()), false);
        offer.mapView.invalidate();
    }
}
