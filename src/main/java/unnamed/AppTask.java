package unnamed;

import telsanix.driver.OsmandApplication;

/** App work on its own thread, started when built; kind 0: the firm and the account are read back from the settings. */
public final class AppTask extends Thread {
    public final int kind;
    public final OsmandApplication app;

    public AppTask(int kind, OsmandApplication app) {
        this.kind = kind;
        this.app = app;
        start();
    }

    @Override
    public final void run() {
        app.applyServerSettings();
    }
}
