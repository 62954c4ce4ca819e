/*
 * Wraps a backing source as a size provider and keeps an initialized flag for callers.
 */
package unnamed;

public final class DelegatingSource2 implements SizeProvider {
    public final BackingSource source;

    public boolean initialized;

    public DelegatingSource2(BackingSource source) {
        this.source = source;
    }
}
