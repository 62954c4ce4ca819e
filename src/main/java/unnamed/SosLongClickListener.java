/*
 * Long-press handler that sends an SOS through the activity's application object when it is
 * allowed.
 */
package unnamed;

import android.view.View;

import telsanix.activity.ordermenu.TaxometrActivity;
import telsanix.driver.OsmandApplication;

public final class SosLongClickListener implements View.OnLongClickListener {
    public final TaxometrActivity activity;

    public SosLongClickListener(TaxometrActivity taxometrActivity) {
        this.activity = taxometrActivity;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        OsmandApplication osmandApplication = this.activity.app;
        // The allow_long_press_sos setting must equal 1 and canSendSos must agree. Returning false
        // leaves the long press unconsumed, so other handling can continue.
        if (osmandApplication.getIntSetting("allow_long_press_sos") != 1 || !osmandApplication.canSendSos()) {
            return false;
        }
        osmandApplication.sendSos();
        return true;
    }
}
