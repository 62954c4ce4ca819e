package unnamed;

/** A 2-D Kalman estimate of the position; a negative variance means no estimate yet. */
public final class KalmanState {
    public final float processNoise;
    public float lat;
    public float lng;
    public float variance = -1f;

    public KalmanState(float processNoise) {
        this.processNoise = processNoise;
    }
}
