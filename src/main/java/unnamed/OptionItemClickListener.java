package unnamed;

import android.content.DialogInterface;

import telsanix.activity.tab.Worksheet;

/** A row of the "GPRS" tab's option list: its "text:command" (pindexes) answers the server. */
public final class OptionItemClickListener implements DialogInterface.OnClickListener {
    public final Worksheet worksheet;

    public OptionItemClickListener(Worksheet worksheet) {
        this.worksheet = worksheet;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        worksheet.onDialogOption(dialog, worksheet.pindexes[which], worksheet.pindexes);
    }
}
