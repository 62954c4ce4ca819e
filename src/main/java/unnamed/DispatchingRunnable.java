package unnamed;

import java.util.ArrayList;

import telsanix.activity.ordermenu.InfoOrderActivityOSM;

/** Screen tasks run on the map; kind picks the screen. 23: the order info map shows all its markers and the route. */
public final class DispatchingRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public DispatchingRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 23: {
                InfoOrderActivityOSM activity = (InfoOrderActivityOSM) owner;
                ArrayList points = new ArrayList();
                for (MapMarker marker : activity.markers)
                    points.add(marker.position);
                if (activity.routeOverlay != null)
                    points.addAll(activity.routeOverlay.points);
                if (!points.isEmpty())
                    activity.mapView.fitToPoints(points, 80);
                break;
            }
        }
    }
}
