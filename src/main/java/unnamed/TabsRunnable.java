package unnamed;

import sidemenu.SidemenuSampleActivity;

/** Tab work posted after the main screen's layout, by kind: 4 shows or hides the square tab and selects the first visible tab. */
public final class TabsRunnable implements Runnable {
    public final int kind;
    public final SidemenuSampleActivity activity;
    public final boolean hidden;

    public TabsRunnable(int kind, SidemenuSampleActivity activity, boolean hidden) {
        this.kind = kind;
        this.activity = activity;
        this.hidden = hidden;
    }

    @Override
    public void run() {
        activity.setTabVisibility(hidden ? 8 : 0, "TabSquare");
        activity.selectFirstVisibleTab();
    }
}
