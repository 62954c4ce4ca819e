package unnamed;

import org.json.JSONArray;

import telsanix.driver.OsmandApplication;

public final class DiagLogger {
    /** Uploads the queued S3 diagnostics (setting "s3_diag") to the central s3Diag.php, once at a time. */
    public static void flushDiagnostics(OsmandApplication app) {
        try {
            JSONArray events = new JSONArray(app.getSetting("s3_diag"));
            if (events.length() == 0 || AppHelpers.flushInProgress)
                return;
            AppHelpers.flushInProgress = true;
            new Thread(new ProbeTask(events, app, app.login, 25)).start();
        } catch (Exception e) {
        }
    }
}
