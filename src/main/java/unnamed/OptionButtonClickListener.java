package unnamed;

import android.view.View;

import telsanix.activity.tab.Worksheet;

/**
 * A button ("text:command") of the "GPRS" tab's order dialog: the command answers the server
 * ("02:"; a refusal is not sent), the dialog's time stops and the dialog closes.
 */
public class OptionButtonClickListener implements View.OnClickListener {
    public final Worksheet worksheet;
    public final String value;
    public final String text;

    public OptionButtonClickListener(Worksheet worksheet, String value, String text) {
        this.worksheet = worksheet;
        this.value = value;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        worksheet.app.logEvent(text + " " + value);
        if (worksheet.app.orderDialog != null)
            worksheet.onDialogOption(worksheet.app.orderDialog, text + ":" + value, new String[]{text + ":" + value});
        if (worksheet.app.disconnectWatch != null) {
            synchronized (worksheet.app.disconnectWatch) {
                worksheet.app.disconnectWatch.command = "";
                worksheet.app.disconnectWatch.interrupt();
            }
        }
        if (worksheet.app.orderDialog != null)
            worksheet.app.orderDialog.dismiss();
    }
}
