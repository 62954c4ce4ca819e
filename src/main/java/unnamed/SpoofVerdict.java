package unnamed;

/** SpoofDetector's answer: the state, its reason, and whether a spoof is confirmed. */
public final class SpoofVerdict {
    public final SpoofState state;
    public final SpoofReason reason;
    public final boolean confirmed;

    public SpoofVerdict(SpoofState state, SpoofReason reason, boolean confirmed) {
        this.state = state;
        this.reason = reason;
        this.confirmed = confirmed;
    }
}
