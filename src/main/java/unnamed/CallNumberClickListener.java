package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import telsanix.activity.tab.Worksheet;

/** A phone button of the "GPRS" tab: opens the dialer with the number. */
public class CallNumberClickListener implements View.OnClickListener {
    public final Worksheet worksheet;
    public final String phone;

    public CallNumberClickListener(Worksheet worksheet, String phone) {
        this.worksheet = worksheet;
        this.phone = phone;
    }

    public static void dial(Worksheet worksheet, String phone) {
        try {
            worksheet.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim())));
        } catch (Exception e) {
            worksheet.app.logException(e);
        }
    }

    @Override
    public void onClick(View v) {
        dial(worksheet, phone);
    }
}
