package unnamed;

import java.util.TimerTask;

import telsanix.activity.tab.Worksheet;

/** Refreshes the downtime box of the "GPRS" tab every second. */
public final class DowntimeTimerTask extends TimerTask {
    public final Worksheet worksheet;

    public DowntimeTimerTask(Worksheet worksheet) {
        this.worksheet = worksheet;
    }

    @Override
    public final void run() {
        worksheet.handler.post(worksheet::updateDowntimeView);
    }
}
