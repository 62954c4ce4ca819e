package unnamed;

import telsanix.driver.OsmandApplication;

/**
 * Work on the app, chosen by kind, done when it is built. 0 (LoginTask mode 2): the firm just
 * chosen, saved in the settings, is read back into the app.
 */
public final class TaggedAppTask {
    public final int kind;
    public final OsmandApplication app;

    public TaggedAppTask(int kind, OsmandApplication app) {
        this.kind = kind;
        this.app = app;
        switch (kind) {
            default:
                app.applyServerSettings();
        }
    }
}
