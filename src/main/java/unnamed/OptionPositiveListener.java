package unnamed;

import android.content.DialogInterface;

import telsanix.activity.tab.Worksheet;

/** The button of the "GPRS" tab's option list ("text:command"): answers the server with its command and closes the list. */
public final class OptionPositiveListener implements DialogInterface.OnClickListener {
    public final Worksheet worksheet;
    public final String[] key;

    public OptionPositiveListener(Worksheet worksheet, String[] key) {
        this.worksheet = worksheet;
        this.key = key;
    }

    public static void choose(Worksheet worksheet, DialogInterface dialog, String[] key) {
        String option = key[0] + ":" + (key.length > 1 ? key[1] : "");
        worksheet.onDialogOption(dialog, option, new String[]{option});
        dialog.dismiss();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        choose(worksheet, dialog, key);
    }
}
