package unnamed;

import org.osmdroid.views.overlay.Polyline;

import telsanix.activity.MapInfoListOrderActivityOSM2;

/**
 * The osmdroid order map's route, posted when the screen resumes: the line goes on the map once
 * and the map frames it. Kind 0 is the server's route, kind 1 the straight line through the
 * addresses when the server sent none.
 */
public final class RouteOverlay implements Runnable {
    public final MapInfoListOrderActivityOSM2 activity;
    public final Polyline route;
    public final int kind;

    public RouteOverlay(MapInfoListOrderActivityOSM2 activity, Polyline route, int kind) {
        this.activity = activity;
        this.route = route;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!activity.map.getOverlays().contains(route))
            activity.map.getOverlays().add(route);
        MapInfoListOrderActivityOSM2.zoomToRoute(activity, route);
    }
}
