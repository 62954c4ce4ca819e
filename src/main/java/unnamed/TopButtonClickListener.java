package unnamed;

import android.view.View;

import telsanix.activity.tab.Worksheet;
import telsanix.driver.R;

/**
 * A button of the order on the "GPRS" tab ("text:command"): a text starting with "+" is a phone
 * (a list of phones: the first one) and dials it; otherwise the command goes to the server,
 * "05:" for requests containing "get" ('&' as ';'), "02:" for the rest.
 */
public final class TopButtonClickListener implements View.OnClickListener {
    public final Worksheet worksheet;
    public final String[] parsed;

    public TopButtonClickListener(Worksheet worksheet, String[] parsed) {
        this.worksheet = worksheet;
        this.parsed = parsed;
    }

    @Override
    public final void onClick(View v) {
        if (parsed[0].startsWith("+")) {
            CallNumberClickListener.dial(worksheet, parsed[0].split(",")[0]);
            return;
        }
        String command = parsed.length > 1 ? parsed[1] : parsed[0];
        worksheet.app.logEvent(worksheet.app.getLocalizedString(R.string.pressed_button), parsed[0]);
        if (!worksheet.app.isConnected()) {
            worksheet.app.showMessage(worksheet, worksheet.app.getLocalizedString(R.string.error),
                    worksheet.app.getLocalizedString(R.string.there_is_no_communication_with_the_server));
            return;
        }
        worksheet.showProgress();
        if (command.contains("get"))
            worksheet.app.sendCommand("05:" + command.replaceAll("&", ";"));
        else
            worksheet.app.sendCommand("02:" + command);
    }
}
