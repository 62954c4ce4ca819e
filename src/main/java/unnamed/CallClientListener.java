package unnamed;

import telsanix.activity.tab.Worksheet;

/** The client's phone in the "GPRS" tab's order dialog: opens the dialer with it. */
public final class CallClientListener extends CallNumberClickListener {
    public CallClientListener(Worksheet worksheet, String phone) {
        super(worksheet, phone);
    }
}
