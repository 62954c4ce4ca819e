package unnamed;

import android.view.View;

import sidemenu.SidemenuSampleActivity;

/**
 * Taps on the main screen's header, by kind: 0 the menu button opens or closes the side menu,
 * 1 the connection icon (after pingButtonOnClick) reconnects, 2 the status line opens the action
 * menu, 3 the connection icon shows the line's state.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final SidemenuSampleActivity activity;
    public final int kind;

    public MenuClickListener(SidemenuSampleActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                activity.sidemenu.toggleMenu();
                return;
            case 1:
                activity.startConnection(3);
                return;
            case 2:
                activity.showSideMenuActions();
                return;
            default:
                activity.updateS3Status();
        }
    }
}
