/*
 * Reports to each registered listener whether its NetworkRequest can be met by the current default
 * network's capabilities, using one shared NetworkCallback. register stores listener and request
 * in a shared map, hooks the callback into ConnectivityManager only when the map goes from empty
 * to non-empty, and answers at once from cached or freshly queried capabilities.
 * onCapabilitiesChanged caches the new capabilities and re-evaluates every listener; onLost clears
 * the cache and fails every listener. Map access and listener calls happen while holding lock, so
 * listeners run under it.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class NetworkMonitor extends ConnectivityManager.NetworkCallback {
    public static final NetworkMonitor INSTANCE = new NetworkMonitor();
    public static final Object lock = new Object();


    /**
     * Listener to request, in registration order, which is the order of notifications; registering
     * the same listener again replaces its request but keeps its position.
     */
    public static final LinkedHashMap requests = new LinkedHashMap();


    public static NetworkCapabilities lastCapabilities;


    /**
     * Set on the first query and never cleared, so after onLost the cached null is returned
     * instead of querying again.
     */
    public static boolean hasCapabilities;

    public static NetworkSubscription register(ConnectivityManager connectivityManager, NetworkRequest request, NetworkStateListener callback) {
        NetworkMonitor networkMonitorINSTANCE = INSTANCE;
        synchronized (lock) {
            LinkedHashMap linkedHashMap = requests;
            boolean wasEmpty = linkedHashMap.isEmpty();
            linkedHashMap.put(callback, request);
            if (wasEmpty) {
                Logger2 logger2 = Logger2.get();
                int logLevel = AppConstants.LOG_LEVEL;
                logger2.getClass();

                NetworkMonitor networkMonitorINSTANCE2 = INSTANCE;
                connectivityManager.registerDefaultNetworkCallback(networkMonitorINSTANCE2);
            }

            Logger2 logger22 = Logger2.get();
            int logLevel = AppConstants.LOG_LEVEL;
            logger22.getClass();
            // Success when the request fits the capabilities, FailureResult(7) otherwise,
            // delivered before register returns.
            if (request.canBeSatisfiedBy(networkMonitorINSTANCE.getCapabilities(connectivityManager))) {
                callback.invoke(SuccessResult.INSTANCE);
            } else {
                callback.invoke(new FailureResult(7));

            }
        }

        // Returns a subscription holding the listener and the manager.
        return new NetworkSubscription(callback, 4, connectivityManager);
    }

    private NetworkCapabilities getCapabilities(ConnectivityManager connectivityManager) {
        if (hasCapabilities) {
            NetworkCapabilities networkCapabilities = lastCapabilities;

            return networkCapabilities;
        }

        Network activeNetwork = connectivityManager.getActiveNetwork();
        NetworkCapabilities networkCapabilities2 = connectivityManager.getNetworkCapabilities(activeNetwork);

        lastCapabilities = networkCapabilities2;
        hasCapabilities = true;
        return networkCapabilities2;
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        Preconditions2.checkNotNull(network, "network");
        Preconditions2.checkNotNull(networkCapabilities, "networkCapabilities");
        Logger2 logger2 = Logger2.get();
        int logLevel = AppConstants.LOG_LEVEL;
        logger2.getClass();
        synchronized (lock) {
            lastCapabilities = networkCapabilities;
            // Keys are cast to ResultCallback2 here, so every registered listener must also be
            // one.
            Set<Map.Entry> linkedHashMap = requests.entrySet();

            Iterator<Map.Entry> iterator = linkedHashMap.iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = iterator.next();
                ((ResultCallback2) entry.getKey())
                        .invoke(((NetworkRequest) entry.getValue()).canBeSatisfiedBy(networkCapabilities) ? SuccessResult.INSTANCE : new FailureResult(7));
            }
        }
    }

    @Override
    public final void onLost(Network network) {
        Preconditions2.checkNotNull(network, "network");
        Logger2 logger2 = Logger2.get();
        int logLevel = AppConstants.LOG_LEVEL;
        logger2.getClass();

        synchronized (lock) {
            lastCapabilities = null;
            Iterator iterator = requests.keySet().iterator();
            while (iterator.hasNext()) {
                ((ResultCallback2) iterator.next()).invoke(new FailureResult(7));
            }
        }
    }
}
