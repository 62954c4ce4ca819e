package unnamed;

import android.view.View;

import telsanix.activity.tab.Worksheet;

/** A clock of the "GPRS" tab stopped: its panel hides. */
public final class TimerRefreshRunnable implements Runnable {
    public final Worksheet worksheet;

    public TimerRefreshRunnable(Worksheet worksheet) {
        this.worksheet = worksheet;
    }

    @Override
    public final void run() {
        worksheet.timeView.setText("");
        Worksheet.getTimeLayout(worksheet).setVisibility(View.GONE);
    }
}
