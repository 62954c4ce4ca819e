package unnamed;

import telsanix.driver.OsmandApplication;

/** A countdown shown on the offer (CallbackRunnable kind 3): its title, its length and whether it still runs. */
public final class ProgressState {
    public final OsmandApplication app;
    public final String title;
    public final int total;
    public boolean active = true;

    public ProgressState(OsmandApplication app, String title, int total) {
        this.app = app;
        this.title = title;
        this.total = total;
    }

    public boolean isActive() {
        return active;
    }
}
