package unnamed;

import telsanix.driver.OsmandApplication;

/** Fetches fresh orbits and uploads the counted cells (getting the zones back); then the next sync may start. */
public final class TleSyncTask implements Runnable {
    public final OsmandApplication app;
    public final SpoofDetector detector;
    public final String login;
    public final long startedAt;

    public TleSyncTask(OsmandApplication app, SpoofDetector detector, String login, long startedAt) {
        this.app = app;
        this.detector = detector;
        this.login = login;
        this.startedAt = startedAt;
    }

    @Override
    public void run() {
        try {
            GnssHelper2.refreshSatelliteTles(app);
            GnssHelper2.uploadGnssCells(app, detector, login);
            GnssHelper2.lastSyncTime = startedAt;
        } catch (Exception e) {
            app.logException(e);
        } finally {
            GnssHelper2.loading = false;
        }
    }
}
