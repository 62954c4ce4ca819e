package unnamed;

/** A fix in SpoofDetector's history with the anchor that was current when it came. */
public final class HistoryEntry {
    public final DetectorEntry entry;
    public final DetectorEntry anchor;
    public final long anchorElapsed;

    public HistoryEntry(DetectorEntry entry, DetectorEntry anchor, long anchorElapsed) {
        this.entry = entry;
        this.anchor = anchor;
        this.anchorElapsed = anchorElapsed;
    }
}
