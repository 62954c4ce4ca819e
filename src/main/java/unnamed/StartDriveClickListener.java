package unnamed;

import android.view.View;

import telsanix.activity.tab.Worksheet;

/** "Let's go" in the downtime box of the "GPRS" tab: the downtime stops (prostoi_stop) and the box closes. */
public final class StartDriveClickListener implements View.OnClickListener {
    public final Worksheet worksheet;

    public StartDriveClickListener(Worksheet worksheet) {
        this.worksheet = worksheet;
    }

    @Override
    public final void onClick(View v) {
        worksheet.stopProstoi();
        if (worksheet.downtimeDialog != null)
            worksheet.downtimeDialog.dismiss();
    }
}
