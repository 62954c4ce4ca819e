/*
 * Holds a single ConcurrentHashMap that several threads may read and write without outside
 * locking.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class RegistryMap {
    public final ConcurrentHashMap entries = new ConcurrentHashMap();
}
