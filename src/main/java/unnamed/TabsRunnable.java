package unnamed;

import sidemenu.SidemenuSampleActivity;

/** Tab work posted after the main screen's layout, by kind: 4 shows or hides the square tab
 * (hiding the current tab selects the first visible one; selectFirstVisibleTab itself is the back step, which exits on that tab). */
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
    }
}
