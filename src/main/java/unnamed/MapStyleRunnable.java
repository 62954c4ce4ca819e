package unnamed;

import telsanix.activity.tab.MapInfoListOrderActivityOSM;

/** The orders' map: 1 applies the map type just chosen (and the map settings) to the map. */
public final class MapStyleRunnable implements Runnable {
    public final MapInfoListOrderActivityOSM activity;
    public final int kind;

    public MapStyleRunnable(MapInfoListOrderActivityOSM activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.mapView.setMapType(activity.app.mapTypeProvider.getMapType());
        activity.app.applyMapSettings(activity.mapView, activity);
    }
}
