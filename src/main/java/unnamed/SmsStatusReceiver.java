package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The state of an SMS a server dialog ("inputsms=") had the phone send, reported to the server
 * with the dialog's extra: kind 0 sent, kind 1 delivered. Each receiver hears once.
 */
public final class SmsStatusReceiver extends BroadcastReceiver {
    public final OrderDialogHelper helper;
    public final int kind;

    public SmsStatusReceiver(OrderDialogHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean ok = getResultCode() == Activity.RESULT_OK;
        String state = kind == 0 ? (ok ? "sent" : "not sent " + getResultCode()) : (ok ? "delivered" : "not delivered");
        helper.reportSms(state, intent.getStringExtra("extra_key"));
        helper.app.unregisterReceiver(this);
    }
}
