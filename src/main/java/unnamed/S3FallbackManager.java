package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;

import java.util.HashMap;
import kotlin.Pair;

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
    public final HashMap<String, ProbeResult> probeCache = new HashMap<>();
    /** A probe of the preferred stores is running. */
    public volatile boolean probeRunning;
    /** When S3 mode went on: the probe timer (TaggedRunnable kind 23) tries TCP again 30 s after it. */
    public long enabledAt;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** A TCP probe of the firm's line servers is running (TaskRunnable3 kind 2). */
    public volatile boolean probing;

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
            enabledAt = System.currentTimeMillis();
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

    /** A firm server answered over TCP: S3 mode goes off, as when the line connects (ConnectionThread). */
    public synchronized void disableS3Mode(String reason) {
        if (enabled) {
            enabled = false;
            storage = null;
            logStatus("S3 mode OFF: " + reason);
            notifyModeChanged();
        }
    }

    /** The firm's line servers (serverjar, or each of serverJarMulti: "host:port") are tried over TCP on a thread, one probe at a time. */
    public static void probeTcpServers(S3FallbackManager manager) {
        if (manager.probing)
            return;
        String multi = manager.app.serverJarMulti.trim();
        ArrayList<Pair<String, Integer>> hosts = new ArrayList<>();
        for (String address : (multi.isEmpty() || multi.equals("null") ? manager.app.serverJar : multi).split(",")) {
            String[] parts = address.trim().split(":");
            hosts.add(new Pair<>(parts[0], Integer.valueOf(parts[1])));
        }
        manager.probing = true;
        new Thread(new TaskRunnable3(hosts, 2, manager)).start();
    }

    /** On a store other than the first of the cached links, the stores listed before it are probed (ProbeTask kind 26), one probe at a time. */
    public static void maybeSwitchToPreferred(S3FallbackManager manager) {
        S3Storage active = manager.storage;
        S3Links links = AppEventsHelper.loadCachedConfig(manager.app);
        if (active == null || links == null || manager.probeRunning)
            return;
        ArrayList<S3Storage> preferred = new ArrayList<>();
        for (S3Storage store : links.stores) {
            if (store.label.equals(active.label))
                break;
            preferred.add(store);
        }
        if (preferred.isEmpty())
            return;
        manager.probeRunning = true;
        new Thread(new ProbeTask(preferred, manager, active, 26)).start();
    }
}
