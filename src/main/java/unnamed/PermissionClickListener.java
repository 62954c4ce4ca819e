/*
 * One click listener class serving three buttons of CheckPermissionsActivity, chosen by kind. Kind
 * 0 runs the fine location check, kind 1 records that the overlay permission was skipped and
 * continues, and any other kind opens the system overlay settings and shows a snackbar if that
 * cannot be started.
 */
package unnamed;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.stepper.CheckPermissionsActivity;

public final class PermissionClickListener implements View.OnClickListener {

    public final int kind;
    public final CheckPermissionsActivity activity;
    public PermissionClickListener(CheckPermissionsActivity activity, int kind) {
        this.kind = kind; this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        CheckPermissionsActivity activity = this.activity;

        switch(this.kind) {

            case 0: {
                int l_NO_EXTRA = CheckPermissionsActivity.NO_EXTRA;
                activity.checkFineLocation();
                break;
            }
            case 1: {
                // Remember that the overlay permission was skipped and when it was last
                // prompted, then continue without blocking.
                int l_NO_EXTRA = CheckPermissionsActivity.NO_EXTRA;
                OsmandApplication app = activity.app;
                app.putSetting("overlay_permission_skipped", "true");
                // The prompt time is stored as a string of epoch milliseconds.
                app.putSetting("overlay_permission_last_prompt",
                       String.valueOf(System.currentTimeMillis()));
                // Both flags are set before proceedIfAllGranted is called, so it runs with
                // overlayGranted already true.
                OverlayPermissionUtils.promptShown = true;
                activity.overlayGranted = true;
                activity.proceedIfAllGranted();
                break;
            }
            default: {
                // The user is being taken to system settings; the result is checked later.
                activity.awaitingOverlayResult = true;
                if (!OverlayPermissionUtils.startOverlayPermissionSettings(activity)) {
                    // If the settings screen cannot be opened the waiting flag is reset, so no
                    // result is expected, and a snackbar reports the failure with the app name.
                    activity.awaitingOverlayResult = false;
                    Snackbar.make(
                        activity.findViewById(android.R.id.content),
                        activity.getString(
                            R.string.overlay_permission_settings_failed,
                            activity.getString(R.string.app_name2)),
                        0
                    ).show();
                }
                break;
            }
        }
    }
}
