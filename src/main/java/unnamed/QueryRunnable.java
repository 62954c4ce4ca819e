/*
 * Runs one of four queries against the owner's service host and hands the outcome to another
 * thread through the shared AtomicReference. Kinds 0, 1 and 2 read a value, a number or an integer
 * flag for the host's app id. Each stores it in the reference and notifies under the reference's
 * monitor, so a thread waiting on that reference wakes once a result is set. Any other kind
 * schedules a client request that receives the same reference.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class QueryRunnable implements Runnable {
    public final int kind;
    public final AtomicReference result;
    public final ServiceComponent owner;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                AtomicReference lock = this.result;
                // The set and the notify both happen while holding the reference's monitor. A
                // waiter that checks the reference and then waits on it under the same monitor
                // cannot miss the notification.
                synchronized (lock) {
                    try {
                        ServiceHost locationServiceHost = (ServiceHost) owner.host;
                        DataStorage locationDataStorage = locationServiceHost.storage;
                        AppSharedData appData = locationServiceHost.getAppData();
                        lock.set(locationDataStorage.readFlagValue(appData.getAppId(), FeatureFlags.VALUE_FLAG));
                    } finally {
                        // Notifying in finally wakes the waiter even when the read throws, and the
                        // reference then keeps whatever it held before.
                        lock.notify();
                    }
                }
                return;
            }
            case 1: {
                AtomicReference lock = this.result;
                synchronized (lock) {
                    try {
                        ServiceHost locationServiceHost = (ServiceHost) owner.host;
                        DataStorage locationDataStorage = locationServiceHost.storage;
                        AppSharedData appData = locationServiceHost.getAppData();
                        lock.set(locationDataStorage.readFlagNumber(appData.getAppId(), FeatureFlags.NUMBER_FLAG));
                    } finally {
                        lock.notify();
                    }
                }
                return;
            }
            case 2: {
                AtomicReference lock = this.result;
                synchronized (lock) {
                    try {
                        ServiceHost locationServiceHost = (ServiceHost) owner.host;
                        DataStorage locationDataStorage = locationServiceHost.storage;
                        AppSharedData appData = locationServiceHost.getAppData();
                        lock.set(locationDataStorage.readFlagInteger(appData.getAppId(), FeatureFlags.INTEGER_FLAG));
                    } finally {
                        lock.notify();
                    }
                }
                return;
            }
            // Every kind other than 0, 1 and 2 reaches this branch. No notify is issued here, and
            // the reference is handed to the deferred task instead.
            default: {
                ServiceClient client = ((ServiceHost) owner.host).getClient();
                ClientMarker marker = ClientMarker.of(ClientSource.SGTM_CLIENT);
                AtomicReference reference = this.result;
                client.checkOnWorkerThread();
                client.checkInitialized();
                RequestInfo requestInfo = client.buildRequestInfo(false);
                client.runWhenConnected(new DeferredTask(client, reference, requestInfo, marker, 10, false));
                return;
            }
        }
    }

    public QueryRunnable(ServiceComponent owner, AtomicReference result, int kind) {
        this.kind = kind;
        switch (kind) {
            // Kind 3 stores the owner without the null check that every other kind applies.
            case 3:
                this.owner = owner;
                this.result = result;
                return;
            default:
                this.result = result;
                Objects.requireNonNull(owner);
                this.owner = owner;
                return;
        }
    }
}
