/*
 * Reports one of two yes/no conditions, picked by the constructor through mode: mode 0 follows the
 * system power-save setting from PowerManager, and mode 1 decides whether it is night from sun
 * times at the device's last known location. getIntentFilter names the broadcasts that can change
 * the condition, getState returns 2 when it holds and 1 otherwise, and refresh asks the owning
 * NightModeDelegate to update. Mode 1 caches its answer in the CacheEntryState kept in the
 * ProxyResolver's third field, so it does no location or solar work until that cache expires.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;

import java.util.Calendar;

public final class ConditionTracker extends ConditionTrackerBase {
    public final int mode;
    public final NightModeDelegate owner;
    /**
     * Holds a PowerManager in mode 0 and a ProxyResolver in mode 1; getState casts it according to
     * mode, so the two must stay paired.
     */
    public final Object source;

    public ConditionTracker(NightModeDelegate delegate, Context context) {
        super(delegate);
        this.mode = 0;
        this.owner = delegate;
        this.source = (PowerManager) context.getApplicationContext().getSystemService("power");
    }

    public ConditionTracker(NightModeDelegate delegate, ProxyResolver proxyResolver) {
        super(delegate);
        this.mode = 1;
        this.owner = delegate;
        this.source = proxyResolver;
    }

    @Override
    public final IntentFilter getIntentFilter() {
        switch (this.mode) {
            case 0:
                IntentFilter powerSaveFilter = new IntentFilter();
                powerSaveFilter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");
                return powerSaveFilter;

            default:
                IntentFilter timeFilter = new IntentFilter();
                timeFilter.addAction("android.intent.action.TIME_SET");
                timeFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
                // TIME_TICK is broadcast every minute, and clock or time-zone changes can also
                // move the time past a cached sunrise or sunset.
                timeFilter.addAction("android.intent.action.TIME_TICK");
                return timeFilter;
        }
    }

    @Override
    public final int getState() {
        switch (this.mode) {
            case 0:
                return PowerSaveHelper.isPowerSaveMode((PowerManager) this.source) ? 2 : 1;

            default:
                ProxyResolver proxyResolver = (ProxyResolver) this.source;
                CacheEntryState cacheEntry = (CacheEntryState) proxyResolver.third;
                LocationManager locationManager = (LocationManager) proxyResolver.second;

                boolean isNightMode;
                // The cached answer is used only while nextUpdateMillis is still in the future;
                // otherwise location and sun times are worked out again.
                if (cacheEntry.nextUpdateMillis > System.currentTimeMillis()) {
                    isNightMode = cacheEntry.isNight;
                } else {
                    Context context = (Context) proxyResolver.first;
                    // Each lookup runs only when AnrStorage.checkPermission returns 0 for its
                    // permission and swallows provider exceptions, so a missing permission or a
                    // failing provider just leaves that location null.
                    Location gpsLocation = null;
                    Location lastKnownLocation = null;

                    // Get network location
                    if (AnrStorage.checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        try {
                            if (locationManager.isProviderEnabled("network")) {
                                lastKnownLocation = locationManager.getLastKnownLocation("network");
                            }
                        } catch (Exception e) {
                        }
                    }

                    // Get GPS location
                    if (AnrStorage.checkPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                        try {
                            if (locationManager.isProviderEnabled("gps")) {
                                gpsLocation = locationManager.getLastKnownLocation("gps");
                            }
                        } catch (Exception e) {
                        }
                    }

                    // Use the more recent location
                    if (gpsLocation != null && lastKnownLocation != null) {
                        // GPS replaces the network fix only when it is strictly newer; on equal
                        // times the network location is kept.
                        if (gpsLocation.getTime() > lastKnownLocation.getTime()) {
                            lastKnownLocation = gpsLocation;
                        }
                    } else if (gpsLocation != null) {
                        lastKnownLocation = gpsLocation;
                    }

                    if (lastKnownLocation != null) {
                        long currentTime = System.currentTimeMillis();
                        // SolarCalculator is a lazily created shared instance, and each calculate
                        // call overwrites state, sunrise and sunset, so each result is copied out
                        // before the next call.
                        if (SolarCalculator.instance == null) {
                            SolarCalculator.instance = new SolarCalculator();
                        }
                        SolarCalculator sunTime = SolarCalculator.instance;

                        // Calculate sunrise/sunset
                        sunTime.calculate(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), currentTime - 86400000L);
                        sunTime.calculate(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), currentTime);

                        boolean nightComputed = sunTime.state == 1;
                        long sunrise = sunTime.sunrise;
                        long sunset = sunTime.sunset;

                        // The date one day (86400000 ms) ahead supplies the sunrise that is used
                        // once today's sunset has passed.
                        sunTime.calculate(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), currentTime + 86400000L);
                        long nextSunrise = sunTime.sunrise;

                        // The next refresh is one minute after the next sun event: tomorrow's
                        // sunrise after sunset, sunset between sunrise and sunset, and sunrise
                        // before sunrise. For example, with sunrise 06:00, sunset 20:00 and the
                        // time 12:00, the next refresh is 20:01. If either time is -1, it checks
                        // again after 12 hours (43200000 ms).
                        long nextUpdate = (sunrise == -1 || sunset == -1)
                                ? currentTime + 43200000L
                                : 60000L + (currentTime > sunset ? nextSunrise :
                                          (currentTime > sunrise ? sunset : sunrise));

                        isNightMode = nightComputed;
                        cacheEntry.isNight = nightComputed;
                        cacheEntry.nextUpdateMillis = nextUpdate;
                    } else {
                        // With no location, the clock decides: hours 22 through 5 count as night,
                        // so 23:00 gives 2 and 06:00 gives 1.
                        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                        isNightMode = hour < 6 || hour >= 22;
                    }
                }
                return isNightMode ? 2 : 1;
        }
    }

    @Override
    public final void refresh() {
        switch (this.mode) {
            case 0:
                owner.update(true, true);
                return;

            default:
                owner.update(true, true);
                return;
        }
    }
}
