package unnamed;

/** The detector's verdict on one fix. */
public enum SpoofState {
    TRUSTED, SPOOF
}
