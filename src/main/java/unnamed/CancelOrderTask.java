package unnamed;

import telsanix.driver.OsmandApplication;

/** Asks the firm's server to cancel one of the driver's special machinery orders (sent at once). */
public final class CancelOrderTask {
    public final int orderId;
    public final OsmandApplication app;

    public CancelOrderTask(int orderId, OsmandApplication app) {
        this.orderId = orderId;
        this.app = app;
        app.sendCommand("05:cancel_order=" + orderId);
    }
}
