package unnamed;

import android.content.DialogInterface;

import telsanix.activity.tab.Worksheet;

/** The "GPRS" tab's message box: its button only closes it. */
public class OkClickListener implements DialogInterface.OnClickListener {
    public final Worksheet worksheet;

    public OkClickListener(Worksheet worksheet) {
        this.worksheet = worksheet;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
