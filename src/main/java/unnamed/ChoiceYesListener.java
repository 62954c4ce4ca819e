package unnamed;

import android.content.DialogInterface;

import telsanix.activity.tab.Worksheet;

/** "Yes" of the "GPRS" tab's question from the server: the dialog answer "02:" + its command goes to the server. */
public class ChoiceYesListener implements DialogInterface.OnClickListener {
    public final Worksheet worksheet;
    public final String command;

    public ChoiceYesListener(Worksheet worksheet, String command) {
        this.worksheet = worksheet;
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        worksheet.app.sendCommand("02:" + command);
        dialog.dismiss();
    }
}
