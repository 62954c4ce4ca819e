package unnamed;

import telsanix.activity.tab.Worksheet;

/** The delivery report of such an SMS: a failure goes back to the server. */
public final class SmsDeliveredReceiver extends SmsSentReceiver {
    public SmsDeliveredReceiver(Worksheet worksheet) {
        super(worksheet);
    }

    @Override
    public String stage() {
        return "delivered";
    }
}
