/*
 * Runs one of four follow-up actions against the application reached through an AppHolder, and the
 * kind given at construction picks the action. Kind 0 shows a failed-to-connect error over
 * driverActivity.current. Kind 1 dismisses the app's progress dialog when it is showing. Kind 2
 * shows a company-data load error over the settings fragment's activity and restores the firm name
 * and id from settings. Any other kind calls refreshState. Kinds 0 to 2 catch exceptions and pass
 * them to the app's logException.
 */
package unnamed;

import android.app.Dialog;

import telsanix.activity.unused.driverActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public final class CompanyTask implements Runnable {
    public final int kind;
    public final AppHolder host;

    public CompanyTask(AppHolder appHolder, int i) {
        this.kind = i;
        this.host = appHolder;
    }

    public final void run() {
        // The default branch has no try/catch, so an exception from refreshState propagates out of
        // run.
        switch (this.kind) {
            case 0:
                AppHolder holder = this.host;
                try {
                    String title = ((OsmandApplication) holder.app).getLocalizedString(R.string.error);
                    String message = ((OsmandApplication) holder.app).getLocalizedString(R.string.failed_to_connect_to_the_company);
                    ((OsmandApplication) holder.app).showMessage(driverActivity.current, title, message);
                    return;
                } catch (Exception e) {
                    ((OsmandApplication) holder.app).logException(e);
                    return;
                }
            case 1:
                AppHolder holder2 = this.host;
                try {
                    OsmandApplication app = (OsmandApplication) holder2.app;
                    // The inner try logs dialog failures itself, so the outer catch only sees a
                    // failure in the cast of holder2.app.
                    try {
                        Dialog dialog = app.progressDialog;
                        if (dialog != null && dialog.isShowing()) {
                            app.progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        app.logException(e);
                    }
                    return;
                } catch (Exception e2) {
                    ((OsmandApplication) holder2.app).logException(e2);
                    return;
                }
            case 2:
                try {
                    String title = ((OsmandApplication) this.host.app).getLocalizedString(R.string.error);
                    String message = ((OsmandApplication) this.host.app).getLocalizedString(R.string.failed_to_load_the_data_about_the_company);
                    // After the error is shown, the app's firmName and firmId are overwritten with
                    // the stored "firmName" and "firmId" settings, and the fragment's firm number
                    // is updated from the restored id.
                    AppHolder holder3 = this.host;
                    ((OsmandApplication) holder3.app).showMessage(((SettingsFragment) holder3.fragment).activity, title, message);
                    ((OsmandApplication) this.host.app).firmName = ((OsmandApplication) this.host.app).getSetting("firmName");
                    ((OsmandApplication) this.host.app).firmId = ((OsmandApplication) this.host.app).getSetting("firmId");
                    AppHolder holder4 = this.host;
                    ((SettingsFragment) holder4.fragment).updateNumFirm(((OsmandApplication) holder4.app).firmId);
                    return;
                } catch (Exception e3) {
                    ((OsmandApplication) this.host.app).logException(e3);
                    return;
                }
            default:
                ((OsmandApplication) this.host.app).refreshState();
                return;
        }
    }
}
