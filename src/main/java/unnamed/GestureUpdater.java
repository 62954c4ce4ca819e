package unnamed;

import telsanix.map.DriverMapView;

/** Turns a map gesture on or off; 2 is rotation. */
public final class GestureUpdater implements Runnable {
    public final int kind;
    public final DriverMapView view;
    public final boolean enabled;

    public GestureUpdater(int kind, DriverMapView view, boolean enabled) {
        this.kind = kind;
        this.view = view;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                view.mapLibreMap.getUiSettings().setRotateGesturesEnabled(enabled);
                break;
        }
    }
}
