package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import telsanix.activity.tab.Worksheet;

/**
 * The photo request's countdown on the work sheet (every second): the photo button shows the
 * seconds left; when they run out the photo panel closes and the timer stops.
 */
public final class PhotoCountdownTask extends TimerTask {
    public final Worksheet owner;
    public final int photoCount;
    public final Timer timer;

    public PhotoCountdownTask(Worksheet owner, int seconds, Timer timer) {
        this.owner = owner;
        this.photoCount = seconds;
        this.timer = timer;
    }

    @Override
    public final void run() {
        int elapsed = Worksheet.getCountdown(owner) + 1;
        Worksheet.setCountdown(owner, elapsed);
        if (elapsed >= photoCount) {
            timer.cancel();
            owner.runOnUiThread(new WorksheetPhotoUpdater(this, 1));
        } else {
            owner.runOnUiThread(new WorksheetPhotoUpdater(this, 0));
        }
    }
}
