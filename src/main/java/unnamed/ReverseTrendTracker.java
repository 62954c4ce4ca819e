/*
 * Watches location updates for a sustained approach back toward a stored start point, and switches
 * the application's scale factor while that lasts. setStartPoint or restoreState must run first,
 * because onLocationChanged does nothing until lastLocation is set. Each fix is smoothed by a
 * scalar-variance Kalman filter, and its distance to the start is compared with the previous
 * distance. A shrinking distance held for settings.reverseConfirmMs confirms reversing. saveState
 * and restoreState carry this state through SharedPreferences under matching keys.
 */
package unnamed;

import android.content.SharedPreferences;
import android.location.Location;

import java.util.HashMap;

import telsanix.driver.AdditionService;
import telsanix.driver.OsmandApplication;

public final class ReverseTrendTracker {

    public final DetectorConfig settings;
    public final AppHolder app;

    public KalmanState kalman;
    public Location lastLocation;
    /**
     * -1 means no distance has been measured since the start point was set. The first measured fix
     * only records a baseline.
     */
    public float lastDistance = -1f;

    /**
     * Wall-clock time at which the current approach trend began, or -1 while none is running.
     */
    public long reverseStartTime = -1;
    public boolean isReversing = false;
    public boolean isPaused = false;
    public final OsmandApplication application;

    public ReverseTrendTracker(OsmandApplication plugin, DetectorConfig settings, AppHolder app) {
        this.settings = settings;
        this.app = app;
        this.kalman = new KalmanState(settings.kalmanNoise);
        this.application = plugin;
    }

    public final void logMessage(String msg) {
        application.logMessage(msg);
    }

    public final void onLocationChanged(Location location) {
        // The cast runs on every call, before the early returns, so a service of another type
        // throws even while paused.
        AdditionService addition = (AdditionService) this.app.service;
        if (lastLocation == null || isPaused) return;

        // Slow fixes are dropped before the filter, so they move neither the estimate nor the
        // distance baseline.
        if (location.getSpeed() < settings.minSpeed) {
            logMessage("Ignored: low speed " + location.getSpeed());
            return;
        }

        // 1. Kalman
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        double accuracy = location.getAccuracy();
        long time = location.getTime();
        float variance = kalman.variance;
        if (variance < 0) {
            // No estimate yet: take the measurement as it is
            kalman.lat = (float) lat;
            kalman.lng = (float) lon;
            kalman.variance = (float) (accuracy * accuracy);
        } else {
            // Scalar update: the variance grows by processNoise, the gain weighs it against the
            // fix's squared accuracy, and lat and lng move by that fraction. With variance 25,
            // processNoise 1 and accuracy 5, predicted is 26, gain is 26/51 ≈ 0.51 and the new
            // variance is ≈ 12.7.
            float predicted = variance + kalman.processNoise;
            float gain = predicted / ((float) (accuracy * accuracy) + predicted);
            float currentLat = kalman.lat;
            kalman.lat = currentLat + ((float) lat - currentLat) * gain;
            float currentLng = kalman.lng;
            kalman.lng = currentLng + ((float) lon - currentLng) * gain;
            kalman.variance = (1f - gain) * predicted;
        }

        // 2. Reverse detection
        Location filtered = new Location(location);
        filtered.setLatitude(kalman.lat);
        filtered.setLongitude(kalman.lng);
        // lastLocation holds the start point, not the previous fix. Only setStartPoint and
        // restoreState assign it.
        float currentDistance = filtered.distanceTo(lastLocation);
        if (lastDistance < 0) {
            lastDistance = currentDistance;
            return;
        }

        // A positive delta means this fix is closer to the start than the last one; for example,
        // 120 m then 110 m gives 10. Because lastDistance is replaced after every non-zero delta,
        // distances are compared step to step rather than cumulatively.
        float delta = lastDistance - currentDistance;
        long now = System.currentTimeMillis();

        // A zero delta leaves the timer, the flags and the baseline untouched.
        if (delta != 0) {
            if (delta > settings.distanceThreshold) {
                if (reverseStartTime < 0) {
                    reverseStartTime = now;
                    logMessage("Reverse trend started");
                }

                // Confirmation needs every non-zero step to exceed the threshold for
                // reverseConfirmMs, because one step at or below it resets the timer. The reverse
                // scale applies only when tracks are enabled and at least one exists; otherwise
                // 1.0 is set.
                if (!isReversing && (now - reverseStartTime) >= settings.reverseConfirmMs) {
                    isReversing = true;
                    logMessage("Reverse CONFIRMED");
                    OsmandApplication app = addition.app;
                    HashMap actualTracks = app.actualTracks;
                    if (actualTracks != null && app.tracksEnabled && actualTracks.size() > 0) {
                        addition.app.scaleFactor = addition.app.reverseScaleFactor;
                    } else {
                        addition.app.scaleFactor = 1.0d;
                    }
                }

            } else {
                // The > 0 test only decides whether to log. The timer is reset in every case.
                if (reverseStartTime > 0 && !isReversing) {
                    logMessage("Reverse trend canceled");
                }
                reverseStartTime = -1;

                if (isReversing) {
                    isReversing = false;
                    logMessage("Reverse STOPPED");
                    addition.app.scaleFactor = 1.0d;
                }
            }
            lastDistance = currentDistance;
        }
    }

