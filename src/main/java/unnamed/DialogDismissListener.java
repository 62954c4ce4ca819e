/*
 * Dismisses a dialog when clicked. Built with an activity and used as a dismiss listener, it asks
 * that activity to show its pending dialogs.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import sidemenu.SidemenuSampleActivity;

public final class DialogDismissListener implements View.OnClickListener, DialogInterface.OnDismissListener {
    public final int mode;
    public final Dialog dialog;
    public SidemenuSampleActivity activity;

    /** On the main screen's startup dialogs: when one closes, the next one shows. */
    public DialogDismissListener(SidemenuSampleActivity activity) {
        // Mode 2 with no dialog, so a click here falls to the null-checked branch and does
        // nothing.
        this(null, 2);
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        // Only the activity constructor sets activity; a listener built from a dialog and a mode
        // leaves it null.
        activity.showPendingDialogs();
    }

    public DialogDismissListener(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            // Modes 0 and 1 dismiss unconditionally and need a non-null dialog; any other mode
            // dismisses only a showing dialog.
            default:
                Dialog dialog = this.dialog;
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                return;
        }
    }

}
