package unnamed;

import java.util.List;

/**
 * The central server's getS3Links answer as the app keeps it (setting "s3_links"): the stores,
 * the poll interval, whether S3 is enabled, when it was fetched (unix seconds), the price per
 * hour, the threshold in seconds and whether plain HTTP may go through it. S3 stays off unless
 * it is enabled here and names a store (ready).
 */
public final class S3Links {
    /** A fetch of the links is running (AppEventsHelper.fetchConfig). */
    public static volatile boolean fetchInProgress;

    public final String cell;
    public final List<S3Storage> stores;
    public final long pollMs;
    public final boolean enabled;
    public final long fetchedAt;
    public final double price;
    public final int thresholdSec;
    public final boolean http;
    public final boolean ready;

    public S3Links(String cell, List<S3Storage> stores, long pollMs, boolean enabled, long fetchedAt, double price, int thresholdSec, boolean http) {
        this.cell = cell;
        this.stores = stores;
        this.pollMs = pollMs;
        this.enabled = enabled;
        this.fetchedAt = fetchedAt;
        this.price = price;
        this.thresholdSec = thresholdSec;
        this.http = http;
        this.ready = enabled && !stores.isEmpty();
    }

    /** The links hold until the first store's links expire (the fetch time when there is no store). */
    public long expiresAt() {
        long first = Long.MAX_VALUE;
        for (S3Storage store : stores)
            first = Math.min(first, store.expires);
        return stores.isEmpty() ? fetchedAt : first;
    }
}
