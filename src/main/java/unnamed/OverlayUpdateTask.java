package unnamed;

import telsanix.activity.MapInfoOrderActivity;

/** The old order map: redraws the cars fetched last, on the screen's thread. */
public final class OverlayUpdateTask implements Runnable {
    public final MapInfoOrderActivity activity;

    public OverlayUpdateTask(MapInfoOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateOverlay();
    }
}
