/*
 * Routes ConnectivityManager callbacks to one of three targets chosen by mode. Mode 0 reports to a
 * ResultCallback, mode 1 feeds a NetworkStateTracker, and mode 2 resets an S3FallbackManager's
 * probe and connection state when a network becomes available. Each callback passes any mode it
 * does not handle to the platform default. The target is cast to the type its mode expects, so a
 * mismatched pair throws ClassCastException on the first callback.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import java.util.HashMap;

public final class NetworkCallbackAdapter extends ConnectivityManager.NetworkCallback {

    public static final int defaultMode = 0;
    public final int mode;
    public final Object target;

    /**
     * The single-argument form always uses mode 0.
     */
    public NetworkCallbackAdapter(ResultCallback failureCont) {
        this.mode = defaultMode;
        this.target = failureCont;
    }

    public NetworkCallbackAdapter(int mode, Object target) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onCapabilitiesChanged(Network network,
                                      NetworkCapabilities networkCapabilities) {
        switch (mode) {
            case 1:
                NullChecks.checkParameter(network, "network");
                NullChecks.checkParameter(networkCapabilities, "capabilities");
                LogWriter.get();
                int tag = NetworkStates.logTag;
                networkCapabilities.toString();
                NetworkStateTracker listener = (NetworkStateTracker) target;
                // From API 28 the state is built from the capabilities delivered here; older
                // releases re-read it through the tracker's ConnectivityManager instead.
                boolean supportsSystemCallbacks = Build.VERSION.SDK_INT >= 28;
                NetworkState state;
                if (supportsSystemCallbacks) {
                    // The arguments are the platform capabilities INTERNET (12), VALIDATED (16),
                    // NOT_METERED (11) negated so the flag is true on metered networks, and
                    // NOT_ROAMING (18).
                    state = new NetworkState(
                            networkCapabilities.hasCapability(12),
                            networkCapabilities.hasCapability(16),
                            !networkCapabilities.hasCapability(11),
                            networkCapabilities.hasCapability(18));
                } else {
                    state = NetworkStates.read(listener.connectivityManager);
                }
                listener.updateState(state);
                return;
            case 0:
                NullChecks.checkParameter(network, "network");
                NullChecks.checkParameter(networkCapabilities, "networkCapabilities");
                LogWriter.get();
                int tag2 = AppConstants.logTag;
                ((ResultCallback) this.target).invoke(SuccessResult.INSTANCE);
                return;
            default:
                super.onCapabilitiesChanged(network, networkCapabilities);
        }
    }

    @Override
    public void onLost(Network network) {
        switch (mode) {
            case 1:
                NullChecks.checkParameter(network, "network");
                LogWriter.get();
                int tag = NetworkStates.logTag;
                NetworkStateTracker listener = (NetworkStateTracker) target;
                // Loss brings no capabilities, so the state is always re-read from the
                // ConnectivityManager.
                listener.updateState(NetworkStates.read(listener.connectivityManager));
                return;
            case 0:
                NullChecks.checkParameter(network, "network");
                LogWriter.get();
                int tag2 = AppConstants.logTag;
                ((ResultCallback) this.target).invoke(new FailureResult(7));
                return;
            default:
                super.onLost(network);
        }
    }

    @Override
    public void onAvailable(Network network) {
        switch (mode) {
            case 2:
                NullChecks.checkParameter(network, "network");
                S3FallbackManager manager = (S3FallbackManager) target;
                synchronized (manager) {
                    manager.probeCache.clear();
                    // While the manager is disabled, only the network is recorded and no retry
                    // happens.
                    if (!manager.enabled) {
                        manager.network = network;
                        return;
                    }
                    if (network.equals(manager.network)) {
                        return;
                    }
                    // The network is stored before the throttle check, so a repeat callback for
                    // this network returns early even if the throttle blocked the retry.
                    manager.network = network;
                    long now = System.currentTimeMillis();
                    // Retries are spaced at least 20 seconds apart. With retryAt 5,000 and now
                    // 20,000 the gap is 15,000 ms, so the method returns and retryAt stays
                    // unchanged.
                    if (now - manager.retryAt < 20_000L) {
                        return;
                    }
                    manager.retryAt = now;
                    manager.logStatus("network changed (" + network + "): retry tcp");
                    HashMap p = S3Probe.connectionCache;
                    // The shared connection cache is cleared under its own lock; eviction then
                    // runs on a separate thread, and any current session is closed.
                    synchronized (p) {
                        p.clear();
                    }
                    new Thread(new IndexedTask(17), "S3Http-evict").start();
                    S3Transport session = manager.session;
                    if (session != null) {
                        session.close();
                    }
                }
                return;
            default:
                super.onAvailable(network);
        }
    }
}
