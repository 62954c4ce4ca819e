package unnamed;

import telsanix.activity.MainActivity;

/** The old main screen's memory check, run again every 10 s. */
public final class MemoryCheckTask implements Runnable {
    public final MainActivity activity;

    public MemoryCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkLowMemory();
    }
}
