/*
 * Forwards lookup, isActive and supports to whichever ChainedLookup the atomic delegate holds, and
 * returns the shared EMPTY o71 or false while the delegate is null. The constructor registers an
 * sp built with this instance on the parent t03.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ChainedLookup {
    public static final o71 EMPTY;
    public final AtomicReference delegate;
    public final t03 parent;

    static {
        EMPTY = new o71(8);
    }

    public ChainedLookup(t03 parent) {
        // Starts null, so every query returns the fallback until a delegate is stored.
        this.delegate = new AtomicReference(null);
        this.parent = parent;
        parent.a(new sp(14, this));
    }

    public final o71 lookup(String key) {
        ChainedLookup lookup = (ChainedLookup) delegate.get();
        return lookup == null ? EMPTY : lookup.lookup(key);
    }

    public final boolean isActive() {
        ChainedLookup lookup = (ChainedLookup) delegate.get();
        return lookup != null && lookup.isActive();
    }

    public final boolean supports(String key) {
        ChainedLookup lookup = (ChainedLookup) delegate.get();
        return lookup != null && lookup.supports(key);
    }
}
