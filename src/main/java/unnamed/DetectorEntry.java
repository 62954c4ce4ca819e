package unnamed;

/** A fix with what the detector derived for it. */
public final class DetectorEntry {
    public final GnssFix fix;
    /** Speed from the previous fix (m/s), when the fix has none. */
    public Double derivedSpeed;
    /** Speed from the last trusted fix (m/s). */
    public Double fallbackSpeed;
    public boolean spoofed;

    public DetectorEntry(GnssFix fix) {
        this.fix = fix;
    }
}
