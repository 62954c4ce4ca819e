/*
 * Immutable record of a label with its rank, limit and priority.
 */
package unnamed;

public final class IndexedEntry {
    public final int rank;
    public final int priority;
    public final int limit;
    public final String label;

    public IndexedEntry(String label, int rank, int limit) {
        this.label = label;

        this.rank = rank;
        this.limit = limit;
        // Without an explicit priority, 0xFFFFFFFF is stored, which as an int is -1.
        this.priority = 0xFFFFFFFF;
    }

    public IndexedEntry(int rank, int limit, int priority, String label) {
        this.label = label;

        this.rank = rank;
        this.limit = limit;
        this.priority = priority;
    }
}
