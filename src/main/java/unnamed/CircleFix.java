package unnamed;

/** A circle a spoofed track orbits (centre, radius in m), active until expiresAt. */
public final class CircleFix {
    public final double latitude;
    public final double longitude;
    public final double radius;
    public long expiresAt;

    public CircleFix(double latitude, double longitude, double radius, long expiresAt) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expiresAt = expiresAt;
    }
}
