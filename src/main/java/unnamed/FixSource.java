package unnamed;

/** Where a position fix came from. */
public enum FixSource {
    GPS, NETWORK
}
