package unnamed;

import java.util.TimerTask;

import telsanix.activity.MapInfoOrderActivity;

/** The old order map's timer: fetches the cars' positions (on the timer's thread). */
public final class BortRefreshTask extends TimerTask {
    public final MapInfoOrderActivity activity;

    public BortRefreshTask(MapInfoOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fetchBorts();
    }
}
