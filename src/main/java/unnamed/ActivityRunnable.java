package unnamed;

import android.app.Activity;
import sidemenu.SidemenuSampleActivity;
import telsanix.activity.unused.driverActivity;

/**
 * Work posted for a screen, by kind: 2 the main screen closes the update notice; the old driver form
 * (driverActivity): 1 (on its own thread) loads the firm's lists for the form, 0 puts the cursor after the restored phone.
 */
public final class ActivityRunnable implements Runnable {
    public final Activity activity;
    public final int kind;

    public ActivityRunnable(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2 && ((SidemenuSampleActivity) activity).updateNotice != null)
            ((SidemenuSampleActivity) activity).updateNotice.dismiss();
        if (kind == 1) {
            driverActivity form = (driverActivity) activity;
            form.loadCities();
            form.loadColors();
            form.loadModels();
            form.loadPhotoButtons();
        }
        if (kind == 0) {
            driverActivity form = (driverActivity) activity;
            form.phoneField.setSelection(form.phoneField.getText().length());
        }
    }
}
