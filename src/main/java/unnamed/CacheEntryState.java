/*
 * Mutable pair of a dirty flag and a long timestamp, with no logic.
 */
package unnamed;

public final class CacheEntryState {
    public boolean dirty;
    public long timestamp;
}
