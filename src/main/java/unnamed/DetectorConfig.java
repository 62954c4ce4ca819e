package unnamed;

/** Settings of ReverseTrendTracker (AdditionService.loadDetectorPrefs reads them from "reverse_detector"). */
public final class DetectorConfig {
    /** How long the distance to the start must keep shrinking. */
    public long reverseConfirmMs = 10000;
    /** Meters the distance must change to count. */
    public float distanceThreshold = 20f;
    /** m/s; slower fixes are ignored. */
    public float minSpeed = 1.4f;
    /** The Kalman filter's process noise. */
    public float kalmanNoise = 1.0f;
}
