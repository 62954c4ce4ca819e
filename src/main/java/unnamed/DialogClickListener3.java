/*
 * Handles dialog button clicks, with the action chosen by a kind fixed at construction and carried
 * out on the shared OsmandApplication: writing settings, dismissing app.alertDialog, setting
 * pendingAction, toggling the stored SOS command or refreshing state. The first constructor takes
 * the kind directly, the second fixes it at 6 and the third at 7, which falls to the default
 * branch.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import telsanix.driver.OsmandApplication;

public final class DialogClickListener3 implements DialogInterface.OnClickListener {
    public final int kind;
    public final OsmandApplication app;

    public DialogClickListener3(int kind, OsmandApplication app) {
        this.kind = kind;
        this.app = app;
    }

    public DialogClickListener3(Activity activity, String prompt, OsmandApplication app) {
        this.kind = 6;
        this.app = app;
    }

    public DialogClickListener3(Activity activity, OsmandApplication app) {
        this.kind = 7;
        this.app = app;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                // Both flags are written together, so the ack is recorded and the failure flag is
                // cleared in one click.
                app.putSetting("bg_popup_oem_ack", "true");
                app.putSetting("bg_popup_failed", "false");
                return;
            case 1:
                Dialog d1 = app.alertDialog;
                // The dialog is dismissed only if it exists and is showing, so a repeated click
                // does nothing.
                if (d1 != null && d1.isShowing()) {
                    app.alertDialog.dismiss();
                }
                return;
            case 2:
                OsmandApplication app1 = app;
                // Posts the tagged task to the UI thread before dismissing; this needs
                // app.mainActivity to be non-null.
                app1.mainActivity.runOnUiThread(new TaggedRunnable(13, this));
                Dialog d2 = app.alertDialog;
                if (d2 != null && d2.isShowing()) {
                    app.alertDialog.dismiss();
                }
                return;
            case 3:
                app.pendingAction = -1;
                return;
            case 4:
                OsmandApplication app2 = app;
                String cmd = app2.getSetting("sosCommand");
                // For example, a stored "stop_sos" sends "03:stop_sos" and stores "sos"; any other
                // value is stored back unchanged and pendingAction becomes 6.
                if (cmd.equals("stop_sos")) {
                    app2.sendCommand("03:".concat(cmd));
                    cmd = "sos";
                } else {
                    app2.pendingAction = 6;
                }
                app2.putSetting("sosCommand", cmd);
                return;
            case 5:
                this.app.refreshState();
                return;
            case 6:
                this.app.onPopupConfirmed();
                return;
            default:
                OsmandApplication app = this.app;
                // Any exception from the calls below is logged rather than thrown back into the
                // dialog's click handling.
                try {
                    if (!app.isConnected()) {
                        if (app.mainActivity != null) {
                            app.getSetting("smenastate").equals("start_smena");
                        }
                    }
                    app.getClass();
                    app.resetSession();
                    app.refreshState();
                } catch (Exception e) {
                    app.logException(e);
                }
        }

    }

}
