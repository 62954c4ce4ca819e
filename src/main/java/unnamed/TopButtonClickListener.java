package unnamed;

import android.view.View;

import telsanix.activity.tab.Worksheet;

/** A button of the order on the "GPRS" tab ("text:command"): the tab handles its command (Worksheet.handleCommand). */
public final class TopButtonClickListener implements View.OnClickListener {
    public final Worksheet worksheet;
    public final String[] parsed;

    public TopButtonClickListener(Worksheet worksheet, String[] parsed) {
        this.worksheet = worksheet;
        this.parsed = parsed;
    }

    @Override
    public final void onClick(View v) {
        worksheet.handler.post(new DispatchRunnable3(worksheet, parsed, v, 9));
    }
}
