package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import telsanix.activity.tab.Worksheet;

/** The result of an SMS that the server asked the "GPRS" tab to send: a failure goes back to the server ("02:sms="). */
public class SmsSentReceiver extends BroadcastReceiver {
    public final Worksheet worksheet;

    public SmsSentReceiver(Worksheet worksheet) {
        this.worksheet = worksheet;
    }

    public String stage() {
        return "sent";
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            // already gone
        }
        if (getResultCode() != Activity.RESULT_OK)
            worksheet.reportSmsError(stage() + " error " + getResultCode(), intent.getStringExtra("extra_key"));
    }
}
