package unnamed;

import java.util.TimerTask;

import telsanix.activity.tab.Worksheet;

/** The time left until the driver must be at the client (timeStartDriver) on the "GPRS" tab; red once late. */
public final class DriverTimerTask extends TimerTask {
    public final Worksheet worksheet;
    public final long time;

    public DriverTimerTask(Worksheet worksheet, long time) {
        this.worksheet = worksheet;
        this.time = time;
    }

    @Override
    public final void run() {
        long left = time - System.currentTimeMillis();
        ShiftTimerTask.show(worksheet, ShiftTimerTask.format(left), left < 0);
    }
}