    /**
     * Writes asynchronously through apply(). The start point is stored as floats, so its
     * coordinates lose double precision across a save and restore.
     */
    public final void saveState(SharedPreferences context) {
        SharedPreferences.Editor edit = context.edit();
        if (lastLocation != null) {
            edit.putBoolean("state_has_start", true);
            edit.putFloat("state_start_lat", (float) lastLocation.getLatitude());
            edit.putFloat("state_start_lng", (float) lastLocation.getLongitude());
            edit.putFloat("state_start_accuracy", lastLocation.getAccuracy());
            edit.putLong("state_start_time", lastLocation.getTime());
        } else {
            edit.putBoolean("state_has_start", false);
        }
        edit.putFloat("state_lastDistanceToStart", lastDistance);
        edit.putLong("state_reverseTrendStartTime", reverseStartTime);
        edit.putBoolean("state_isReversing", isReversing);
        edit.putBoolean("state_isPaused", isPaused);

        edit.putFloat("state_kalman_lat", kalman.lat);
        edit.putFloat("state_kalman_lng", kalman.lng);
        edit.putFloat("state_kalman_var", kalman.variance);
        edit.apply();
    }

    /**
     * Restores only when a start point was saved. Missing keys fall back to defaults such as
     * accuracy 50 and the current time. The filter is rebuilt from settings.kalmanNoise and then
     * given the saved position and variance.
     */
    public final void restoreState(SharedPreferences sp) {
        boolean hasStart = sp.getBoolean("state_has_start", false);
        if (!hasStart) {
            logMessage("No saved state");
            return;
        }
        Location startLoc = new Location("restored");
        startLoc.setLatitude(sp.getFloat("state_start_lat", 0f));
        startLoc.setLongitude(sp.getFloat("state_start_lng", 0f));
        startLoc.setAccuracy(sp.getFloat("state_start_accuracy", 50f));
        startLoc.setTime(sp.getLong("state_start_time", System.currentTimeMillis()));
        this.lastLocation = startLoc;
        this.lastDistance = sp.getFloat("state_lastDistanceToStart", -1f);
        this.reverseStartTime = sp.getLong("state_reverseTrendStartTime", -1L);
        this.isReversing = sp.getBoolean("state_isReversing", false);
        this.isPaused = sp.getBoolean("state_isPaused", false);
        this.kalman = new KalmanState(settings.kalmanNoise);
        float lat = sp.getFloat("state_kalman_lat", 0f);
        float lng = sp.getFloat("state_kalman_lng", 0f);
        float variance = sp.getFloat("state_kalman_var", 50f);
        double acc = Math.sqrt(variance);
        long time = System.currentTimeMillis();
        this.kalman.lat = lat;
        this.kalman.lng = lng;
        this.kalman.variance = (float) (acc * acc);
        kalman.variance = variance;
        logMessage("State restored. Reverse mode: " + isReversing);
    }

    /**
     * Copies the start point, clears the trend and reseeds the filter on it, with variance set to
     * accuracy squared: an accuracy of 10 m gives 100. isPaused is left as it was.
     */
    public final void setStartPoint(Location startPoint) {
        lastLocation = new Location(startPoint);
        lastDistance = -1f;
        reverseStartTime = -1L;
        isReversing = false;
        double latitude = startPoint.getLatitude();
        double longitude = startPoint.getLongitude();
        double accuracy = startPoint.getAccuracy();
        long timeStamp = startPoint.getTime();
        this.kalman.lat = (float) latitude;
        this.kalman.lng = (float) longitude;
        this.kalman.variance = (float) (accuracy * accuracy);
        logMessage("Start point set " + startPoint.getLatitude() + " " + startPoint.getLongitude());
    }
}
