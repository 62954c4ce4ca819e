package unnamed;

import telsanix.activity.CarMapActivity;

/** The old offer map: the seconds left are shown on the decline button. */
public final class CountdownRunnable implements Runnable {
    public final CarMapActivity activity;
    public final int remaining;

    public CountdownRunnable(CarMapActivity activity, int remaining) {
        this.activity = activity;
        this.remaining = remaining;
    }

    @Override
    public void run() {
        CarMapActivity.getDeclineButton(activity).setText(CarMapActivity.getDeclineLabel(activity) + " (" + remaining + ")");
    }
}
