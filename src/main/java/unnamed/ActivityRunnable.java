package unnamed;

import sidemenu.SidemenuSampleActivity;

/** Work posted for the main screen, by kind: 2 closes the update notice. */
public final class ActivityRunnable implements Runnable {
    public final SidemenuSampleActivity activity;
    public final int kind;

    public ActivityRunnable(SidemenuSampleActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2 && activity.updateNotice != null)
            activity.updateNotice.dismiss();
    }
}
