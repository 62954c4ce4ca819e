package unnamed;

import android.location.GnssClock;
import android.location.GnssMeasurementsEvent;
import android.os.SystemClock;

/** Takes the receiver clock of each GNSS measurement into ClockSkewEstimator. */
public final class GnssMeasurementsListener extends GnssMeasurementsEvent.Callback {
    /** GPS time starts 1980-01-06. */
    private static final long GPS_EPOCH_MS = 315964800000L;
    /** GPS runs 18 leap seconds ahead of UTC. */
    private static final long LEAP_MS = 18000L;

    @Override
    public void onGnssMeasurementsReceived(GnssMeasurementsEvent event) {
        GnssClock clock = event.getClock();
        if (!clock.hasFullBiasNanos())
            return;
        double gpsNanos = clock.getTimeNanos() - clock.getFullBiasNanos() - (clock.hasBiasNanos() ? clock.getBiasNanos() : 0);
        long utcMs = (long) (gpsNanos / 1e6) + GPS_EPOCH_MS - LEAP_MS;
        // the device clock at the moment of the measurement
        long ageNanos = clock.hasElapsedRealtimeNanos() ? SystemClock.elapsedRealtimeNanos() - clock.getElapsedRealtimeNanos() : 0;
        long deviceMs = System.currentTimeMillis() - ageNanos / 1000000L;
        ClockSkewEstimator.record(utcMs, deviceMs);
    }
}
