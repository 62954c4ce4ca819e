package unnamed;

import android.view.View;

import telsanix.activity.tab.Worksheet;

/** Hides the downtime box of the "GPRS" tab; the downtime goes on. */
public final class DismissClickListener implements View.OnClickListener {
    public final Worksheet worksheet;

    public DismissClickListener(Worksheet worksheet) {
        this.worksheet = worksheet;
    }

    @Override
    public final void onClick(View v) {
        if (worksheet.downtimeDialog != null)
            worksheet.downtimeDialog.dismiss();
    }
}
