package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import telsanix.activity.tab.MapInfoListOrderActivityOSM;

/** The orders' map again without the "I am here" point (every second): its orders are drawn anew; the timer stops with the screen. */
public final class PhotoTimerTask extends TimerTask {
    public final MapInfoListOrderActivityOSM activity;
    public final Timer timer;

    public PhotoTimerTask(MapInfoListOrderActivityOSM activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public final void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            timer.cancel();
            return;
        }
        activity.runOnUiThread(new MapInfoTask(activity, 0));
    }
}
