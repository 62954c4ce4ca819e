package unnamed;

import android.content.DialogInterface;

import telsanix.activity.tab.Worksheet;

/** "Yes" to leaving the program from the "GPRS" tab. */
public final class ExitConfirmListener implements DialogInterface.OnClickListener {
    public final Worksheet worksheet;

    public ExitConfirmListener(Worksheet worksheet) {
        this.worksheet = worksheet;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        worksheet.app.exitApp();
        worksheet.finish();
    }
}
