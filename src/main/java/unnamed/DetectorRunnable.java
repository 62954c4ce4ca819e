package unnamed;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import org.json.JSONObject;

import telsanix.driver.OsmandApplication;

/** Background work of the spoof detector, by kind: 1: loads the cached orbits and zones once. */
public final class DetectorRunnable implements Runnable {
    public final OsmandApplication app;
    public final int kind;
    public final SpoofDetector detector;

    public DetectorRunnable(OsmandApplication app, int kind, SpoofDetector detector) {
        this.app = app;
        this.kind = kind;
        this.detector = detector;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                try {
                    File cache = new File(app.getFilesDir(), "gnss_tle.json");
                    if (cache.exists() && GnssHelper2.gnssSatellites == null)
                        GnssHelper2.gnssSatellites = GnssHelper2.parseSatelliteGroups(app, new JSONObject(FilesKt.readText(cache, Charsets.UTF_8)));
                    String zones = app.getSetting("gnss_zones_cache");
                    if (zones.length() > 0)
                        GnssHelper2.applyGnssZones(app, detector, new JSONObject(zones).getJSONArray("zones"));
                } catch (Exception e) {
                    app.logException(e);
                }
                return;
            default:
                return;
        }
    }
}
