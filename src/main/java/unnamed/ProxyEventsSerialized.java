/*
 * Serialized form of a proxy-event map. On deserialization, readResolve replaces it with a
 * StoredEvents built from that map, so readers receive StoredEvents.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashMap;

public final class ProxyEventsSerialized implements Serializable {
    public final HashMap proxyEvents;
    private static final long serialVersionUID = 20160629001L;

    public ProxyEventsSerialized(HashMap proxyEvents) {
        Intrinsics.i(proxyEvents, "proxyEvents");
        this.proxyEvents = proxyEvents;
    }

    private final Object readResolve() {
        return new StoredEvents(this.proxyEvents);
    }
}
