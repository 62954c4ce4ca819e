package unnamed;

import java.io.IOException;

import org.json.JSONObject;

import telsanix.driver.OsmandApplication;

/**
 * The S3 fallback of the line: used when TCP fails and the central server's getS3Links answer
 * (setting "s3_links") has it enabled. The S3 session format is not in the tree, so no session
 * opens; a request for one fails like a failed TCP connect.
 */
public final class S3FallbackManager {
    public final OsmandApplication app;
    public boolean enabled;
    public long waitStart;
    public S3Storage storage;
    public String offState;
    /** The open S3 session; stays null, as openSession opens none. */
    public volatile S3Transport session;
    /** Preferred stores probed by host (ProbeTask kind 26); cleared when the network changes. */
    public final java.util.HashMap<String, ProbeResult> probeCache = new java.util.HashMap<>();
    /** A probe of the preferred stores is running. */
    public volatile boolean probeRunning;

    public S3FallbackManager(OsmandApplication app) {
        this.app = app;
    }

    /** S3 mode may be entered only when the cached links enable it and name a store. */
    public synchronized boolean tryEnable() {
        try {
            JSONObject links = new JSONObject(app.getSetting("s3_links"));
            if (links.optInt("enabled") != 1 || (links.optJSONArray("stores") == null && links.optJSONObject("stores") == null))
                return false;
        } catch (Exception e) {
            return false;
        }
        if (!enabled) {
            enabled = true;
            logStatus("S3 mode ON");
            notifyModeChanged();
        }
        return true;
    }

    public NetworkConnection openSession() throws IOException {
        throw new IOException("no S3 session transport");
    }

    public void setOffState(String state) {
        offState = state;
    }

    public void logStatus(String text) {
        app.logMessage(text);
    }

    public void notifyModeChanged() {
        app.putSetting("s3_mode", enabled ? "1" : "0");
    }
}
