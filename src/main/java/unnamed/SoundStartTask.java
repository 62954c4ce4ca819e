package unnamed;

import java.util.TimerTask;

import telsanix.activity.CarMapActivity;

/** The old offer map, 2 s after it opened (laid out): the map is fitted to the order's markers. */
public final class SoundStartTask extends TimerTask {
    public final CarMapActivity activity;

    public SoundStartTask(CarMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.post(() -> {
            if (CarMapActivity.getOverlay(activity) != null && !CarMapActivity.getOverlay(activity).getOverlayItems().isEmpty())
                CarMapActivity.zoomToFit(activity, CarMapActivity.getOverlay(activity).getOverlayItems().size());
        });
    }
}
