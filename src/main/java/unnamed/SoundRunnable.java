package unnamed;

import telsanix.activity.CarMapActivity;
import telsanix.driver.OsmandApplication;

/** The old offer map: the order sound plays once more, and is counted. */
public final class SoundRunnable implements Runnable {
    public final CarMapActivity activity;

    public SoundRunnable(CarMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((OsmandApplication) activity.getApplication()).playOrderAlert("tone2");
        CarMapActivity.setSoundsPlayed(activity, CarMapActivity.getSoundsPlayed(activity) + 1);
    }
}
