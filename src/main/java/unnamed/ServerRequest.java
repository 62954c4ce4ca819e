package unnamed;

import telsanix.activity.unused.driverActivity;
import telsanix.driver.OsmandApplication;

/**
 * A request to the firm's web server on its own thread, started at once, by kind:
 * 25: the registration code for the phone of the old driver form, by type ("slushat": read out by a
 * call; "": by SMS, the code button of the registration form, ActionRunnable kind 2).
 */
public final class ServerRequest extends Thread {
    public final int kind;
    public final String type;
    public final OsmandApplication app;

    public ServerRequest(int kind, String type, OsmandApplication app) {
        this.kind = kind;
        this.type = type;
        this.app = app;
        start();
    }

    @Override
    public void run() {
        switch (kind) {
            case 25: {
                driverActivity activity = driverActivity.current;
                try {
                    if (activity != null)
                        activity.sendPassRequest(type, activity.phoneField.getText().toString().replace(" ", "").replace("-", ""), "1", "");
                } catch (Exception e) {
                    app.logException(e);
                }
                return;
            }
            default:
                return;
        }
    }
}
