package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import telsanix.activity.tab.Worksheet;

/** "Extra address" in the downtime box of the "GPRS" tab: the meter counts the extra point reached and the button goes. */
public final class DopAddressClickListener implements View.OnClickListener {
    public final Worksheet worksheet;
    public final LinearLayout layout;

    public DopAddressClickListener(Worksheet worksheet, LinearLayout layout) {
        this.worksheet = worksheet;
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        worksheet.app.countDopPoint();
        worksheet.app.putSetting("dop_adress", "0");
        worksheet.handleExtraAddress(layout, false);
    }
}
