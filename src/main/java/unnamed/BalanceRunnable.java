package unnamed;

import sidemenu.SidemenuSampleActivity;

/** Off the main thread, by kind: 3 opens the driver's balance page of the firm's web server. */
public final class BalanceRunnable implements Runnable {
    public final SidemenuSampleActivity activity;
    public final int kind;

    public BalanceRunnable(SidemenuSampleActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3)
            activity.uiHandler.post(new TaskRunnable3(activity, 3, activity.app.getServerUrl()));
    }
}
