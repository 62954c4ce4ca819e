/*
 * Hands out one shared ReentrantLock per string key, creating it on the first request for that
 * key. It also builds an optional FirmRowBinder from the key when createTrace is true. The
 * constructor only looks up the lock and never acquires it.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class NamedLock {

    public static final LinkedHashMap<String, ReentrantLock> LOCKS_BY_KEY = new LinkedHashMap<>();
    public static final Logger2 LOCK_GUARD = new Logger2(9);

    public final ReentrantLock lock;
    public final FirmRowBinder trace;

    public NamedLock(final String key, final boolean createTrace) {
        super();
        final Logger2 guard = NamedLock.LOCK_GUARD;
        ReentrantLock keyLock;
        // The map is read and written under the LOCK_GUARD monitor, so two threads asking for the
        // same new key at once both get the same lock. Nothing here removes entries.
        synchronized (guard) {
            final LinkedHashMap<String, ReentrantLock> locksByKey = NamedLock.LOCKS_BY_KEY;
            if ((keyLock = locksByKey.get(key)) == null) {
                keyLock = new ReentrantLock();
                locksByKey.put(key, keyLock);
            }
        }
        this.lock = keyLock;
        this.trace = createTrace ? new FirmRowBinder(key) : null;
    }
}
