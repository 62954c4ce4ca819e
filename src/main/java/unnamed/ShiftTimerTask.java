package unnamed;

import android.graphics.Color;
import android.view.View;

import java.util.Locale;
import java.util.TimerTask;

import telsanix.activity.tab.Worksheet;

/**
 * The trip's clock on the "GPRS" tab (every second): the time since the start; past the free
 * minutes (shiftFree) it turns red.
 */
public final class ShiftTimerTask extends TimerTask {
    public final Worksheet worksheet;
    public final long start;
    public final int shiftFree;

    public ShiftTimerTask(Worksheet worksheet, long start, int shiftFree) {
        this.worksheet = worksheet;
        this.start = start;
        this.shiftFree = shiftFree;
    }

    /** mm:ss (a minus before it when negative). */
    public static String format(long millis) {
        long seconds = Math.abs(millis) / 1000;
        return (millis < 0 ? "-" : "") + String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static void show(Worksheet worksheet, String text, boolean late) {
        worksheet.handler.post(() -> {
            Worksheet.getTimeLayout(worksheet).setVisibility(View.VISIBLE);
            worksheet.timeView.setText(text);
            worksheet.timeView.setTextColor(late ? Color.RED : Color.BLACK);
        });
    }

    @Override
    public final void run() {
        long elapsed = System.currentTimeMillis() - start;
        show(worksheet, format(elapsed), shiftFree > 0 && elapsed > shiftFree * 60000L);
    }
}
