package unnamed;

/** One position fix as SpoofDetector sees it (times in ms, accuracy in m, speed in m/s). */
public final class GnssFix {
    public final double latitude;
    public final double longitude;
    public final long timeMs;
    public final Double accuracy;
    public final Double speed;
    public final Double altitude;
    public final FixSource source;
    /** The fix's time minus the network time (ms). */
    public final Long gnssTimeOffsetMs;
    /** The receiver clock minus the network time (ms). */
    public final Long clockOffsetMs;
    public final Integer satelliteCount;
    public final long timeOffsetSeconds;
    /** TRUE when the visible satellites don't match the sky at the fix, FALSE when they do, null unknown. */
    public final Boolean skyInconsistent;

    public GnssFix(double latitude, double longitude, long timeMs, Double accuracy, Double speed, FixSource source,
                   Long gnssTimeOffsetMs, Long clockOffsetMs, Integer satelliteCount, long timeOffsetSeconds,
                   Boolean skyInconsistent, Double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMs = timeMs;
        this.accuracy = accuracy;
        this.speed = speed;
        this.source = source;
        this.gnssTimeOffsetMs = gnssTimeOffsetMs;
        this.clockOffsetMs = clockOffsetMs;
        this.satelliteCount = satelliteCount;
        this.timeOffsetSeconds = timeOffsetSeconds;
        this.skyInconsistent = skyInconsistent;
        this.altitude = altitude;
    }

    /** With a mask of the arguments left to their defaults; bit 5: the source is GPS. */
    public GnssFix(double latitude, double longitude, long timeMs, Double accuracy, Double speed, FixSource source,
                   Long gnssTimeOffsetMs, Long clockOffsetMs, Integer satelliteCount, long timeOffsetSeconds,
                   Boolean skyInconsistent, Double altitude, int defaults) {
        this(latitude, longitude, timeMs, accuracy, speed, (defaults & 32) != 0 ? FixSource.GPS : source, gnssTimeOffsetMs,
                clockOffsetMs, satelliteCount, timeOffsetSeconds, skyInconsistent, altitude);
    }
}
