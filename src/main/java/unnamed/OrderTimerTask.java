package unnamed;

import java.util.TimerTask;

import telsanix.activity.unused.ViewOrderActivity;

/**
 * The old offer screen's timers. Kind 0, every second: the seconds left show on the decline
 * button, the order sound repeats every 4 s as often as asked (countPlaySound), and the screen
 * closes when the time is up. Kind 1, once after 2 s: the markers are drawn again (the car's fix).
 */
public final class OrderTimerTask extends TimerTask {
    public final ViewOrderActivity activity;
    public final int kind;

    public OrderTimerTask(ViewOrderActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        ViewOrderActivity a = activity;
        if (kind == 1) {
            a.runOnUiThread(a::drawMarkers);
            return;
        }
        int remaining = a.timeLeft - a.elapsed;
        if (remaining <= 0) {
            a.runOnUiThread(a::resetAndFinish);
            return;
        }
        a.runOnUiThread(() -> a.neBeruButton.setText(a.neBeruLabel + " (" + remaining + ")"));
        if (a.tickCount < a.soundPlayCount && a.elapsed % 4 == 0) {
            a.tickCount++;
            a.app.playOrderAlert("tone2");
        }
        a.elapsed++;
    }
}
