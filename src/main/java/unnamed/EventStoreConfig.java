/*
 * Immutable settings for an event store, with equals, hashCode and toString based on the values of
 * all five fields.
 */
package unnamed;

public final class EventStoreConfig {
    /**
     * Defaults: 10485760 bytes is 10 MiB of storage, batches of 200, a 10000 ms timeout, a
     * clean-up age of 604800000 (seven days in milliseconds), and 81920 bytes, 80 KiB, per row.
     */
    public static final EventStoreConfig DEFAULT = new EventStoreConfig(10485760, 200, 10000, 604800000, 81920);
    public final long maxStorageSizeInBytes;
    public final int loadBatchSize;
    public final int criticalSectionEnterTimeoutMs;
    public final long eventCleanUpAge;
    public final int maxBlobByteSizePerRow;

    public EventStoreConfig(long maxStorageSizeInBytes, int loadBatchSize, int criticalSectionEnterTimeoutMs, long eventCleanUpAge, int maxBlobByteSizePerRow) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof EventStoreConfig) {
            EventStoreConfig other = (EventStoreConfig) obj;
            // Every field is a primitive compared by value, so configs built from the same five
            // numbers are equal and can stand in for each other as map keys.
            return this.maxStorageSizeInBytes == other.maxStorageSizeInBytes && this.loadBatchSize == other.loadBatchSize && this.criticalSectionEnterTimeoutMs == other.criticalSectionEnterTimeoutMs && this.eventCleanUpAge == other.eventCleanUpAge && this.maxBlobByteSizePerRow == other.maxBlobByteSizePerRow;
        }
        return false;
    }

    public final int hashCode() {
        long j = this.maxStorageSizeInBytes;
        // Multiply-and-xor chain with prime 1000003: start from the first field xor 1000003, then
        // for each later field multiply by 1000003 and xor that field in. Long fields are first
        // folded to an int by xoring their high and low 32 bits, so for example 2^32 + 1 folds to
        // 0.
        int i = ((((int) (j ^ (j >>> 32)) ^ 1000003) * 1000003 ^ this.loadBatchSize) * 1000003 ^ this.criticalSectionEnterTimeoutMs) * 1000003;
        long age = this.eventCleanUpAge;
        return (i ^ (int) ((age >>> 32) ^ age)) * 1000003 ^ this.maxBlobByteSizePerRow;
    }

    public final String toString() {
        return StringBuilderUtil.finish(new StringBuilder("EventStoreConfig{maxStorageSizeInBytes=").append(this.maxStorageSizeInBytes).append(", loadBatchSize=").append(this.loadBatchSize).append(", criticalSectionEnterTimeoutMs=").append(this.criticalSectionEnterTimeoutMs).append(", eventCleanUpAge=").append(this.eventCleanUpAge).append(", maxBlobByteSizePerRow="), this.maxBlobByteSizePerRow, "}");
    }
}
