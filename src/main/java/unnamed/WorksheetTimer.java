package unnamed;

import java.util.TimerTask;

import telsanix.activity.tab.Worksheet;

/**
 * The working time on the "GPRS" tab (every second): the time since the start goes to the caption
 * (ActionRunnable kind 0); the app's timerActive holds while it runs.
 */
public final class WorksheetTimer extends TimerTask {
    public final Worksheet worksheet;
    public final long start;

    public WorksheetTimer(Worksheet worksheet, long start) {
        this.worksheet = worksheet;
        this.start = start;
    }

    @Override
    public final void run() {
        worksheet.app.timerActive = true;
        worksheet.handler.post(new ActionRunnable(0, ShiftTimerTask.format(System.currentTimeMillis() - start), this, false));
    }

    @Override
    public final boolean cancel() {
        worksheet.app.timerActive = false;
        return super.cancel();
    }
}
