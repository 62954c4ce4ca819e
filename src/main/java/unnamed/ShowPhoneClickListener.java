package unnamed;

import android.view.View;

import telsanix.activity.tab.Worksheet;

/** The client's phone under the order on the "GPRS" tab (app.clientPhone): opens the dialer with it. */
public class ShowPhoneClickListener implements View.OnClickListener {
    public final Worksheet worksheet;

    public ShowPhoneClickListener(Worksheet worksheet) {
        this.worksheet = worksheet;
    }

    @Override
    public void onClick(View v) {
        CallNumberClickListener.dial(worksheet, worksheet.app.clientPhone);
    }
}
