package unnamed;

import android.os.SystemClock;

import kotlin.Pair;

/** The GNSS receiver clock against the device clock, from the measurements callback. */
public final class ClockSkewEstimator {
    private static long lastSkewMs;
    private static long lastAtMs;
    private static Double drift;
    private static boolean hasSample;

    /** One sample: the receiver's UTC time (ms) when the device clock read deviceMs. */
    public static synchronized void record(long gnssUtcMs, long deviceMs) {
        long skew = gnssUtcMs - deviceMs;
        long now = SystemClock.elapsedRealtime();
        // drift: ms of skew gained per second since the last sample
        drift = hasSample && now > lastAtMs ? (skew - lastSkewMs) * 1000.0 / (now - lastAtMs) : null;
        lastSkewMs = skew;
        lastAtMs = now;
        hasSample = true;
    }

    /** (skew ms, drift) of a sample at most 60 s old; null without one. */
    public static synchronized Pair<Long, Double> estimate() {
        if (!hasSample || SystemClock.elapsedRealtime() - lastAtMs > 60000L)
            return null;
        return new Pair<>(lastSkewMs, drift);
    }
}
