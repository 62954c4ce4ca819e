package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/** A reader's count of bytes it may still read. */
public final class ReadTracker {
    public final AtomicLong remaining = new AtomicLong();
}
