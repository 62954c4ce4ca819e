/*
 * Performs one of several driver-app jobs, chosen by the mode passed to the constructor. Modes 0
 * to 6 run once each. They cover movement and GPS-loss notifications that can end downtime through
 * finishStop, a downtime recompute with a clock-change guard, and dialog or notification updates.
 * Any other mode is a loop that reposts itself every second from its finally block. On each tick
 * the loop retries GPS updates, refreshes the shown price, checks the SOS setting, tracks
 * traffic-jam time and sends track messages, feeds emergency locations, and brings the app back to
 * the front when a package that is not allowed is in the foreground. All state lives on
 * AdditionService and its app, which this task both reads and changes.
 */
package unnamed;

import android.graphics.Color;
import android.location.Location;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import telsanix.driver.AdditionService;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public final class DowntimeTask implements Runnable {
    /**
     * Every mode reads and writes fields of this service and its app; the task keeps no state of
     * its own beyond these two fields.
     */
    public final AdditionService service;

    /**
     * Selects the branch of run: 0 to 6 run once, and any other value runs the repeating
     * one-second loop.
     */
    public final int mode;

    public DowntimeTask(AdditionService service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0 -> {
                try {
                    String titleTruck2 = this.service.app.getLocalizedString(R.string.message);
                    String movement = this.service.app.getLocalizedString(R.string.you_move_more);
                    String titleTruck = this.service.app.getLocalizedString(R.string.downtime_calculation_is_stopped);
                    String metr = this.service.app.getLocalizedString(R.string.metrov);
                    OsmandApplication application = this.service.app;
                    // The limit is multiplied by 3.28 when unitSystem is 1 before it is put into
                    // the notification text.
                    double tmp = application.downtimeMoveLimit;
                    if (application.unitSystem == 1) {
                        tmp *= 3.28;
                    }

                    String text = movement + " " + tmp + " " + metr + " " + titleTruck;
                    this.service.app.showNotification(titleTruck2, text);
                } catch (Exception ex) {
                    this.service.app.logException(ex);
                }
            }
            case 1 -> {
                // Downtime is ended only when both the service flag and the app report GPS as off;
                // finishStop receives the prostoi_t_free setting and false.
                if (!this.service.gpsEnabled && !this.service.app.isGpsActive()) {
                    String titleTruck = this.service.app.getLocalizedString(R.string.attention);
                    String titleTruck2 = this.service.app.getLocalizedString(R.string.downtime_calculation_stopped_because_gps_disabled);
                    this.service.app.showNotification(titleTruck, titleTruck2);
                    this.service.app.logMessage(titleTruck2);
                    this.service.finishStop(this.service.app.getIntSetting("prostoi_t_free"), false);
                }
            }
            case 2 -> {
                // Works like mode 1 but is triggered by loss of a satellite fix, and the message
                // includes satelliteTimeoutSec.
                if (!this.service.gpsFix && !this.service.app.isGpsActive()) {
                    String titleTruck = this.service.app.getLocalizedString(R.string.attention);
                    String titleTruck2 = this.service.app.getLocalizedString(R.string.satellites_are_not_available_more);
                    String millSecond = this.service.app.getLocalizedString(R.string.downtime_calculation_is_stopped);
                    String wait = this.service.app.getLocalizedString(R.string.seconds);
                    String txt = new StringBuilder(titleTruck2).append(" ").append(String.valueOf(this.service.app.satelliteTimeoutSec))
                            .append(" ").append(wait).append(" ").append(millSecond).toString();
                    this.service.app.showNotification(titleTruck, txt);
                    this.service.app.logMessage(txt);
                    this.service.finishStop(this.service.app.getIntSetting("prostoi_t_free"), false);
                }
            }
            case 3 -> {
                try {
                    long DEFAULT_TIME = 2000L;
                    // Uses elapsedRealtime, which is not moved by wall-clock changes, so
                    // mLastLocationMillis must be on the same clock; nothing happens until more
                    // than 2 s have passed since the last location.
                    long allTimeMilliseconds = SystemClock.elapsedRealtime() - this.service.mLastLocationMillis;
                    if (allTimeMilliseconds > DEFAULT_TIME) {
                        if (!this.service.app.isGpsActive()) {
                            long second = allTimeMilliseconds / 1000L;
                            // Seconds left before the timeout: with satelliteTimeoutSec 60 and
                            // 15500 ms since the last fix, second is 15 and back is 45; once the
                            // elapsed time exceeds the timeout, the full timeout is shown instead
                            // of a negative number.
                            long back = (long) this.service.app.satelliteTimeoutSec - second;
                            if (back < 0L) {
                                back = (long) this.service.app.satelliteTimeoutSec;
                            }

                            String titleTruck2 = this.service.app.getLocalizedString(R.string.no_satellites);
                            String millSecond = this.service.app.getLocalizedString(R.string.seconds);
                            this.service.app.worksheet.downtimeDialog.setTitle(titleTruck2 + " (" + back + ") " + millSecond);
                            TextView TextViewProstoi = this.service.app.worksheet.downtimeDialog.findViewById(R.id.textSummProstoi);
                            TextView TextViewItogo = this.service.app.worksheet.downtimeDialog.findViewById(R.id.textSummItogo);
                            // The danger colour on both totals marks the loss of satellites; mode
                            // 4 restores the normal colours.
                            int color2 = ContextCompat.getColor(this.service.app, R.color.ws_danger_text);
                            TextViewItogo.setTextColor(color2);
                            TextViewProstoi.setTextColor(color2);

                        } else {
                            // Elapsed downtime is recomputed from the wall clock only while
                            // downtime is running, that is while its start time is nonzero.
                            if (this.service.prostoiStartMs != 0) {
                                long milliSecondSecondFix = System.currentTimeMillis();
                                int different = this.service.millisBetween(this.service.prostoiStartMs, milliSecondSecondFix);
                                // a jump of 30 s or more means the device clock was changed
                                if (this.service.millisBetween(this.service.prostoiSec, different) < 30000) {
                                    this.service.prostoiSec = different;
                                    this.service.app.prostoiSec = different;
                                    this.service.saveTaxometr();
                                } else {
                                    // After a clock jump the start is shifted so that now minus
                                    // start equals the last accepted prostoiSec, which keeps
                                    // downtime continuous instead of taking in the jump.
                                    this.service.prostoiStartMs = milliSecondSecondFix - this.service.prostoiSec;
                                    this.service.app.logMessage("водитель перевел время при рассчете простоя");
                                }
                            }

                            // The dialog is refreshed whether or not downtime is running.
                            this.service.app.worksheet.updateDowntimeView();
                        }
                    }
                } catch (Exception ex) {
                    this.service.app.logException(ex);
                }
            }
            case 4 -> this.showDowntimeTitle();
            case 5 -> {
                this.service.startForegroundNotification();
            }
            case 6 -> this.refreshDisplay();
            default -> {
                try {
                    // lastStatus counts ticks; when it reaches 5, a failed GPS start is retried
                    // and the counter restarts, so startGpsUpdates is attempted about every five
                    // seconds until it succeeds.
                    if (this.service.lastStatus >= 5) {
                        if (!this.service.locationPermitted) {
                            this.service.locationPermitted = this.service.startGpsUpdates();
                        }

                        this.service.lastStatus = 0;
                    }

                    service.lastStatus++;
                    this.service.checkGpsState();
                    if (this.service.app.gpsListener != null) this.service.app.gpsListener.sendHeartbeat();
                    String text;
                    // The live price is shown only during an active order after price calculation
                    // has started.
                    if (this.service.app.worksheet != null && this.service.startCalcPrice == 1 && this.service.app.currentOrderId.length() > 0) {
                        text = String.valueOf(this.service.app.roundPrice(this.service.app.calcPrice(true, false)));
                        // Trailing zero decimals are dropped, so 150.0 becomes 150 and 1.00
                        // becomes 1; the endsWith guard leaves values such as 150.05 unchanged.
                        if (text.endsWith(".00") || text.endsWith(".0")) {
                            text = text.replace(".00", "").replace(".0", "");
                        }

                        // The text views are written only while priceCalculator is null.
                        if (this.service.app.worksheet != null && this.service.priceCalculator == null) {
                            this.service.priceText.setText(text);
                            this.service.app.worksheet.setPrice(text);
                        }
                    }

                    long timeNow = System.currentTimeMillis();
                    // The first tick only starts the 30-second window; after that the SOS check
                    // below runs at most once every 30 s.
                    if (this.service.lastTicks == 0L) {
                        this.service.lastTicks = timeNow;
                    }

                    if (timeNow - this.service.lastTicks >= 30000L) {
                        text = this.service.app.getSetting("sosCommand");
                        // Vibrates for 300 ms when SOS vibration is enabled and the stored
                        // sosCommand is stop_sos.
                        if (this.service.app.getIntSetting("vibrate_when_sos_pressed") == 1 && text.equals("stop_sos") && this.service.app.vibrator != null) {
                            this.service.app.vibrator.vibrate(300L);
                        }

                        this.service.lastTicks = timeNow;
                    }

                    if (this.service.app.trackIdleEnabled == 1 && this.service.startCalcPrice == 1 && this.service.app.currentOrderId.length() > 0) {
                        int marker = this.service.minuteMarker;
                        // minuteMarker gates this block. The block runs when the marker is 0 or at
                        // least 8 and then resets it, and the increment below makes it 1, so the
                        // block repeats every eighth tick, about every 8 s. The emergency branch
                        // below shares the same counter.
                        if (marker == 0 || marker >= 8) {
                            try {
                                long now = System.currentTimeMillis();
                                // Set once, from the later of the last known location time and
                                // timeStart; if no location is known, it stays 0 on this tick.
                                if (this.service.mLastLocationMillis2 == 0L) {
                                    Location lastLocation = this.service.app.getLastKnownLocation();
                                    if (lastLocation != null) {
                                        if (lastLocation.getTime() > this.service.timeStart) {
                                            this.service.mLastLocationMillis2 = lastLocation.getTime();
                                        } else {
                                            this.service.mLastLocationMillis2 = this.service.timeStart;
                                        }
                                    }
                                }

                                long lastLocationTime = this.service.mLastLocationMillis2;
                                long sinceLocation = now - lastLocationTime;
                                // Jam time is counted only after more than 10 s without a
                                // location, and only once the order has run longer than
                                // trafficJamDelay.
                                if (sinceLocation > 10000L) {
                                    long startMillis = this.service.timeStart;
                                    OsmandApplication application = this.service.app;
                                    long delay = application.trafficJamDelay;
                                    if (now - startMillis > delay) {
                                        long jamStart = startMillis + delay;
                                        // Jam time runs from whichever is later, the last location
                                        // or timeStart plus the delay. With timeStart 0, delay
                                        // 60000 and now 130000, a last location at 100000 gives
                                        // 30000, and one at 20000 gives 70000.
                                        if (jamStart - lastLocationTime < 0L) {
                                            application.trafficJamMillis = sinceLocation;
                                        } else {
                                            application.trafficJamMillis = now - jamStart;
                                        }

                                        try {
                                            Location location = application.getLastKnownLocation();
                                            String coords;
                                            if (location != null) {
                                                double latitude = location.getLatitude();
                                                coords = location.getLongitude() + "," + latitude;
                                            } else {
                                                // Without a location, zero coordinates are used and
                                                // the message below is only logged, not sent.
                                                coords = 0 + "," + 0;
                                            }

                                            String speed = String.valueOf(Math.round(this.service.app.currentSpeed));
                                            // A semicolon-separated record with longitude before
                                            // latitude, followed by status, price, rounded speed,
                                            // bearing, altitude, accuracy and the listener's
                                            // payload.
                                            String message = "00;(" + coords + ");0;0;" + this.service.app.driverStatusCode + ";"
                                                    + this.service.app.calcPrice(false, false) + ";"
                                                    + speed + ";" + Math.round(this.service.app.currentBearing) + ";"
                                                    + Math.round(this.service.app.currentAltitude) + ";"
                                                    + Math.round(this.service.app.currentAccuracy) + ";"
                                                    + this.service.app.gpsListener.buildPayload(location, -1.0);
                                            if (location != null) {
                                                this.service.app.sendTrackMessage(message);
                                            } else {
                                                this.service.app.logMessage(message);
                                            }
                                        } catch (Exception ex) {
                                            this.service.app.logException(ex);
                                        }

                                        // Both timestamps and the jam time are saved to the
                                        // tax_data file settings after each jam update, even when
                                        // building or sending the message failed.
                                        this.service.app.saveFileSetting("mLastLocationMillis2", String.valueOf(this.service.mLastLocationMillis2), "tax_data");
                                        this.service.app.saveFileSetting("mLastLocationMillis", String.valueOf(this.service.mLastLocationMillis), "tax_data");
                                        OsmandApplication app = this.service.app;
                                        app.saveFileSetting("tempTimeProbki", String.valueOf(app.trafficJamMillis), "tax_data");
                                    }
                                }
                            } catch (Exception ex) {
                                this.service.app.logException(ex);
                            }

                            this.service.minuteMarker = 0;
                        }

                        this.service.minuteMarker++;
                    } else if (this.service.app.emergencyLocationInit == 1 || this.service.app.forceLocationInit == 1) {

                        // Emergency or forced init passes the last known location to the GPS
                        // listener only before price calculation starts and only while the
                        // listener has no recent coordinates, on the same eight-tick schedule.
                        if (this.service.startCalcPrice == 0 && this.service.app.gpsListener != null && this.service.app.gpsListener.getRecentCoords().equals("")) {
                            try {
                                if (this.service.minuteMarker == 0 || this.service.minuteMarker >= 8) {
                                    Location endLocation = this.service.app.getLastKnownLocation();
                                    if (endLocation != null) {
                                        this.service.app.gpsListener.handleLocation(endLocation);
                                        this.service.app.logMessage("зашли в аварийную инициализацию координат Provider:" + endLocation.getProvider());
                                    }

                                    this.service.minuteMarker = 0;
                                }

                                ++this.service.minuteMarker;
                            } catch (Exception ex) {
                                this.service.app.logException(ex);
                            }
                        }

                    }

                    // Foreground blocking applies only during an active priced order and only
                    // while blockingSuspended is false.
                    if (this.service.startCalcPrice == 1 && this.service.app.blockForeignApps == 1 && this.service.app.currentOrderId.length() > 0 && !this.service.app.blockingSuspended) {
                        try {
                            text = this.service.app.getForegroundPackage();
                            // The app's own package is always allowed. Any other non-empty package
                            // is allowed only if its name contains an entry of allowedPrograms;
                            // otherwise the app is brought back to the front.
                            if (!text.equals(this.service.getPackageName())) {
                                boolean shellAllowed = true;
                                int index = 0;

                                for (int count = this.service.allowedPrograms.size(); index < count; ++index) {
                                    if (text.contains((String) this.service.allowedPrograms.get(index))) {
                                        shellAllowed = false;
                                    }
                                }

                                if (shellAllowed && !text.equals("")) {
                                    this.service.app.bringAppToFront();
                                    this.service.app.logMessage("блокирован пакет:" + text);
                                }
                            }
                        } catch (Exception ex) {
                            this.service.app.logException(ex);
                        }
                    }

                    // Reposting is done in the finally block, so an exception earlier in this block
                    // does not end the loop.
                } catch (Exception ex) {
                    this.service.app.logException(ex);
                } finally {
                    this.service.handler.postDelayed(this, 1000L);
                }
            }
        }
    }


    /**
     * Undoes the no-satellite styling set in mode 3: the downtime title in upper case, the accent
     * colour on the total and white on the downtime sum.
     */
    private void showDowntimeTitle() {
        try {
            String mSound = this.service.app.getLocalizedString(R.string.calculation_of_downtime);
            this.service.app.worksheet.downtimeDialog.setTitle(mSound.toUpperCase());
            TextView TextViewProstoi = this.service.app.worksheet.downtimeDialog.findViewById(R.id.textSummProstoi);
            TextView TextViewItogo = this.service.app.worksheet.downtimeDialog.findViewById(R.id.textSummItogo);
            int color2 = ContextCompat.getColor(this.service.app, R.color.ws_accent);
            TextViewItogo.setTextColor(color2);
            TextViewProstoi.setTextColor(Color.WHITE);
        } catch (Exception ex) {
            this.service.app.logException(ex);
        }

    }

    /**
     * Errors from the worksheet, including a NullPointerException when it is null, are logged
     * rather than thrown.
     */
    private void refreshDisplay() {
        try {
            this.service.app.worksheet.postStatusRefresh();
        } catch (Exception ex) {
            this.service.app.logException(ex);
        }
    }
}
