package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import sidemenu.SidemenuSampleActivity;

/**
 * The settings buttons of PowerSaveHelper's dialogs: kind 0 opens the battery saver settings, kind 1
 * the app's own settings page (its battery use and background work).
 */
public final class PowerSaveDialogListener implements DialogInterface.OnClickListener {
    public final PowerSaveHelper helper;
    public final SidemenuSampleActivity activity;
    public final int kind;

    public PowerSaveDialogListener(PowerSaveHelper helper, SidemenuSampleActivity activity, int kind) {
        this.helper = helper;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            if (kind == 0)
                activity.startActivity(new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS));
            else
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
        } catch (Exception e) {
            helper.appContext.logException(e);
        }
    }
}
