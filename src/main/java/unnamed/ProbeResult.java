package unnamed;

/** The outcome of probing a preferred S3 store's host (S3FallbackManager.probeCache): whether it answered, and when. */
public final class ProbeResult {
    public final boolean answered;
    public final long timeMillis;

    public ProbeResult(boolean answered, long timeMillis) {
        this.answered = answered;
        this.timeMillis = timeMillis;
    }
}
