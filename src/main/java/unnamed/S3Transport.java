package unnamed;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An S3 session of the line fallback (S3FallbackManager.session): the lines queued for the store,
 * and the tunnelled HTTP requests waiting for their answers by id. The session format (how lines
 * are pushed and answers read) is not in the tree, so S3FallbackManager opens none.
 */
public final class S3Transport {
    /** Makes the ids of tunnelled requests. */
    public static final Random random = new SecureRandom();

    public volatile boolean closed;
    public final ConcurrentHashMap<String, PendingRequest> pendingRequests = new ConcurrentHashMap<>();
    public final List<String> outbox = new ArrayList<>();

    /** Queues a line for the store; nothing is queued once the session is closed. */
    public synchronized void send(String line) {
        if (!closed)
            outbox.add(line);
    }

    /** Ends the session: queued lines are dropped and the waiting requests are released without an answer. */
    public synchronized void close() {
        closed = true;
        outbox.clear();
        for (PendingRequest pending : pendingRequests.values())
            pending.latch.countDown();
    }
}
