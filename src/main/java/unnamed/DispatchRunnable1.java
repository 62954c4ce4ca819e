package unnamed;

import telsanix.map.DriverMapView;

/** 1: location shown and followed again with the view's engine; 0: location turned off. */
public final class DispatchRunnable1 implements Runnable {
    public final DriverMapView view;
    public final int kind;

    public DispatchRunnable1(DriverMapView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                if (view.locationEngine != null) view.setLocationEngine(view.locationEngine);
                break;
            default:
                view.disableLocationComponent();
                break;
        }
    }
}
