package unnamed;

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
                if (view.isTrackingLocation()) {
                    view.mapLibreMap.j.k(updateValue);
                } else {
                    view.mapLibreMap.a(new MapEvent(null, -1, -1, updateValue, -1, -1, -1, null));
                }
                break;
            case 0:
                view.mapLibreMap.f(new MapEvent(null, updateValue, -1, -1, -1, -1, -1, null));
                break;
            case 1:
                view.mapLibreMap.f(new ZoomEvent(updateValue));
                break;
        }
    }
}
