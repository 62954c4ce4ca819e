/*
 * Dialog click handler that sends a command for an order through the activity's application. If
 * showResponse is set, it then shows a localized message saying to wait for a response.
 */
package unnamed;

import android.content.DialogInterface;

import telsanix.activity.tab.myPredzakazActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public final class PredzakazClickListener implements DialogInterface.OnClickListener {

    public final myPredzakazActivity activity;
    public final String prefix;
    public final long orderId;
    public final String text;
    public final boolean showResponse;

    public PredzakazClickListener(myPredzakazActivity activity, String prefix, long orderId, String text, boolean showResponse) {
        this.activity = activity;
        this.prefix = prefix;
        this.orderId = orderId;
        this.text = text;
        this.showResponse = showResponse;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // The command is the prefix, the order id, a colon and the text, so prefix "X", id 42
            // and text "ok" give "X42:ok".
            this.activity.app.sendCommand(this.prefix + this.orderId + ":" + this.text);
        } catch (Exception e) {
            this.activity.app.logException(e);
            // A failed send is logged, and no message is shown.
            return;
        }
        if (!this.showResponse) {
            return;
        }
        try {
            OsmandApplication app = this.activity.app;
            String message = app.getLocalizedString(R.string.expect_a_response_from_the_server);
            // Shown on the application's current activity, which may differ from this listener's
            // activity; a failure here is logged on its own, so it does not hide a successful
            // send.
            app.showMessage(this.activity.app.currentActivity, message);
        } catch (Exception e) {
            this.activity.app.logException(e);
        }
    }
}
