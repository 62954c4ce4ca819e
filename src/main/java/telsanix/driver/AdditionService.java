/*
 * Runs the fare meter for a taxi driver's current order as an Android foreground service, and
 * turns location fixes into distance and time charges. Tariffs come either as a positional string
 * array (applyTaxometrParams) or as a JSON object (applyTaxometrJson). When the order id changes,
 * either path resets all accumulators and starts the meter. Each fix goes handleLocation →
 * processLocation → updatePrice → calcPriceStep. processLocation drops or re-anchors implausible
 * jumps, routes fixes to waiting (prostoi) handling, and skips segments spoiled by clock changes.
 * updatePrice picks distance or traffic-time pricing, adds the result into totals kept on the
 * shared OsmandApplication object, sends a track line and persists the meter. saveTaxometr and
 * saveTarifs write what restoreTaxometr2 and restoreTarifs1/2 read back after a restart; the
 * service also holds a partial wake lock, GNSS callbacks, downtime timers and a floating price
 * overlay.
 */
package telsanix.driver;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.graphics.PixelFormat;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ParseException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.maplibre.android.geometry.LatLng;

import sidemenu.SidemenuSampleActivity;

import unnamed.GnssHelper;
import unnamed.OverlayPermissionUtils;
import unnamed.TariffState;
import unnamed.GnssMeasurementsListener;
import unnamed.ActivityRecreateTask;
import unnamed.DowntimeTask;
import unnamed.TimerTaskAdapter;
import unnamed.MultiTouchListener;
import unnamed.GnssSatelliteCallback;
import unnamed.ActionBarHost;
import unnamed.FailureResult2;
import unnamed.LocationCallback;
import unnamed.AppHolder;
import unnamed.NetworkLocationConfig;
import androidx.core.app.NotificationCompat;
import unnamed.DispatchRunnable3;
import unnamed.TaxometrCalculator;
import unnamed.TaxometrDao;
import unnamed.DeferredTask;
import unnamed.DetectorConfig;
import unnamed.AppWorker;
import unnamed.DriverEntry;
import unnamed.ReverseTrendTracker;

import telsanix.activity.ordermenu.InfoOrderActivityOSM;
import telsanix.stepper.CheckStoragePermissionsActivity;

public class AdditionService extends Service implements LocationListener, GpsStatus.Listener {

    /**
     * Per-km tariff used while app.vgorode == 2, both directly by getTariffForKm and as the base
     * that zone or polygon surcharges are compared with in calcPriceStep; persisted under
     * tarifForKmMg.
     */
    public double tarifMgPerKm;
    /**
     * Meters billed while app.vgorode == 2; updatePrice adds each segment here or to
     * distanceInCity, never both, and persists the value under distanceSummMg.
     */
    public double distanceMg;
    /**
     * Meters billed while app.vgorode != 2. getTariffForKm compares it with granicaTarifa, and
     * calcPriceStep compares it with app.mFree when the minimum is counted only inside the city.
     */
    public double distanceInCity;
    /**
     * Static so code holding no reference can see whether an instance exists; set in onCreate,
     * cleared in onDestroy, and startForegroundNotification retries only while it is true.
     */
    public static boolean isRunning;
    public double tarifForHour;
    public double tarifMinWait;
    public double podacha;
    public double predzakaz;
    public double skidka;
    /**
     * Wall-clock ms at which the meter started for the current order; 0 means not started.
     * processLocation uses it as the start of the first segment, and restoreTaxometr2 restarts the
     * periodic timer only when it is non-zero.
     */
    public long timeStart = 0;
    /**
     * Wall-clock ms of the shift start; only while non-zero does updateShiftTime recompute
     * shiftSeconds from it.
     */
    public long timeStartShift = 0;
    public Timer prostoiTimer;
    /**
     * Meters accumulated by updatePrice for the current order, including segments billed by time;
     * mirrored into app.distanceSumm and saved in jsonTaxometr.
     */
    public double distanceSumm = 0;
    /**
     * Sum in ms of every interval passed to updatePrice; compared with app.timeMin and
     * app.timeMinProbka to decide when time billing may start.
     */
    public long timeSumm = 0;
    /**
     * Filled by millisBetween in restoreTaxometr2, so it holds milliseconds since timeStart, not
     * seconds.
     */
    public int elapsedSec = 0;
    /**
     * Filled by millisBetween, so it is in ms, the same unit as app.timeShiftFree (seconds ×
     * 1000), which updateShiftTime subtracts from it.
     */
    public int shiftSeconds = 0;
    public OsmandApplication app;
    public DowntimeTask checkRunnable;
    public TimerTaskAdapter prostoiTask;
    public SimpleDateFormat logDateFormat;
    public TaxometrCalculator priceCalculator;
    public RelativeLayout overlayView;
    public WindowManager.LayoutParams overlayParams;

    public WindowManager windowManager;
    public float touchX;
    public float touchY;
    public int touchStartX;
    public int touchStartY;
    public TextView priceText;
    public boolean locationPermitted;

    /**
     * Created on the thread that runs onCreate (the service's main thread); it carries the
     * 1-second checker, the notification retry and the GNSS measurements callback.
     */
    public final Handler handler = new Handler();


    /**
     * -1 means no persisted meter row; finishStop and stopPaused save the meter only when it is
     * set, and resetTaxometr3 puts it back to -1.
     */
    public long rowIdTaxometr = -1;


    /**
     * Recreated with new Timer() before every startPeriodicTask call, because a cancelled
     * java.util.Timer cannot schedule further tasks and resetPrice and onDestroy cancel it.
     */
    public Timer periodicTimer;
    public TimerTaskAdapter periodicTask;
    /**
     * The periodic task runs once immediately and then every 10 000 ms.
     */
    public final long timerPeriodMs = 10000;

    /**
     * Position of the previous fix while the meter runs; processLocation copies it into
     * savedLat/savedLon to seed the first anchor, and restoreTaxometr2 and startPriceTimer rebuild
     * it from lastPoint.
     */
    public double pointLat;
    public double pointLon;

    /**
     * Last billed point as "lon,lat"; readers split on the comma and take index 1 as latitude and
     * index 0 as longitude. An empty string means no point yet.
     */
    public String lastPoint = "";
    /**
     * Wall-clock ms where the last segment ended; each new segment's interval is measured from
     * here. 0 means the next fix measures from timeStart.
     */
    public long lastTimeMs = 0;

    /**
     * Wall-clock ms when speed first dropped below the traffic threshold; 0 when not stopped.
     * updatePrice bills distance for up to app.intervalProbki seconds after it, then switches to
     * time.
     */
    public long stopStartMs = 0;
    /**
     * Wall-clock ms when speed rose above the threshold during a stop; the stop ends once speed
     * stays above it for more than app.timeUp ms.
     */
    public long slowStartMs = 0;
    /**
     * Running meters seen by calcPriceStep. It is compared with app.mFree to find the segment in
     * which the free distance runs out.
     */
    public double saveDistSum = 0;
    /**
     * Set once app.priceT exceeds app.limitSummProbki; from then on, traffic time is charged at
     * app.rubChasAfterLimit instead of tarifForHour. Cleared on a new order.
     */
    public boolean limitReached = false;
    /**
     * When 1, a segment billed by time in traffic is also billed by distance.
     */
    public int probkiAndDistance = 0;
    /**
     * 0 until the free distance (app.mFree) or the minimum time (app.timeMin) is used up, then 1.
     * Once 1, calcPriceStep bills every meter.
     */
    public int minimalkaStarted = 0;

    /**
     * Wall-clock ms when the current waiting started; non-zero means waiting is active, which
     * changes how processLocation treats each fix.
     */
    public long prostoiStartMs = 0;
    /**
     * Length of the current waiting in ms despite the name; finishStop divides it by 1000 before
     * comparing with app.minProstoiSec.
     */
    public int prostoiSec = 0;

    /**
     * Total ms of waiting counted on this order, mirrored into app.timesumProstoi.
     */
    public int prostoiTotalSec = 0;

    public boolean gpsEnabled = true;
    /**
     * True while the last fix is younger than app.gpsTimeoutSec. checkGpsState recomputes it, and
     * startPriceTimer opens the downtime dialog only when it holds or waiting is manual.
     */
    public boolean gpsFix = false;
    /**
     * SystemClock.elapsedRealtime() of the last accepted fix. Because that clock is monotonic,
     * fix-age checks in checkGpsState are not disturbed when the user changes the wall clock.
     */
    public long mLastLocationMillis = 0;
    /**
     * True when more than 5 s have passed since the last fix.
     */
    public boolean gpsLost = false;
    /**
     * True while the last fix is younger than 70 s.
     */
    public boolean gpsSignal = false;
    /**
     * In-city meters after which tarifAfterGranica replaces the base tariff; 0 disables the
     * switch.
     */
    public double granicaTarifa;
    /**
     * Set to slowStartMs when a stop ends; app.afterStopTime is measured from it.
     */
    public long stopEndMs;
    public double tarifAfterGranica;
    /**
     * Wall-clock ms when updatePrice first took the time-billing branch in the current stop;
     * cleared when the stop ends, and used to derive app.probkaTime.
     */
    public long probkaTimeMs;
    /**
     * -1 and 0 both mean the order is unknown; getOrderId then falls back to the id_order_tek
     * setting.
     */
    public int orderId;
    /**
     * Last fix given to handleLocation. finishStop checks it for a clock jump, and
     * setDetectorStart uses it as the reverse-detector start point.
     */
    public Location lastLocation;
    /**
     * Absolute difference in ms between a fix timestamp and the wall clock, captured once. 0 means
     * not captured yet; an exact 0 is stored as -1 so capture is not repeated. checkTimeJump
     * compares later offsets against it.
     */
    public long dTime = 0;
    public double tarifForKm;
    /**
     * 1 while the meter counts, 0 when idle; processLocation picks its whole branch on this value.
     */
    public int startCalcPrice;
    public double tarifMinim;
    /**
     * Largest number of whole 180-second gaps without a fix seen while the meter runs; reset by
     * the first-fix GPS event.
     */
    public int gpsLostPeriods;
    /**
     * Position at the last suspected jump; the next fix's speed is measured from it to judge
     * whether the jump was real.
     */
    public double prevLat;
    public double prevLon;
    /**
     * Wall-clock ms of the last suspected jump; 0 when none is pending.
     */
    public long spikeTimeMs;
    /**
     * Consecutive fixes that moved plausibly (200 km/h or less) from the previous spike position;
     * five of them re-anchor the meter.
     */
    public int spikeCount;
    /**
     * Built from the comma-separated list_allowed_programs setting after each tariff init.
     */
    public List allowedPrograms;
    public int lastStatus;
    /**
     * Wall-clock ms of the last fix, persisted under mLastLocationMillis2.
     */
    public long mLastLocationMillis2;
    /** Ticks of DowntimeTask's loop since its last 8-tick job (idle track, emergency location). */
    public int minuteMarker;
    public long lastTicks;
    public boolean gpsLostShown;
    /**
     * Ms billed as traffic time on this order, persisted under timeT.
     */
    public long timeT;
    /**
     * Anchor for the next segment: distance is measured from here to the new fix. updatePrice
     * moves it only when storno is false, so discarded drift does not shift it.
     */
    public double savedLat;
    public double savedLon;
    /**
     * Set once the car enters the city in multi-polygon mode; from then on getDistanceByTariff
     * returns 0 for the rest of the order. Persisted as bil_vgorode.
     */
    public boolean inCity;
    /**
     * Volatile so a value written by the GNSS satellite callback is seen when updatePrice adds it
     * to each track JSON.
     */
    public volatile int satelliteCount;
    public GnssSatelliteCallback gnssStatusCallback;
    public long lastWakeMs;
    /**
     * Partial wake lock that keeps the CPU running for location processing; created once, released
     * in onDestroy.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * Points to this service once GPS updates are requested, so onDestroy removes exactly the
     * listener that was registered.
     */
    public AdditionService listenerSelf;

    /**
     * Exists only after loadDetectorPrefs. processLocation feeds it billed fixes while
     * app.reverseDetectFactor > 0.
     */
    public ReverseTrendTracker reverseDetector;
    /**
     * The reverse_detector SharedPreferences; null until loadDetectorPrefs runs, so the detector
     * is saved and restored only after that.
     */
    public SharedPreferences prefs;
    public int gpsLostCount;

    /**
     * Anchors the reverse detector at the last fix, or at the application's last known location
     * when no fix has arrived yet. Its state is saved right away so a restart resumes from the
     * same start point. Does nothing until loadDetectorPrefs has built the detector.
     */
    public final void setDetectorStart() {
        if (reverseDetector != null) {
            if (lastLocation != null) {
                reverseDetector.setStartPoint(lastLocation);
                reverseDetector.saveState(prefs);
            } else {
                Location lastLoc = app.getLastKnownLocation();
                reverseDetector.setStartPoint(lastLoc);
                reverseDetector.saveState(prefs);
                app.logMessage("detector.setStartPoint(app.getLastKnownLocation());");
            }
        }
    }

    /**
     * Applies the server's positional tariff array. Index 14 is the order id and index 58, when
     * present, the init string's timestamp; the other indices map to tariff fields as assigned
     * below. The array must have at least 45 elements, because index 44 is read directly; a
     * shorter one throws, and the outer catch logs it with the earlier assignments already made. A
     * new order id resets and starts the meter; the same id only refreshes tariffs.
     */
    public final void applyTaxometrParams(String[] arrValue) {
        try {
            for (int i = 7; i <= 20; i++) if (arrValue[i].length() == 0) arrValue[i] = "0";
            int value15 = app.toInt(arrValue[14]);
            String idorderS = getOrderId();

            app.logMessage("value15=" + value15 + " idorder=" + orderId + " new startcalcprice=" + startCalcPrice + "determinateIdOrder:" + idorderS);
            // With no known order, the current id comes from getOrderId (the id_order_tek
            // setting), so the first init after a restart is not mistaken for a new order.
            if (orderId == -1) orderId = app.toInt(idorderS);
            // A different order id wipes the previous order's prices, persisted files, tochka
            // settings and command buffer before the new tariffs are read.
            if (value15 != orderId) {
                app.priceZaPodachuBaza = 0.0d;
                app.priceZaPodachu = 0.0d;
                app.resetOrderData();
                resetPrice();
                resetTaxometr3();
                clearTochka();
                app.lastInitTime = 0;
                app.putSetting("command_buffer", "");
                app.logEvent("сменился заказ");
            }
            // Rejects an init string that is not newer than the last one applied. Example:
            // lastInitTime 1 700 000 and a new stamp of 1 700 000 returns here. The order-change
            // reset above has already run by then.
            if (arrValue.length > 58) {
                long stringToDate = app.stringToDate(arrValue[58]);
                app.logMessage("stringToDate:" + stringToDate + " newnow:" + arrValue[58]);
                if (app.lastInitTime != 0 && app.lastInitTime >= stringToDate) {
                    app.logMessage("проверка рассинхронизации строки инициализации:" + app.lastInitTime + ">" + stringToDate + " newnow:" + arrValue[58]);
                    return;
                }
                app.lastInitTime = stringToDate;
            }

            app.priceZaPodachuBaza = 0.0d;
            app.priceZaPodachu = 0.0d;
            // Fields 0–6 are kept locally and copied into app further down, so app and this
            // service hold the same base tariffs.
            tarifMinim = (app.toDouble(arrValue[0]));
            app.logMessage("initTaxometr tarifMinim=" + tarifMinim + " arrStr2[0]=" + arrValue[0]);
            // The per-km tariffs (indices 1, 23 and 25) all pass through app.adjustTariff; the
            // JSON path adjusts only rub_km.
            tarifForKm = (app.adjustTariff((app.toDouble(arrValue[1]))));
            tarifForHour = (app.toDouble(arrValue[2]));
            tarifMinWait = (app.toDouble(arrValue[3]));
            podacha = (app.toDouble(arrValue[4]));
            predzakaz = (app.toDouble(arrValue[5]));
            skidka = (app.toDouble(arrValue[6]));
            app.minSpeed = app.toInt(arrValue[7]);
            app.intervalProbki = (app.toInt(arrValue[8]));
            int mFreeNew = app.toInt(arrValue[9]);
            // Times arrive in seconds and are stored in ms, for example "300" becomes 300 000;
            // timeUp, timeShiftFree and timeMinProbka are converted the same way.
            app.timeMin = (app.toInt(arrValue[10])) * 1000;
            app.skidka2 = (app.toInt(arrValue[11]));
            app.timeUp = (app.toInt(arrValue[12])) * 1000;
            app.timeShiftFree = (app.toInt(arrValue[13])) * 1000;
            app.putSetting("timeShiftFree", String.valueOf(app.timeShiftFree));
            int w2 = app.timeShiftFree;
            app.limitSummProbki = (app.toInt(arrValue[15]));
            app.rubChasAfterLimit = (app.toInt(arrValue[16]));
            double priceShiftNew = (app.toDouble(arrValue[17]));
            app.priceNakrutka = (app.toDouble(arrValue[18]));
            app.zaSms = (app.toDouble(arrValue[19]));
            app.neustoika = (app.toDouble(arrValue[20]));
            // Index 21 names the service; shorter arrays fall back to app.defaultSlugba.
            if (arrValue.length > 21) {
                app.slugba = arrValue[21];
            } else app.slugba = app.defaultSlugba;
            app.timeMinProbka = (parseIntAt(22, arrValue)) * 1000;
            tarifMgPerKm = (app.adjustTariff(parseDoubleAt(23, arrValue)));
            granicaTarifa = parseDoubleAt(24, arrValue);
            tarifAfterGranica = (app.adjustTariff(parseDoubleAt(25, arrValue)));
            probkiAndDistance = (parseIntAt(26, arrValue));
            app.nakrutkaZaTochku = (parseDoubleAt(27, arrValue));
            app.fixPrice = parseDoubleAt(28, arrValue);
            app.radiusOtTochkiB = (parseDoubleAt(29, arrValue));
            app.poinBX = (parseDoubleAt(30, arrValue));
            app.poinBY = (parseDoubleAt(31, arrValue));
            if (arrValue.length > 32) {
                app.putSetting("uspel", arrValue[32]);
            } else app.putSetting("uspel", "");
            app.fixPrice2 = parseDoubleAt(33, arrValue);
            app.startSkidki = (parseDoubleAt(35, arrValue));
            app.razmerSkidki = (parseDoubleAt(36, arrValue));
            app.plus = (parseDoubleAt(37, arrValue));
            app.optionFix = (parseDoubleAt(39, arrValue));
            app.optionProc = (parseDoubleAt(40, arrValue));
            app.bespl = (parseDoubleAt(41, arrValue));
            app.bonus = (parseDoubleAt(42, arrValue));
            app.roundPriceNumberTarif = parseIntAt(43, arrValue);

            app.jsonRoute = arrValue[44];
            app.priceForGibrid = (parseDoubleAt(46, arrValue));
            app.minimalkaForDriver = (parseDoubleAt(47, arrValue));
            app.priceKmForDriver = (parseDoubleAt(48, arrValue));
            app.priceGibridForDriver = (parseDoubleAt(49, arrValue));
            double priceGibrid = app.priceKmForDriver;

            String jsonArray = Arrays.toString(arrValue);

            app.saveFileSetting("round_price_number_tarif", String.valueOf(app.roundPriceNumberTarif), "tax_data");

            // A driver-side calculator is created only when a driver price (index 47, 48 or 49) is
            // positive, and only if none exists. resetTaxometr3 nulls it on an order change, so
            // each new order gets a fresh one.
            if ((app.minimalkaForDriver > 0) || (app.priceKmForDriver > 0) || (app.priceGibridForDriver > 0))
                if (priceCalculator == null) {
                    priceCalculator = new TaxometrCalculator(app, orderId);
                }

            // Indices 53 and up are optional; each is read only when the array reaches it, and
            // otherwise the app field keeps its value. priceZaPodachuBaza is the exception: it was
            // zeroed above, so an array with 61 or fewer elements leaves it at 0.
            if (arrValue.length > 53) {
                app.clientPromoPercent = (parseDoubleAt(53, arrValue));
                app.promoLimit = (parseDoubleAt(54, arrValue));
                app.promoSkidkaBaza = ((parseDoubleAt(55, arrValue)));
            }
            if (arrValue.length > 56) {
                app.clientDebt = ((parseDoubleAt(56, arrValue)));
            }
            if (arrValue.length > 57) {
                app.priceForFirstPoint = ((parseDoubleAt(57, arrValue)));
            }
            if (arrValue.length > 59) {
                app.priceCrossCityPolygon = ((parseDoubleAt(59, arrValue)));
                double priceCross = app.priceCrossCityPolygon;
            }
            if (arrValue.length > 60) {
                app.countSecCalcProbka = ((parseDoubleAt(60, arrValue)));
                double countSec = app.countSecCalcProbka;
            }
            if (arrValue.length > 61) {
                app.priceZaPodachuBaza = ((parseDoubleAt(61, arrValue)));
                double priceZa = app.priceZaPodachuBaza;
            }
            if (arrValue.length > 62) {
                app.afterBorderWait = ((parseDoubleAt(62, arrValue)));
                double after = app.afterBorderWait;
            }
            if (arrValue.length > 63) {
                app.timeBorderWait = ((parseDoubleAt(63, arrValue)));
                double time = app.timeBorderWait;
            }
            if (arrValue.length > 64) {
                app.otkatProc = ((parseDoubleAt(64, arrValue)));
                double otkat = app.otkatProc;
            }
            if (arrValue.length > 65) {
                app.tochkaOnInit = (parseBoolAt(65, arrValue));
                boolean clear = app.tochkaOnInit;
            }
            if (arrValue.length > 66) {
                app.reverseDetectFactor = ((parseDoubleAt(66, arrValue)));
                double factor = app.reverseDetectFactor;
            }
            if (arrValue.length > 67) {
                app.reverseDetectLimit = ((parseDoubleAt(67, arrValue)));
                double limit = app.reverseDetectLimit;
            }


            app.tarifMinim = tarifMinim;
            app.tarifForKm = tarifForKm;
            app.tarifForHour = tarifForHour;
            app.tarifMinWait = tarifMinWait;
            app.predzakaz = predzakaz;
            app.skidka = skidka;
            app.podacha = podacha;
            app.extraPrice = 0;

            if (arrValue.length > 50) {
                app.kRegOrderPrice = (parseDoubleAt(50, arrValue));
                double reg_order = app.kRegOrderPrice;
            }
            // False marks tariffs from the array form; applyTaxometrJson sets true. saveTarifs
            // persists the flag so a restore knows which form was used.
            app.flajok = false;
            saveTarifs();


            // With tochkaOnInit set, an order report is built and sent to the server on every
            // init.
            if (app.tochkaOnInit) {
                if (app.worksheet != null) {
                    String[] data = app.worksheet.buildOrderReport("taxometr tochka", "initTaxometr", true);
                    String str = data[0];
                    app.sendCommand(str);
                }
            }

            // New order only: the route-tariff flag (index 38), the free distance (index 9) and
            // priceShiftPredz (index 17) are applied here. A repeated init for the same order
            // therefore leaves them unchanged.
            if (value15 != orderId) {

                app.routeTarif = (parseBoolAt(38, arrValue));
                app.saveFileSetting("routeTarif", String.valueOf(app.routeTarif), "tax_data");
                app.mFree = mFreeNew;
                app.priceShiftPredz = priceShiftNew;
                app.saveFileSetting("priceShiftPredz", String.valueOf(priceShiftNew), "tax_data");

                new AppWorker(8, app);
                app.priceN = app.getDoubleSetting("price_n");

                limitReached = false;
                app.zonesStartTarif = null;
                if (tarifForKm == 0.0) {
                    app.sendCommand("05 log = tarifForKmNew = 0");
                }
                // Starting the meter: startCalcPrice becomes 1, the order id is adopted, and
                // timeStart marks the moment so the first fix measures its interval from it.
                markCalcStarted();
                orderId = value15;
                timeStart = System.currentTimeMillis();
                // Needs a fresh Timer because resetPrice, called in the reset above, cancels the
                // old one.
                periodicTimer = new Timer();
                startPeriodicTask();

                // Zeroes every running price, distance and time total both in memory and in the
                // persisted settings and files, so a restart during the new order cannot bring
                // back the old order's totals.
                app.priceS = 0d;
                app.priceT = 0d;
                app.priceProstoi = 0.0d;
                app.timesumProstoi = 0;
                app.pricePN = 0;
                app.priceDoTochka = 0;
                app.putSetting("pricePN", "0");
                app.putSetting("price_do_tochka", "0");

                app.curPrice = 0d;
                app.nakrutkaZaTochkuSumm = 0;
                app.removeSetting("nakrutka_za_tochkuSumm");
                distanceSumm = 0.0;
                app.distanceSumm = 0.0;
                distanceMg = 0.0;
                distanceInCity = 0.0;
                timeT = 0;
                app.saveFileSetting("timeT", "0", "tax_data");
                app.saveFileSetting("distanceSummMg", String.valueOf(distanceMg), "tax_data");
                app.saveFileSetting("distanceSummInCity", String.valueOf(distanceInCity), "tax_data");
                app.timeElapsed = 0;

                // Recomputes app.timesumShift right away so the first saved snapshot holds the new
                // order's shift time.
                updateShiftTime();
                try {
                    saveTaxometr();
                } catch (Exception e) {
                    app.logException(e);
                }

                // Reverse-trend detection runs only for a positive factor (index 66); otherwise
                // the back-road coefficient is fixed at 1, so it has no effect in calcPriceStep.
                if (app.reverseDetectFactor > 0) {
                    loadDetectorPrefs();
                    setDetectorStart();
                } else app.koefBackRoad = 1;
            }
            // Runs on every init, not only for a new order, so the calculator always sees the
            // latest array.
            if (priceCalculator != null) {
                priceCalculator.restoreFromArray(arrValue);
            }
            try {
                new AppWorker(0, app);
            } catch (Exception e) {
                app.logException(e);
            }
            // Failures are logged only, so a bad list leaves allowedPrograms as it was.
            try {
                String str = app.getSetting("list_allowed_programs");
                if (str.length() > 0)
                    allowedPrograms = Arrays.asList(str.split(","));
            } catch (Exception ex) {
                app.logException(ex);
            }
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * JSON counterpart of applyTaxometrParams with named fields. It differs in several ways: no
     * timestamp staleness check; no order id fallback from settings; flajok is true; tarifMgPerKm
     * and tarifAfterGranica skip app.adjustTariff. It also does not create the driver-side
     * calculator or the reverse detector. Missing fields read as 0 or "" through the get*Field
     * helpers, and each miss is logged.
     */
    public final void applyTaxometrJson(JSONObject obj) {
        try {
            int value15 = getIntField("id_order", obj);
            String idorder = getStringField("id", obj);
            // The order's "id" string goes to the application, while the numeric id_order decides
            // whether this is a new order.
            app.setOrderId(idorder);

            app.logMessage("value15=" + value15 + " idorder=" + orderId + " new startcalcprice=" + startCalcPrice);
            if (value15 != orderId) {
                app.priceZaPodachuBaza = 0;
                app.priceZaPodachu = 0;
                app.resetOrderData();
                resetPrice();
                resetTaxometr3();
                clearTochka();
            }

            tarifMinim = (getDoubleField("minimalka", obj));
            tarifForKm = (app.adjustTariff((getDoubleField("rub_km", obj))));
            tarifForHour = (getDoubleField("rub_chas", obj));
            tarifMinWait = (getDoubleField("rub_min_ogidaniya", obj));
            podacha = (getDoubleField("podacha", obj));
            predzakaz = (getDoubleField("predzakaz", obj));
            skidka = (getDoubleField("skidka", obj));

            app.minSpeed = getIntField("taxometr_speed_probka", obj);
            app.intervalProbki = getIntField("taxometr_time_probka", obj);
            int mFreeNew = getIntField("m_minimalka", obj);
            app.timeMin = getIntField("time_minimalka", obj) * 1000;
            app.skidka2 = getIntField("skidka2", obj);
            app.timeUp = getIntField("time_up", obj) * 1000;
            app.timeShiftFree = getIntField("besplatnoe_ogidanie", obj) * 1000;
            app.putSetting("timeShiftFree", String.valueOf(app.timeShiftFree));
            app.limitSummProbki = getIntField("max_nakrutka_za_probki", obj);
            app.rubChasAfterLimit = getIntField("rub_chas_after_limit", obj);
            double priceShiftNew = getDoubleField("priceShiftPredz", obj);
            app.priceNakrutka = getDoubleField("priceNakrutka", obj);
            app.zaSms = getDoubleField("zaSMS", obj);
            app.neustoika = getDoubleField("neustoika", obj);
            app.slugba = getStringField("slugba", obj);

            app.timeMinProbka = getIntField("time_minimalka_probka", obj) * 1000;
            tarifMgPerKm = (getDoubleField("rub_km_mejgorod1", obj));
            granicaTarifa = getDoubleField("granica_tarifa", obj);
            tarifAfterGranica = (getDoubleField("rub_km_posle_granici", obj));
            probkiAndDistance = getIntField("probeg_v_probkah", obj);
            app.nakrutkaZaTochku = getDoubleField("cena_prostoya", obj);
            app.fixPrice = getDoubleField("fix_price", obj);
            app.radiusOtTochkiB = getDoubleField("radius_ot_tochki_b", obj);
            app.poinBX = getDoubleField("poinbx", obj);
            app.poinBY = getDoubleField("poinby", obj);
            app.putSetting("uspel", getStringField("uspel", obj));

            // Read as an integer, so a fractional fix_price2 such as "150.5" fails to parse and
            // becomes 0.
            app.fixPrice2 = (getIntField("fix_price2", obj));
            app.startSkidki = (getDoubleField("start_skidki", obj));
            app.razmerSkidki = (getDoubleField("razmer_skidki", obj));
            app.plus = (getDoubleField("plus", obj));
            app.optionFix = (getDoubleField("option_fix", obj));
            app.optionProc = (getDoubleField("option_proc", obj));
            app.bespl = (getDoubleField("bespl", obj));
            app.bonus = (getDoubleField("bonus", obj));
            app.priceForGibrid = (getDoubleField("price_for_gibrid", obj));
            app.roundPriceNumberTarif = getIntField("round_price_number_tarif", obj);
            app.notLess = (getDoubleField("not_less", obj));
            app.tarifMinim = tarifMinim;
            app.tarifForKm = tarifForKm;
            app.tarifForHour = tarifForHour;
            app.tarifMinWait = tarifMinWait;
            app.predzakaz = predzakaz;
            app.skidka = skidka;
            app.podacha = podacha;
            app.extraPrice = 0;

            app.jsonKmTable = (getStringField("json_km_table", obj));
            app.logMessage("initTaxometrJSON():" + app.jsonKmTable);

            String jsonTabTarif = app.jsonKmTable;

            // True marks tariffs from the JSON form; saveTarifs persists the flag.
            app.flajok = true;
            saveTarifs();


            if (value15 != orderId) {
                // A missing or non-boolean routetarif is logged and read as false.
                boolean bb = false;
                try {
                    bb = obj.getBoolean("routetarif");
                } catch (Exception ex) {
                    app.logException(ex);
                }

                app.routeTarif = (bb);
                app.saveFileSetting("routeTarif", String.valueOf(app.routeTarif), "tax_data");
                app.mFree = mFreeNew;
                app.priceShiftPredz = priceShiftNew;
                app.saveFileSetting("priceShiftPredz", String.valueOf(priceShiftNew), "tax_data");

                new AppWorker(8, app);
                app.priceN = app.getDoubleSetting("price_n");

                limitReached = false;
                app.zonesStartTarif = null;

                // Finds the starting tariff zone at once from the last known position, because
                // zonesStartTarif was just cleared.
                String idZona = app.getSetting("id_tarifa");
                app.detectStartZone(app.gpsListener.lastLocation, idZona);

                if (tarifForKm == 0.0) {
                    app.sendCommand("05 log = tarifForKmNew = 0");
                }
                // Unlike the array path, the meter is started with a direct assignment rather than
                // markCalcStarted; the effect is the same.
                startCalcPrice = 1;
                orderId = value15;
                timeStart = System.currentTimeMillis();
                periodicTimer = new Timer();
                startPeriodicTask();


                app.priceS = 0d;
                app.priceT = 0d;
                app.priceProstoi = 0.0d;
                app.timesumProstoi = 0;
                app.pricePN = 0;
                app.priceDoTochka = 0;
                app.putSetting("pricePN", "0");
                app.putSetting("price_do_tochka", "0");
                app.curPrice = 0d;
                app.nakrutkaZaTochkuSumm = 0;
                app.removeSetting("nakrutka_za_tochkuSumm");
                distanceSumm = 0.0;
                app.distanceSumm = 0.0;
                distanceMg = 0.0;
                distanceInCity = 0.0;
                timeT = 0;
                app.saveFileSetting("timeT", "0", "tax_data");
                app.saveFileSetting("distanceSummMg", String.valueOf(distanceMg), "tax_data");
                app.saveFileSetting("distanceSummInCity", String.valueOf(distanceInCity), "tax_data");
                // Also resets the v2 delivery distance, which the array path leaves to
                // initVariables during the reset.
                app.distPodachaV2 = 0;
                app.saveFileSetting("dist_podacha_v2", String.valueOf(0.0), "tax_data");
                app.saveFileSetting("price_za_podachu_v2", String.valueOf(app.priceZaPodachuV2), "tax_data");

                app.timeElapsed = 0;
                updateShiftTime();
                try {
                    saveTaxometr();
                } catch (Exception e) {
                    app.logException(e);
                }
            }
            try {
                new AppWorker(0, app);
            } catch (Exception e) {
                app.logException(e);
            }
            try {
                String str = app.getSetting("list_allowed_programs");
                if (str.length() > 0)
                    allowedPrograms = Arrays.asList(str.split(","));
            } catch (Exception ex) {
                app.logException(ex);
            }
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * app.timesumShift is the shift time beyond the free allowance, in ms. Example: 600 000 ms
     * since timeStartShift with timeShiftFree 300 000 gives 300 000. The result goes negative
     * while still inside the free time. With timeStartShift at 0, the existing shiftSeconds is
     * used unchanged.
     */
    public final void updateShiftTime() {
        if (timeStartShift != 0) {
            long now = System.currentTimeMillis();
            int secondsReal = millisBetween(timeStartShift, now);
            shiftSeconds = secondsReal;
        }
        app.timesumShift = shiftSeconds - app.timeShiftFree;
    }

    /**
     * Zeroes the per-order distance, time, stop and waiting counters in memory and in the tax_data
     * files. Tariffs and the price totals (priceS, priceT, curPrice) are left alone.
     * resetTaxometr3 calls it as part of the order reset.
     */
    public final void initVariables() {
        distanceSumm = 0;
        timeStart = 0;
        lastTimeMs = 0;
        lastPoint = "";
        pointLat = 0;
        pointLon = 0;

        distanceMg = 0;
        distanceInCity = 0;
        timeT = 0;

        app.saveFileSetting("dist_podacha_v2", "0", "tax_data");
        app.saveFileSetting("price_za_podachu_v2", "0", "tax_data");
        app.zoneRoutePrice = 0d;
        app.zoneKmTariff = 0d;
        app.polygonKmTariff = 0d;
        app.distPodacha = 0.0;
        app.distPodachaV2 = 0.0;
        app.priceZaPodachuV2 = 0d;
        timeStartShift = 0;
        shiftSeconds = 0;
        savedLat = 0;
        spikeTimeMs = 0;
        spikeCount = 0;
        savedLon = 0;
        timeSumm = 0;
        app.timeSumm = 0;
        elapsedSec = 0;
        stopStartMs = 0;
        slowStartMs = 0;
        saveDistSum = 0;
        minimalkaStarted = 0;
        stopEndMs = 0;
        probkaTimeMs = 0;
        prostoiStartMs = 0;
        prostoiTotalSec = 0;
        prostoiSec = 0;
        mLastLocationMillis2 = 0;
        app.saveFileSetting("mLastLocationMillis2", String.valueOf(0L), "tax_data");
        // Writes the current last-fix time rather than 0, so fix-freshness tracking survives the
        // reset.
        app.saveFileSetting("mLastLocationMillis", String.valueOf(mLastLocationMillis), "tax_data");
        app.saveFileSetting("tempTimeProbki", "0", "tax_data");
        app.saveFileSetting("distanceSummMg", "0", "tax_data");
        app.saveFileSetting("distanceSummInCity", "0", "tax_data");
        app.saveFileSetting("timeT", "0", "tax_data");
        app.tempTimeProbki = 0;

        app.extraPrice = 0;
        app.logMessage("initVar()");
    }

    /**
     * Builds the overlay view once; later calls return early. priceText is the label updatePrice
     * writes the fare into. windowManager must already be set, because updateOverlayLayout reads
     * the display size; onCreate assigns it first.
     */
    public final void createOverlay() {
        if (overlayView != null) return;

        LayoutInflater inflater = LayoutInflater.from(this);
        overlayView = (RelativeLayout) inflater.inflate(R.layout.widget_layout, null);
        priceText = overlayView.findViewById(R.id.grab);
        updateOverlayLayout();
        ImageView imUp = overlayView.findViewById(R.id.imup);

        // Touch events on the overlay go to a MultiTouchListener built with mode 0 and this
        // service.
        overlayView.setOnTouchListener(new MultiTouchListener(0, this));
    }


    /**
     * Handles one accepted fix. With the meter idle it checks fixes for implausible speed to raise
     * a GPS notice. With the meter running it measures the segment from the saved anchor, then
     * does one of four things: drops the segment as drift or a spike, feeds it to waiting, skips
     * it after a clock jump, or passes it to updatePrice. offline is passed to checkTimeJump as
     * its master flag, which turns that check off.
     */
    public final void processLocation(Location location, boolean offline) {
        try {
            double speed = location.getSpeed();
            String la = Double.toString(app.round(6, location.getLatitude()));
            String lo = Double.toString(app.round(6, location.getLongitude()));
            String sp = Double.toString(app.round(2, speed));
            double ti = location.getBearing();
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            la = la.replace(",", ".");
            lo = lo.replace(",", ".");
            sp = sp.replace(",", ".");

            long mLastLocationMillis3 = System.currentTimeMillis();
            // Idle check: only on shift, not paused, and only when both the fix timestamp and the
            // wall clock are more than 60 s past the last sent location.
            if (startCalcPrice == 0 && app.onShift == 1 && app.pauseTime == 0 && app.lastSentLocation != null
                    && secondsBetween(app.lastSentLocation.getTime(), location.getTime()) > 60
                    && secondsBetween(app.lastSentTime, mLastLocationMillis3) > 60) {
                // Rate limit: runs when no GPS-lost notice has been recorded yet, or when the last
                // one is more than app.gpsLostNewsInterval seconds old.
                if (app.gpsLostNewsTime == 0 || secondsBetween(app.gpsLostNewsTime, mLastLocationMillis3) > app.gpsLostNewsInterval) {
                    // The first call has no previous fix or time. Both are seeded from this fix,
                    // the interval below is then 0, and the method returns, so the first call only
                    // primes the check.
                    if (app.prevLocation == null) {
                        app.prevLocation = location;
                    }
                    if (app.prevLocationTime == 0) {
                        app.prevLocationTime = mLastLocationMillis3;
                    }
                    double dist = app.distance(app.prevLocation.getLatitude(), latitude, app.prevLocation.getLongitude(), longitude);
                    int interval = millisBetween(app.prevLocationTime, mLastLocationMillis3);
                    if (interval == 0)
                        return;
                    // Meters over ms times 3600 gives km/h. Example: 5 000 m in 60 000 ms is
                    // 5000/60000 × 3600 = 300 km/h, over the 200 limit.
                    double speedCalc = (dist / interval) * 3600;

                    String prov1, prov2;
                    prov1 = app.prevLocation.getProvider();
                    prov2 = location.getProvider();

                    // For driver status 1 with a configured GPS-lost news id, a speed over 200
                    // km/h posts a DowntimeTask with code 6 to the worksheet handler.
                    if (app.driverStatusCode == 1 && speedCalc > 200 && app.worksheet != null) {
                        if (!app.getSetting("id_news_gps_lost").equals(""))
                            app.worksheet.handler.post(new DowntimeTask(this, 6));
                    }
                }
            } else if (startCalcPrice == 1) {
                // When the settings require automatic time and it is off, the meter is stopped and
                // no segment is billed. gpsLostShown is reused so the notice and stop happen once,
                // and any running waiting is closed without the card flag.
                if (!app.isAutoTimeEnabled()) {
                    if (app.blockWithoutAutoTime == 1) {
                        if (!gpsLostShown) {
                            try {
                                String messGps = app.getLocalizedString(R.string.calculation_of_the_taximeter_is_blocked);
                                String messSettings = app.getLocalizedString(R.string.set_the_phone_settings_auto_detection_date_and_time);
                                app.showNotice(2, messGps + " " + messSettings);
                                app.logMessage(messGps + " " + messSettings);
                                gpsLostShown = true;
                                app.stopTaximeter(app.getTaximeterState());
                                SidemenuSampleActivity act = app.mainActivity;
                                if (act != null)
                                    act.uiHandler.post(new DispatchRunnable3(this, messGps, messSettings, 0));
                            } catch (Exception ex) {
                                app.logException(ex);
                            }
                        }
                        if (prostoiStartMs != 0) {
                            finishStop(app.getIntSetting("prostoi_t_free"), false);
                        }
                        return;
                    }
                }
                // Cleared once automatic time is back, so the notice can appear again if it is
                // switched off later.
                gpsLostShown = false;

                long nowTime = System.currentTimeMillis();
                // The first segment after start runs from timeStart, so time between the start and
                // the first fix is billed too.
                if (lastTimeMs == 0)
                    lastTimeMs = timeStart;

                long interval = millisBetween(lastTimeMs, nowTime);
                app.lastInterval = interval;
                // Casting to int makes this test false when both coordinates are within 1 degree
                // of zero, including the 0,0 of a fresh start. The very first running fix
                // therefore only stores pointLat/pointLon below.
                if ((int) pointLat != 0 || (int) pointLon != 0) {
                    // The anchor is seeded once from the previous fix; from then on, updatePrice
                    // moves it.
                    if (savedLat == 0 && savedLon == 0) {
                        savedLat = pointLat;
                        savedLon = pointLon;
                        app.logMessage("savelastLa:" + savedLat + "savelastLo:" + savedLon);
                    }
                    double dist = app.distance(savedLat, latitude, savedLon, longitude);
                    if (Double.isNaN(dist) || Double.isInfinite(dist)) {
                        app.logMessage("Double.isNaN(dist)||Double.isInfinite(dist)");
                        return;
                    }

                    boolean debug = false;

                    // A fix that reports zero speed yet moved is treated as drift: the distance is
                    // dropped, and storno keeps the anchor where it is, so real movement is later
                    // measured from the unmoved point. debugGps turns this off.
                    if (dist != 0 && speed == 0 && !app.debugGps) {
                        dist = 0;
                        debug = true;
                    }

                    try {
                        long now = System.currentTimeMillis();
                        // During the first 40 s of the meter, the start zone is looked up on each
                        // fix until one is found.
                        if (app.idStartZones.equals("") && now - timeStart < 40000) {
                            app.detectStartZone(location, app.getSetting("id_tarifa"));
                        }

                        // Once the car is more than app.tochkaMinDist from the stored tochka
                        // point, the extra point is counted once and the flag is cleared and
                        // persisted, so it is not counted again.
                        if (app.calcPriceTochka) {
                            boolean far = isTochkaFarAway();
                            if (far) {
                                app.calcPriceTochka = false;
                                app.countDopPoint();
                                app.putSetting("calcPriceTochka", "false");
                                app.logMessage("засчитали доп точку lat=" + app.gpsListener.lastLatitude + " lon=" + app.gpsListener.lastLongitude);

                            }
                        }
                    } catch (Exception ex) {
                        app.logException(ex);
                    }

                    // Meters per ms × 1000 = m/s. Example: 50 m in 5 000 ms is 10 m/s, which is 36
                    // km/h.
                    double speedCur = dist / interval;
                    speedCur = speedCur * 1000;

                    // Converts the km/h threshold to m/s to match speedCur. Example: minSpeed 18
                    // gives 5 m/s.
                    double speedTariff = app.minSpeed / 3.6d;
                    app.lastDist = dist;

                    // While waiting, movement past app.prostoiMaxDist ends automatic waiting with
                    // the card flag, and manual waiting is left running. Smaller moves only update
                    // zones and advance lastTimeMs, so waiting time is never billed again as a
                    // moving segment; the anchor stays where the wait began.
                    if (prostoiStartMs != 0) {
                        if (dist > app.prostoiMaxDist) {
                            if (!app.isManualWaiting()) {
                                finishStop(app.getIntSetting("prostoi_t_free"), true);
                                if (app.mainActivity != null) {
                                    app.waitingState.active = false;
                                    app.mainActivity.uiHandler.post(new DowntimeTask(this, 0));
                                }
                            }
                        } else {
                            app.checkZones(latitude, longitude, dist, app.getSetting("id_tarifa"));
                            lastTimeMs = nowTime;
                        }
                    } else {
                        if (prostoiStartMs == 0) {
                            // Jump filter. A segment above 200 km/h records a spike position and
                            // time. Each later fix measures its speed from that spike position
                            // rather than from the anchor and counts consecutive plausible moves.
                            // The counter is reset whenever such a move is not plausible.
                            boolean speedGT200 = speedCur * 3.6d > 200;
                            if (speedGT200 || spikeTimeMs != 0) {
                                boolean spikeOk = false;
                                // The nowTime > spikeTimeMs test also keeps the division below
                                // from running with a zero denominator.
                                if (spikeTimeMs != 0 && nowTime > spikeTimeMs)
                                    spikeOk = (app.distance(prevLat, latitude, prevLon, longitude) / (nowTime - spikeTimeMs) * 3600d) <= 200d;
                                if (spikeOk) spikeCount++;
                                else spikeCount = 0;
                                prevLat = latitude;
                                prevLon = longitude;
                                spikeTimeMs = nowTime;
                                // The anchor is moved without billing the jump when the current
                                // segment is normal again, or after five plausible fixes in a row.
                                // Example: a 2 km jump in 5 s (1 440 km/h) marks a spike; five
                                // later 1-second fixes near the new place re-anchor there, and the
                                // 2 km are never charged. Dist and speed are zeroed, so
                                // updatePrice moves the anchor at zero cost.
                                if (spikeOk && (!speedGT200 || spikeCount >= 5)) {
                                    app.logMessage("скачок координат " + Math.round(dist) + " м: якорь таксометра перенесён, расстояние не учтено");
                                    spikeTimeMs = 0;
                                    spikeCount = 0;
                                    app.lastDist = 0;
                                    dist = 0;
                                    speedGT200 = false;
                                    speedCur = 0;
                                } else if (!speedGT200) {
                                    return;
                                }
                            }
                            if (speedGT200) {
                                // While app.countFastSegments is 0, a fast segment is only logged.
                                // Nothing is billed and lastTimeMs stays put, so its time is
                                // billed with the next accepted segment.
                                if (app.countFastSegments == 0) {
                                    app.logMessage("скорость " + (speedCur * 3.6d) + ">200");
                                } else if (!checkTimeJump(location, offline)) {
                                    // Small-move filter: a move shorter than smallMoveDist within
                                    // less than smallMoveTime returns without touching lastTimeMs
                                    // or the anchor, so tiny moves add up into the next accepted
                                    // segment.
                                    if (app.smallMoveFilter == 1 && (dist < app.smallMoveDist) && (interval < app.smallMoveTime)) {
                                        return;
                                    }
                                    if (reverseDetector != null && app.reverseDetectFactor > 0) {
                                        reverseDetector.onLocationChanged(location);
                                        reverseDetector.saveState(prefs);
                                    }
                                    // The fast segment is billed for its time only: dist is passed
                                    // as 0.
                                    updatePrice(interval, 0, nowTime, speedCur, latitude, longitude, speedTariff, la, lo, sp, debug);
                                } else {
                                    // After a clock jump the segment is not billed, but lastTimeMs
                                    // is advanced so the jumped time is not billed later either.
                                    lastTimeMs = nowTime;
                                    app.logMessage("2 checkTime() return true");
                                }
                            } else {
                                if (!checkTimeJump(location, offline)) {
                                    if (app.smallMoveFilter == 1 && (dist < app.smallMoveDist) && (interval < app.smallMoveTime)) {
                                        return;
                                    }
                                    if (reverseDetector != null && app.reverseDetectFactor > 0) {
                                        reverseDetector.onLocationChanged(location);
                                        reverseDetector.saveState(prefs);
                                    }
                                    updatePrice(interval, dist, nowTime, speedCur, latitude, longitude, speedTariff, la, lo, sp, debug);
                                } else {
                                    lastTimeMs = nowTime;
                                    app.logMessage("checkTime() return true");
                                }
                            }
                        }
                    }
                }
                // Remembered even when nothing was billed, so the next call can seed the anchor.
                pointLat = latitude;
                pointLon = longitude;
            }
            // Kept up to date on every path that reaches here; the early returns above skip it, so
            // the idle speed check then keeps measuring from the older fix.
            app.prevLocation = location;
            app.prevLocationTime = mLastLocationMillis3;
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    public final void showMessage(String inText) {
        try {
            app.showNotice(2, inText);
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    // Тариф за км по таблице дистанций json_km_table
    public final double getSpeedTariff(double distanceSumm) {
        // Looks up a per-km tariff in the distance table app.jsonKmTable, an object of "threshold
        // in meters": "tariff". It scans entries from the last one back and returns the first
        // whose threshold is below distanceSumm, so keys are expected in ascending order. Example:
        // {"0":"30","5000":"25"} gives 25 at 7 000 m and 30 at 3 000 m; a positive app.optionProc
        // of 10 raises 25 to 27.5. Callers read -1 as no table or no matching row.
        try {
            ArrayList list = new ArrayList();
            if (app.jsonKmTable.equals("") || app.jsonKmTable.equals("null")) {
                return -1;
            }

            JSONObject json_data = new JSONObject(app.jsonKmTable);
            Iterator<String> keys = json_data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = json_data.getString(key);
                list.add(new double[]{Double.valueOf(key), Double.valueOf(json_data.getString(key))});
            }
            // цикл по всем ключам
            for (int i = list.size() - 1; i >= 0; i--) {
                double[] entry = (double[]) list.get(i);

                if (distanceSumm > entry[0]) {
                    String result = String.valueOf(entry[1]);
                    if (app.optionProc > 0) {
                        return app.optionProc * entry[1] / 100.0d + entry[1];
                    }
                    return entry[1];

                }
            }
            return -1;
        } catch (Exception ex) {
            app.logException(ex);
        }
        return -1;
    }

    /**
     * Restores the meter from the jsonTaxometr file that saveTaxometr writes, then tariffs and
     * flags from the tax_data files and settings. If the file cannot be read, the method stops. A
     * parse error is logged and the tariff restore still runs.
     */
    public final void restoreTaxometr2() {
        long now;
        String jsonTaxometrStr;
        try {
            now = System.currentTimeMillis();
            jsonTaxometrStr = app.getFileString("jsonTaxometr", "jsonTaxometr");
        } catch (Exception ex) {
            app.logException(ex);
            return;
        }
        try {
            if (!jsonTaxometrStr.equals("")) {
                JSONObject jData = new JSONObject(jsonTaxometrStr);

                rowIdTaxometr = getLongField("rowIdTaxometr", jData);

                timeStart = getLongField("timestart", jData);
                timeStartShift = getLongField("timestartShift", jData);
                lastTimeMs = getLongField("told", jData);
                stopStartMs = getLongField("vremyaOstanovki", jData);
                slowStartMs = getLongField("vremyaVipriga", jData);
                timeSumm = getLongField("timeSumm", jData);
                prostoiStartMs = getLongField("timestartProstoi", jData);
                probkaTimeMs = getLongField("timeSchitaemProbku", jData);
                app.timesumShift = getIntField("timesumShift", jData);
                app.intervalProbki = getIntField("intervalProbki", jData);
                app.mFree = getIntField("mfree", jData);
                app.timeMin = getIntField("timeMin", jData);
                app.skidka2 = getIntField("skidka2", jData);
                app.timeUp = getIntField("timeUp", jData);
                orderId = getIntField("idorder", jData);
                minimalkaStarted = getIntField("minimalkuOtrabotali", jData);
                app.limitSummProbki = getIntField("limitSummProbki", jData);
                app.timesumProstoi = getIntField("timesumProstoi", jData);
                // Goes through app.additionService, which onCreate has already pointed at this
                // instance, so the value lands in this object's startCalcPrice.
                app.additionService.startCalcPrice = getIntField("startcalcprice", jData);
                distanceSumm = getDoubleField("distanceSumm", jData);
                tarifMinim = getDoubleField("tarifMinim", jData);
                tarifForKm = getDoubleField("tarifForKm", jData);
                tarifForHour = getDoubleField("tarifForHour", jData);
                tarifMinWait = getDoubleField("tarifMinWait", jData);
                podacha = getDoubleField("podacha", jData);
                predzakaz = getDoubleField("predzakaz", jData);
                skidka = getDoubleField("skidka", jData);
                app.priceS = getDoubleField("priceS", jData);
                app.priceT = getDoubleField("priceT", jData);
                app.curPrice = getDoubleField("curPrice", jData);
                app.minSpeed = getDoubleField("minspeed", jData);
                saveDistSum = getDoubleField("saveDistSum", jData);
                app.priceZaPodachu = getDoubleField("price_za_podachu", jData);
                lastPoint = getStringField("lastpoint", jData);
                timeT = getLongField("timeT", jData);

                app.distanceSumm = distanceSumm;
                app.timeSumm = timeSumm;
                // The stored shift time is discarded here; updateShiftTime below recomputes it
                // only when a shift start was saved.
                app.timesumShift = 0;
                prostoiTotalSec = app.timesumProstoi;


                // Elapsed time is taken from the saved start to now, so the time the service was
                // not running is included.
                if (timeStart != 0) {
                    elapsedSec = millisBetween(timeStart, now);
                    app.timeElapsed = elapsedSec;
                    app.timeNtcStart = app.getLongSetting("timentc_start");
                    app.getIntSetting("timesecNTC");
                }

                if (lastPoint != "") {

                    // lastPoint is stored as "lon,lat", so index 1 is the latitude.
                    String[] coord = lastPoint.split(",");
                    if (coord.length == 2) {
                        pointLat = app.toDouble(coord[1]);
                        pointLon = app.toDouble(coord[0]);
                    }
                }

                if (timeStartShift != 0) {
                    updateShiftTime();
                }

                // A waiting that was active at shutdown resumes. Its length is recomputed from the
                // saved start, so time spent stopped counts. A new Timer is needed because the old
                // one does not survive a restart.
                if (prostoiStartMs != 0) {
                    prostoiSec = millisBetween(prostoiStartMs, now);
                    prostoiTimer = new Timer();
                    startPriceTimer();
                }

                if (timeStart != 0) {
                    periodicTimer = new Timer();
                    startPeriodicTask();
                }

                // Copies the restored values back into the application object, which the price
                // code reads.
                double mTMinim = tarifMinim;
                double mtarifForKm = tarifForKm;
                double mtarifForHour = tarifForHour;
                double mtarifMinWait = tarifMinWait;
                double mPodacha = podacha;
                double mPredzakaz = predzakaz;
                double mSkidka = skidka;
                double mMinspeed = app.minSpeed;
                int mIntervalProbki = app.intervalProbki;
                int mfree = app.mFree;

                app.tarifMinim = mTMinim;
                app.tarifForKm = mtarifForKm;
                app.tarifForHour = mtarifForHour;
                app.tarifMinWait = mtarifMinWait;
                app.podacha = mPodacha;
                app.predzakaz = mPredzakaz;
                app.skidka = mSkidka;
                app.minSpeed = mMinspeed;
                app.intervalProbki = mIntervalProbki;
                app.mFree = mfree;
                app.logMessage("readRowTaxometr json tarifMinim=" + tarifMinim);
            }

        } catch (Exception ex) {
            try {
                app.logMessage("jsonTaxometr:" + jsonTaxometrStr);
                app.logException(ex);
            } catch (Exception ex2) {
                app.logException(ex2);
                return;
            }
        }

        try {

            // Runs whether or not the meter JSON parsed, because the tariffs live in separate
            // tax_data files written by saveTarifs.
            restoreTarifs1();
            restoreZones();
            restoreTarifs2();

            dTime = app.getLongSetting("dtime");
            app.pricePN = app.getDoubleSetting("pricePN");
            app.nakrutkaZaTochkuSumm = app.getDoubleSetting("nakrutka_za_tochkuSumm");
            app.priceDoTochka = app.getDoubleSetting("price_do_tochka");

            app.taxometrPausa = app.getBoolSetting("taxometr_pausa");
            app.pervoeUsloviePribavki = app.getBoolSetting("pervoe_uslovie_pribavki");
            app.vtoroeUsloviePribavki = app.getBoolSetting("vtoroe_uslovie_pribavki");
            app.bilNeVGorode = app.getBoolSetting("bil_ne_v_gorode");
            app.pervayaKoordinata = app.getBoolSetting("pervaya_koordinata");
            app.vgorodeStartPoint = app.getBoolSetting("vgorode_start_point");
            inCity = app.getBoolSetting("bil_vgorode");
            app.logMessage("bil_vgorode restore " + inCity);

            app.logMessage("readRowTaxometr dtime=" + String.valueOf(dTime));

            // Rebuilds the reverse detector with its saved configuration and then loads its saved
            // tracking state.
            loadDetectorPrefs();
            if (reverseDetector != null && prefs != null) {
                reverseDetector.restoreState(prefs);
            }
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * Clears the stored tochka coordinates, the previous-point settings and the extra-point sum,
     * so a new order starts with no extra points.
     */
    public final void clearTochka() {
        app.removeSetting("tochka_gdu_lat");
        app.removeSetting("tochka_gdu_lon");
        app.removeSetting("dslastLa");
        app.removeSetting("dslastLo");
        app.removeSetting("sumDP");
        app.sumDopPoints = 0;
    }

    /**
     * Wipes everything the previous order left: per-order files and settings, the jsonTaxometr
     * snapshot, every row of the taxometr table, and the in-memory counters via initVariables. The
     * driver-side calculator is torn down and set to null. An empty jsonTaxometr is what tells
     * onCreate that there is nothing to restore.
     */
    public final void resetTaxometr3() {
        try {
            app.logMessage("ads resetTaxometr()");
            app.removeSetting("sprashivat_pro_vstrechn");
            app.deleteFileSetting("najali_dop_adress");
            app.deleteFileSetting("price_route");
            app.deleteFileSetting("fix_price_route");
            app.deleteFileSetting("fix_price_podacha");
            app.removeSetting("tochka_gdu_lat");
            app.removeSetting("tochka_gdu_lon");
            app.removeSetting("tmp_price_podacha");
            app.removeSetting("tmp_price_route");
            app.deleteFileSetting("tmp_id_cur_zones");
            inCity = false;
            app.logMessage("bil_vgorode=false");
            app.putSetting("bil_vgorode", "false");
            app.putSetting("calcPriceTochka", "false");
            app.putSetting("tochka_najata", "false");
            rowIdTaxometr = -1;
            app.saveFileSetting("jsonTaxometr", "", "jsonTaxometr");

            initVariables();
            TaxometrDao dao = app.getTaxometrDao();
            boolean deleted;
            try {
                // A null where-clause deletes every row; a failure or zero rows is only logged.
                deleted = dao.db.delete("taxometr", null, null) > 0;
            } catch (Exception e) {
                deleted = false;
            }
            if (!deleted) {
                app.logMessage("deleteAllTaxometr()=false");
            }
            app.removeSetting("priceZonesDopAdres");

            app.putSetting("cashback", "");

            app.logMessage("resetTaxometr()");
            if (priceCalculator != null) {
                try {
                    priceCalculator.logTax("calcPrice()");
                    priceCalculator.calcState = 0;
                    priceCalculator.timeStart = 0;
                    priceCalculator.elapsedMs = 0;
                    priceCalculator.timeShiftMs = 0;
                    if (priceCalculator.timer != null) priceCalculator.timer.cancel();
                } catch (Exception e) {
                    priceCalculator.app.logException(e);
                }
                priceCalculator.resetTaxometr2();
                priceCalculator.setZeroSetting("tochka_gdu_lat");
                priceCalculator.setZeroSetting("tochka_gdu_lon");
                priceCalculator.setZeroSetting("dslastLa");
                priceCalculator.setZeroSetting("dslastLo");
                priceCalculator.setZeroSetting("sumDP");
                priceCalculator.resetTaxometr2();
                // Set to null so the next tariff init can create a fresh calculator for the new
                // order.
                priceCalculator = null;
            }
        } catch (Exception ex) {
            app.logException(ex);
        }

    }

    public final void restoreDriverStatus() {
        try {
            // Only the driver status is kept; the other values read here are not used.
            app.driverStatusCode = app.getIntSetting("driver_status");
            app.getLongSetting("told2");
            double savelastLa2 = app.getDoubleSetting("savelastLa2");
            double savelastLo2 = app.getDoubleSetting("savelastLo2");
            double distanceSumm2 = app.getDoubleSetting("distanceSumm2");
            app.getLongSetting("timeSumm2");
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * Restores the two per-km tariffs from tax_data. A stored 0 counts as absent and leaves the
     * current value, and with logging enabled a log command is sent. If the first read throws, the
     * method returns and the second tariff is not restored.
     */
    public final void restoreTarifs1() {

        try {
            double d = app.getFileDouble("tarifForKmMg", "tax_data");
            if (d != 0)
                tarifMgPerKm = d;
            else
                try {
                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd.MM.yyyy  HH:mm:ss");
                    String currentDate2 = sdf2.format(new Date());
                    if (app.isLoggingEnabled())
                        app.sendCommand("05 log=" + currentDate2 + " tarifForKmMgNew=" + 0);
                } catch (Exception ex) {
                    app.logException(ex);
                }
        } catch (Exception ex) {
            app.logException(ex);
            return;
        }


        try {
            double d = app.getFileDouble("tarifForKm", "tax_data");
            if (d != 0) {
                tarifForKm = d;
                app.tarifForKm = d;
            } else
                try {
                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd.MM.yyyy  HH:mm:ss");
                    String currentDate2 = sdf2.format(new Date());
                    if (app.isLoggingEnabled())
                        app.sendCommand("05 log=" + currentDate2 + " tarifForKmNew=" + 0);
                } catch (Exception ex) {
                    app.logException(ex);
                }
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * Reads back the values that saveTarifs, applyTaxometrParams and updatePrice persisted. Key
     * names must match the writers exactly; some differ from the field names, such as timeMin2 for
     * timeMinProbka. A failure is logged, and the fields read before it keep their restored
     * values.
     */
    public final void restoreTarifs2() {
        try {

            app.distPodachaForAddress = app.getDoubleSetting("dist_podacha_for_address");
            granicaTarifa = app.getFileDouble("granicaSmeniTarifa", "tax_data");
            tarifAfterGranica = app.getFileDouble("tarifForKmPosleGranici", "tax_data");
            probkiAndDistance = app.getFileInt("odnovremenno_schitat_probki_i_rasstoyanie", "tax_data");
            app.priceShiftPredz = app.getFileDouble("priceShiftPredz", "tax_data");
            app.priceNakrutka = app.getFileDouble("priceNakrutka", "tax_data");
            app.zaSms = app.getFileDouble("zaSMS", "tax_data");
            app.poinBY = app.getFileDouble("poinBY", "tax_data");
            app.poinBX = app.getFileDouble("poinBX", "tax_data");
            app.nakrutkaZaTochku = app.getFileDouble("nakrutka_za_tochku", "tax_data");
            app.fixPrice = app.getFileDouble("fix_price", "tax_data");
            app.priceForGibrid = app.getFileDouble("price_for_gibrid", "tax_data");
            app.minimalkaForDriver = app.getFileDouble("m_minimalka_for_driver", "tax_data");
            app.priceGibridForDriver = app.getFileDouble("price_gibrid_for_driver", "tax_data");
            app.priceKmForDriver = app.getFileDouble("price_km_for_driver", "tax_data");
            app.clientPromoPercent = app.getFileDouble("client_promo_percent", "tax_data");
            app.promoLimit = app.getFileDouble("promo_limit", "tax_data");
            app.promoSkidkaBaza = app.getFileDouble("promo_skidka_baza", "tax_data");
            app.fixPrice2 = app.getFileDouble("fix_price2", "tax_data");
            app.neustoika = app.getFileDouble("neustoika", "tax_data");
            app.slugba = app.getFileString("slugba", "tax_data");
            app.radiusOtTochkiB = app.getFileDouble("radius_ot_tochki_B", "tax_data");
            app.timeMinProbka = app.getFileInt("timeMin2", "tax_data");
            app.uchitivatMinimalkuZaGorodom = app.getIntSetting("uchitivat_minimalku_za_gorodom");
            app.priceZonesDopAdres = app.getFileDouble("priceZonesDopAdres", "tax_data");
            app.startSkidki = app.getFileDouble("start_skidki", "tax_data");
            app.razmerSkidki = app.getFileDouble("razmer_skidki", "tax_data");
            mLastLocationMillis = app.getFileLong("mLastLocationMillis", "tax_data");
            mLastLocationMillis2 = app.getFileLong("mLastLocationMillis2", "tax_data");
            app.tempTimeProbki = app.getFileLong("tempTimeProbki", "tax_data");
            distanceMg = app.getFileDouble("distanceSummMg", "tax_data");
            distanceInCity = app.getFileDouble("distanceSummInCity", "tax_data");
            app.distPodachaV2 = app.getFileDouble("dist_podacha_v2", "tax_data");
            app.priceZaPodachuV2 = app.getFileDouble("price_za_podachu_v2", "tax_data");
            timeT = app.getFileLong("timeT", "tax_data");
            app.idStartZones = app.getFileString("id_start_zones", "tax_data");
            app.clientDebt = app.getFileDouble("client_debt", "tax_data");
            app.priceForFirstPoint = app.getFileDouble("price_for_first_point", "tax_data");
            app.priceCrossCityPolygon = app.getFileDouble("price_cross_city_polygon", "tax_data");
            app.countSecCalcProbka = app.getFileDouble("count_sec_calc_probka", "tax_data");
            app.priceZaPodachuBaza = app.getFileDouble("price_za_podachu_baza", "tax_data");
            app.afterBorderWait = app.getFileDouble("after_border_wait", "tax_data");
            app.timeBorderWait = app.getFileDouble("time_border_wait", "tax_data");
            app.otkatProc = app.getFileDouble("otkat_proc", "tax_data");
            try {
                // Anything that does not start with "[" becomes an empty array, so
                // app.idStartZonesAll is never left null; updatePrice calls toString on it.
                String str = app.getFileString("id_start_zones_all", "tax_data");
                if (str.startsWith("["))
                    app.idStartZonesAll = new JSONArray(str);
                else
                    app.idStartZonesAll = new JSONArray();

                if (!app.getSetting("id_zone_patch").equals("")) {
                    app.idZonePatch = new JSONArray(app.getSetting("id_zone_patch"));

                }

            } catch (Exception ex) {
                app.logException(ex);
            }
            app.priceRoute = app.getFileDouble("price_route", "tax_data");
            app.najaliDopAdress = app.getFileBoolean("najali_dop_adress", "tax_data");
            app.fixPriceRoute = app.getFileDouble("fix_price_route", "tax_data");
            app.priceN = app.getDoubleSetting("price_n");
            app.plus = app.getFileDouble("plus", "tax_data");
            app.jsonKmTable = app.getFileString("json_km_table", "tax_data");
            app.logMessage("restoreTaxometr():" + app.jsonKmTable);
            String jsonTabTarif = app.jsonKmTable;
            app.calcPriceTochka = app.getBoolSetting("calcPriceTochka");
            // The route table is parsed from settings only if it is not already in memory.
            if (app.tableRoutes == null) {
                String str = app.getSetting("tableRoutes");
                if (str != null && !str.equals("")) {
                    try {
                        if (app.tableRoutes == null) {
                            app.tableRoutes = new JSONObject(str);
                            app.logMessage("Восстановили таблицу маршрутов из настроек");
                        }
                    } catch (Exception ex) {
                        app.logException(ex);
                    }
                }
            }
            app.optionFix = app.getFileDouble("option_fix", "tax_data");
            app.optionProc = app.getFileDouble("option_proc", "tax_data");
            app.routeTarif = app.getFileBoolean("routeTarif", "tax_data");
            app.bespl = app.getFileDouble("bespl", "tax_data");
            app.bonus = app.getFileDouble("bonus", "tax_data");
            try {
                app.goToPoints = new JSONArray(app.getSetting("goToPoints"));
            } catch (Exception ex) {
                app.logException(ex);
            }
            app.fixPricePodacha = app.getFileDouble("fix_price_podacha", "tax_data");
            app.tmpPricePodacha = app.getFileDouble("tmp_price_podacha", "tax_data");
            app.tmpPriceRoute = app.getFileDouble("tmp_price_route", "tax_data");
            app.tmpIdCurZones = app.getFileString("tmp_id_cur_zones", "tax_data");

            // Unlike idStartZonesAll, a value that is not an array leaves tmpIdCurZonesAll as it
            // was.
            String str = app.getFileString("tmp_id_cur_zones_all", "tax_data");
            if (str.startsWith("["))
                app.tmpIdCurZonesAll = new JSONArray(str);

            app.distDoAdresaTrue = app.getFileBoolean("dist_do_adresa_true", "tax_data");
            app.roundPriceNumber = app.getIntSetting("round_price_number");
            app.roundPriceNumberTarif = app.getFileInt("round_price_number_tarif", "tax_data");
            app.kRegOrderPrice = app.getFileDouble("k_reg_order_price", "tax_data");
            app.flajok = app.getFileBoolean("flajok", "tax_data");
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * Restores the start-zone tariff, where "null" or an empty string means none (null). It also
     * restores the zone per-km price. The tariff init sets zonesStartTarif to null for a new
     * order, and the zone check fills it in again.
     */
    public final void restoreZones() {
        try {
            Double zonesStartTarif = null;
            try {
                String str = app.getFileString("zonesStartTarif", "tax_data");
                if (!str.equals("null") && !str.equals(""))
                    zonesStartTarif = Double.valueOf(str);
            } catch (Exception ex) {
                app.logException(ex);
            }
            app.zonesStartTarif = zonesStartTarif;

            double priceZonesKm = app.getFileDouble("priceZonesKm", "tax_data");
            app.priceZonesKm = priceZonesKm;
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    public final double roundTo(int digits, double value) {
        return app.round(digits, value);
    }

    /**
     * Writes the active tariffs to tax_data so restoreTarifs1 and restoreTarifs2 can rebuild them
     * after a restart. Both tariff-init paths call it. A key renamed here must be renamed in the
     * readers too.
     */
    public final void saveTarifs() {
        try {
            app.saveFileSetting("tarifForKmMg", String.valueOf(tarifMgPerKm), "tax_data");
            app.saveFileSetting("tarifForKm", String.valueOf(tarifForKm), "tax_data");
            app.saveFileSetting("granicaSmeniTarifa", String.valueOf(granicaTarifa), "tax_data");
            app.saveFileSetting("tarifForKmPosleGranici", String.valueOf(tarifAfterGranica), "tax_data");
            app.saveFileSetting("odnovremenno_schitat_probki_i_rasstoyanie", String.valueOf(probkiAndDistance), "tax_data");
            app.saveFileSetting("priceShiftPredz", String.valueOf(app.priceShiftPredz), "tax_data");
            app.saveFileSetting("priceNakrutka", String.valueOf(app.priceNakrutka), "tax_data");
            app.saveFileSetting("zaSMS", String.valueOf(app.zaSms), "tax_data");
            app.saveFileSetting("poinBY", String.valueOf(app.poinBY), "tax_data");
            app.saveFileSetting("poinBX", String.valueOf(app.poinBX), "tax_data");
            app.saveFileSetting("nakrutka_za_tochku", String.valueOf(app.nakrutkaZaTochku), "tax_data");
            app.saveFileSetting("fix_price", String.valueOf(app.fixPrice), "tax_data");
            app.saveFileSetting("price_for_gibrid", String.valueOf(app.priceForGibrid), "tax_data");
            app.saveFileSetting("m_minimalka_for_driver", String.valueOf(app.minimalkaForDriver), "tax_data");
            app.saveFileSetting("price_gibrid_for_driver", String.valueOf(app.priceGibridForDriver), "tax_data");
            app.saveFileSetting("price_km_for_driver", String.valueOf(app.priceKmForDriver), "tax_data");
            app.saveFileSetting("client_promo_percent", String.valueOf(app.clientPromoPercent), "tax_data");
            app.saveFileSetting("promo_limit", String.valueOf(app.promoLimit), "tax_data");
            app.saveFileSetting("promo_skidka_baza", String.valueOf(app.promoSkidkaBaza), "tax_data");
            app.saveFileSetting("fix_price2", String.valueOf(app.fixPrice2), "tax_data");
            app.saveFileSetting("radius_ot_tochki_B", String.valueOf(app.radiusOtTochkiB), "tax_data");
            app.saveFileSetting("slugba", String.valueOf(app.slugba), "tax_data");
            app.saveFileSetting("timeMin2", String.valueOf(app.timeMinProbka), "tax_data");
            app.saveFileSetting("neustoika", String.valueOf(app.neustoika), "tax_data");

            app.saveFileSetting("start_skidki", String.valueOf(app.startSkidki), "tax_data");
            app.saveFileSetting("razmer_skidki", String.valueOf(app.razmerSkidki), "tax_data");
            app.saveFileSetting("plus", String.valueOf(app.plus), "tax_data");
            app.saveFileSetting("option_fix", String.valueOf(app.optionFix), "tax_data");
            app.saveFileSetting("option_proc", String.valueOf(app.optionProc), "tax_data");
            app.saveFileSetting("bespl", String.valueOf(app.bespl), "tax_data");
            app.saveFileSetting("bonus", String.valueOf(app.bonus), "tax_data");
            app.saveFileSetting("json_km_table", String.valueOf(app.jsonKmTable), "tax_data");
            app.saveFileSetting("k_reg_order_price", String.valueOf(app.kRegOrderPrice), "tax_data");

            app.saveFileSetting("flajok", String.valueOf(app.flajok), "tax_data");
            app.saveFileSetting("client_debt", String.valueOf(app.clientDebt), "tax_data");
            app.saveFileSetting("price_for_first_point", String.valueOf(app.priceForFirstPoint), "tax_data");
            app.saveFileSetting("price_cross_city_polygon", String.valueOf(app.priceCrossCityPolygon), "tax_data");
            app.saveFileSetting("count_sec_calc_probka", String.valueOf(app.countSecCalcProbka), "tax_data");
            app.saveFileSetting("price_za_podachu_baza", String.valueOf(app.priceZaPodachuBaza), "tax_data");
            app.saveFileSetting("after_border_wait", String.valueOf(app.afterBorderWait), "tax_data");
            app.saveFileSetting("time_border_wait", String.valueOf(app.timeBorderWait), "tax_data");
            app.saveFileSetting("otkat_proc", String.valueOf(app.otkatProc), "tax_data");


        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * Cancels the previous periodic task and schedules a new TimerTaskAdapter with mode 1: once
     * now, then every timerPeriodMs. periodicTimer must be a live Timer. Every caller creates a
     * new one first, because scheduling on a cancelled Timer throws IllegalStateException, which
     * the catch here does not cover.
     */
    public final void startPeriodicTask() {
        try {
            if (periodicTask != null) periodicTask.cancel();
            if (timerPeriodMs > 0) {
                periodicTask = new TimerTaskAdapter(this, 1);

                periodicTimer.schedule(periodicTask, 0, timerPeriodMs);
            }
        } catch (ParseException e) {
            app.logException(e);
        }
    }

    /**
     * Starts the 1-second waiting task on prostoiTimer, which callers create fresh. It first
     * rebuilds pointLat/pointLon from lastPoint. With a GPS fix or manual waiting it opens the
     * downtime dialog unless it is already showing; otherwise it posts a DowntimeTask with code 2
     * to the main activity.
     */
    public final void startPriceTimer() {
        try {
            if (lastPoint != "") {

                String[] coord = lastPoint.split(",");
                if (coord.length == 2) {
                    pointLat = app.toDouble(coord[1]);
                    pointLon = app.toDouble(coord[0]);
                }
            }
            if (gpsFix || app.isManualWaiting()) {
                if (app.worksheet != null)
                    if (app.worksheet.downtimeDialog == null || !app.worksheet.downtimeDialog.isShowing())
                        app.worksheet.showDowntimeDialog();
            } else {
                if (app.mainActivity != null)
                    app.mainActivity.uiHandler.post(new DowntimeTask(this, 2));
            }

            if (prostoiTask != null) prostoiTask.cancel();
            prostoiTask = new TimerTaskAdapter(this, 0);
            prostoiTimer.schedule(prostoiTask, 0, 1000);
        } catch (ParseException e) {
            app.logException(e);
        }
    }

    /**
     * Captures the clock offset once, at the first fix. An exact 0 is stored as -1 so the zero
     * check does not capture again. finishStop and stopPaused reset it to 0, so the next fix
     * recaptures it.
     */
    public final void updateDtime(Location location) {
        try {
            if (dTime == 0) {
                dTime = timeDiffFromNow(location);

                if (dTime == 0) dTime = -1;

                app.putSetting("dtime", String.valueOf(dTime));

                app.logMessage("dtime=" + String.valueOf(dTime));
            }
        } catch (ParseException e) {
            app.logException(e);
        }
    }

    /**
     * Sets startCalcPrice to 1; processLocation starts billing from the next fix.
     */
    public final void markCalcStarted() {
        startCalcPrice = 1;
    }


    /**
     * Posts a DowntimeTask with code 4 only while the downtime dialog is on screen.
     */
    public final void refreshInfoView() {
        if (app.worksheet != null && app.worksheet.downtimeDialog != null && app.worksheet.downtimeDialog.isShowing()) {
            app.worksheet.handler.post(new DowntimeTask(this, 4));
        }
    }

    public final void updateOverlayLayout() {
        // Настройте размеры и позицию

        int dx = 4;
        // The meter running gives a quarter of the screen width and a tenth of its height; idle
        // gives an eighth by a sixteenth, with the text cleared. Example on 1080×2340: running is
        // 270×234 px, idle 135×146 px. The position comes from the saved topParamsX/topParamsY
        // settings.
        int dy = 5;
        if (startCalcPrice == 0) {
            if (priceText != null)
                priceText.setText("");
            dx = 8;
            dy = 8;
        }

        // get screen size
        DisplayMetrics screenMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(screenMetrics);
        int screenHeight = screenMetrics.heightPixels;
        int screenWidth = screenMetrics.widthPixels;


        overlayParams = new WindowManager.LayoutParams(
                screenWidth / dx,
                screenHeight / (dy * 2),
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        overlayParams.x = app.getIntSetting("topParamsX");
        overlayParams.y = app.getIntSetting("topParamsY");

    }


    /**
     * The overlay shows only when requested, the popup widget is on in the settings, an SMS phone is
     * set and it is not hidden.
     * Without overlay permission it is removed and, if it was meant to show, the main activity is
     * asked to deal with it.
     */
    public final void updateOverlayVisibility(boolean show) {
        try {
            // The overlay is shown only when requested, the popup widget is on, an SMS phone is
            // set and the overlay is not hidden by the user.
            if (show && app.popupWidgetEnabled && (!app.smsPhone.equals("")) && (!app.overlayHidden)) {

            } else
                show = false;

            if (OverlayPermissionUtils.hasOverlayPermission(this)) {
                // Permissions are granted
            } else {
                if (show) {
                    Activity act = app.mainActivity;
                    if (act != null)
                        act.runOnUiThread(new ActivityRecreateTask(act, 1));
                }
                removeOverlay();
                return;
            }
            if (show) {
                if (overlayView == null) {
                    createOverlay();
                }
                // The view is removed and added again so the new layout params take effect; the
                // isAttachedToWindow checks keep addView from running on a view that is already
                // attached.
                if (windowManager != null && overlayView != null) {
                    updateOverlayLayout();
                    try {
                        if (overlayView.isAttachedToWindow())
                            windowManager.removeViewImmediate(overlayView);
                    } catch (Exception ex) {
                        app.logException(ex);
                    }

                    if (!overlayView.isAttachedToWindow())
                        windowManager.addView(overlayView, overlayParams);
                }
            } else {
                removeOverlay();
            }
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * Checks isAttachedToWindow first, so extra calls are harmless.
     */
    public final void removeOverlay() {
        try {
            if (windowManager != null && overlayView != null && overlayView.isAttachedToWindow()) {
                windowManager.removeView(overlayView);
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Network fixes use their own listener, so requestNetworkLocation can remove and re-add it
     * without touching the GPS registration held by this service.
     */
    public final LocationCallback locationListener = new LocationCallback(this);

    /**
     * Removes any earlier network registration first, so repeated calls do not stack. Updates are
     * requested only when NetworkLocationConfig gives a positive interval and the device has a
     * network provider; 0 m minimum distance means every update is delivered.
     */
    public final void requestNetworkLocation() {
        try {
            app.locationManager.removeUpdates(locationListener);
            long minMs = NetworkLocationConfig.netIntervalMs(app);
            if (minMs > 0 && app.locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                app.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minMs, 0f, locationListener);
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * The lock is created once and is not reference-counted, so one release in onDestroy frees it
     * however many times this ran. The isHeld check skips acquiring again. No timeout is given, so
     * it stays held until released.
     */
    public final void acquireWakeLock() {
        try {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getPackageName() + ":service");
                wakeLock.setReferenceCounted(false);
            }
            if (!wakeLock.isHeld())
                wakeLock.acquire();
        } catch (Exception e) {
            app.logException(e);
        }
    }


    /**
     * Resumes waiting from the start time the caller passes in, on a fresh Timer.
     */
    public final void resumeTimer(long prostoiStart) {
        try {

            prostoiStartMs = prostoiStart;
            prostoiTimer = new Timer();
            startPriceTimer();
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * Gives the delivery distance that updatePrice stores in app.distPodacha. It is 0 when a
     * positive base delivery price is in use. Without multiple polygons it is getDistanceRm. With
     * them, the first fix inside the city marks inCity and returns 0, and every fix after that
     * also returns 0 for the rest of the order.
     */
    public final double getDistanceByTariff(double lat, double lon) {
        try {
            if (app.priceZaPodachuBaza > 0 && app.usePodachaBaza)
                return 0.0;
            if (app.multiPolygon == 0) {
                return getDistanceRm(lat, lon);
            } else {
                if (app.vgorode == 1 && !inCity) {
                    inCity = true;
                    app.logMessage("bil_vgorode=true");
                    app.putSetting("bil_vgorode", "true");
                    return 0.0;
                } else if (!inCity) {
                    return getDistanceRm(lat, lon);
                }
            }
        } catch (Exception ex) {
            app.logException(ex);
        }
        return 0.0;
    }


    /**
     * Ends waiting and decides how much of it counts. prostoiMaxDuration (the prostoi_t_free
     * setting) 0 compares this wait alone with app.minProstoiSec; otherwise the order's total plus
     * this wait is compared. Ms are divided by 1000 with truncation: 95 000 ms against a 60 s
     * minimum counts. With cards false, app.timesumProstoiCur is added instead and a not-counted
     * notice is shown. Both timers are cancelled, so a later waiting needs a new Timer.
     */
    public final void finishStop(int prostoiMaxDuration, boolean cards) {
        try {
            if (prostoiTask != null) prostoiTask.cancel();
            if (prostoiTimer != null) prostoiTimer.cancel();
            prostoiStartMs = 0;
            // Resetting the offset makes the next fix recapture it in updateDtime.
            dTime = 0;
            if (!checkTimeJump(lastLocation, false)) {
                if (prostoiMaxDuration == 0) {
                    if (prostoiSec / 1000 >= app.minProstoiSec && cards) {
                        prostoiTotalSec += prostoiSec;
                        app.timesumProstoi = prostoiTotalSec;
                        app.timesumProstoiCur = 0;
                    } else if (prostoiSec / 1000 >= app.minProstoiSec) {
                        prostoiTotalSec += app.timesumProstoiCur;
                        app.timesumProstoi += app.timesumProstoiCur;
                        String messGps = app.getLocalizedString(R.string.amount_is_not_counted);
                        app.logMessage(messGps);
                        showMessage(messGps);
                    }
                } else {
                    if ((app.timesumProstoi + prostoiSec) / 1000 >= app.minProstoiSec && cards) {
                        prostoiTotalSec += prostoiSec;
                        app.timesumProstoi = prostoiTotalSec;
                    } else if ((app.timesumProstoi + prostoiSec) / 1000 >= app.minProstoiSec) {
                        prostoiTotalSec += app.timesumProstoiCur;
                        app.timesumProstoi += app.timesumProstoiCur;
                        String messGps = app.getLocalizedString(R.string.amount_is_not_counted);
                        app.logMessage(messGps);
                        showMessage(messGps);
                    }
                }
            } else {
                String messGps = app.getLocalizedString(R.string.amount_is_not_counted2);
                app.logMessage(messGps);
                showMessage(messGps);
            }
            // With the maxim button style on, the worksheet buttons are refreshed.
            if (app.getIntSetting("maxim_button_style") == 1) {
                if (app.worksheet != null)
                    app.worksheet.updateButtons(null, true);
            }

            prostoiSec = 0;
            // The meter is saved only when a row id is set, and the dialog is closed; a
            // DeferredTask with code 8 is then posted to the worksheet.
            if (rowIdTaxometr != -1)
                saveTaxometr();
            if (app.worksheet != null)
                if (app.worksheet.downtimeDialog != null) {
                    if (app.worksheet.downtimeDialog.isShowing()) {
                        app.worksheet.downtimeDialog.dismiss();
                    }
                }
            if (app.worksheet != null)
                app.worksheet.handler.post(new DeferredTask(app.worksheet, 8));

        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    // Расстояние подачи до точек из списка подачи
    public final double getDistanceRm(double currLat, double currLon) {
        // Delivery distance to the points in app.podachaPoints, each written as "(lat,lon)".
        // Points are used only outside the city (vgorode 2) with valid zone indexes and a zone
        // type of 0, or 1 when the start point was not in the city. With routeMode 0 each valid
        // point overwrites app.distPodacha with a straight-line distance, so the last valid point
        // wins. With routeMode 1 and logging on, route distances are sent to the server as one
        // getDistanceRM2 command. In both cases the method returns app.distPodacha as it stands
        // after the loop, and 0 on any error.
        double result = 0.0;
        try {
            int Pcount = app.podachaPoints.length;
            TariffState state = app.tariffState;
            if (state != null) {
                int zone0 = state.zoneIndex;
                int zone = state.zoneType;
                int trg = state.routeMode;
                if (zone0 >= 0 && zone >= 0 && app.vgorode == 2 && Pcount > 0 && ((zone == 1 && !app.vgorodeStartPoint) || (zone == 0))) {
                    //пересчитываем и добавляем дистанцию
                    JSONArray data2 = new JSONArray();
                    JSONObject jsonData = new JSONObject();
                    for (int i = 0; i < Pcount; i++) {
                        // Example: "(55.75,37.61)" becomes ["55.75", "37.61"]; anything that does
                        // not split into two parts is skipped.
                        String[] Ptmp = app.podachaPoints[i].replace("(", "").replace(")", "").split(",");
                        if (Ptmp.length == 2) {
                            double nPointLatitude = Double.parseDouble(Ptmp[0]);
                            double nPointLongitude = Double.parseDouble(Ptmp[1]);
                            if (trg == 1 && app.isLoggingEnabled()) {
                                jsonData = OsmandApplication.getRouteDistance(currLat, nPointLatitude, currLon, nPointLongitude);
                            } else if (trg == 0) { // прямой
                                app.distPodacha = app.distance(currLat, nPointLatitude, currLon, nPointLongitude);
                            }

                        }
                        if (jsonData.length() != 0) {
                            data2.put(jsonData);
                        }
                    }
                    if (trg == 1)
                        app.sendCommand("getDistanceRM2:" + data2);
                    result = app.distPodacha;
                }
            }
            return result;
        } catch (Exception ex) {
            app.logException(ex);
            return 0.0;
        }
    }

    /**
     * Like finishStop for waiting that was paused, without notices or the card split.
     * prostoiIsPaused 0 compares only this wait's length (the parameter, in ms, divided by 1000)
     * with app.minProstoiSec; any other value compares the total. The parameter hides the field,
     * hence the explicit this.prostoiSec reset.
     */
    public final void stopPaused(int prostoiIsPaused, int prostoiSec) {
        try {
            if (prostoiTask != null) prostoiTask.cancel();
            if (prostoiTimer != null) prostoiTimer.cancel();
            prostoiStartMs = 0;
            dTime = 0;
            if (prostoiIsPaused == 0) {
                if (prostoiSec / 1000 >= app.minProstoiSec) {
                    prostoiTotalSec += prostoiSec;
                    app.timesumProstoi = prostoiTotalSec;
                    app.timesumProstoiCur = 0;
                }
            } else {
                if ((app.timesumProstoi + prostoiSec) / 1000 >= app.minProstoiSec) {
                    prostoiTotalSec += prostoiSec;
                    app.timesumProstoi = prostoiTotalSec;
                }
            }
            this.prostoiSec = 0;
            if (rowIdTaxometr != -1)
                saveTaxometr();
            if (app.worksheet != null)
                if (app.worksheet.downtimeDialog != null) {
                    if (app.worksheet.downtimeDialog.isShowing()) {
                        app.worksheet.downtimeDialog.dismiss();
                    }
                }
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * Stops the meter: startCalcPrice becomes 0, the pause flag and start time are cleared, and
     * both the periodic task and its timer are cancelled. Restarting therefore needs a new Timer.
     */
    public final void resetPrice() {
        try {
            app.logMessage("calcPrice()");
            startCalcPrice = 0;
            app.taxometrPausa = false;
            timeStart = 0;
            elapsedSec = 0;
            if (periodicTask != null) periodicTask.cancel();
            shiftSeconds = 0;
            if (periodicTimer != null) periodicTimer.cancel();
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * Prices one accepted segment. time is its length in ms and dist its length in meters. storno
     * true keeps the anchor where it is, for discarded drift. The segment is charged either by
     * distance (calcPriceStep) or by traffic time at the hourly rate, and the result is added to
     * app.priceS and app.priceT. The method then sends the track line and saves the meter.
     */
    public final void updatePrice(double time, double dist, long now, double speed, double lat, double lon, double speedTariff, String la, String lo, String sp, boolean storno) {
        try {
            // On the first billed coordinate of an order, starting outside the city sets
            // pervoeUsloviePribavki, which makes calcPriceStep request back-route distances.
            if (!app.pervayaKoordinata) {
                app.pervayaKoordinata = true;
                app.putSetting("pervaya_koordinata", "true");
                if (app.vgorode == 2) {
                    app.pervoeUsloviePribavki = true;
                    app.putSetting("pervoe_uslovie_pribavki", "true");
                    app.logMessage("pervoe_uslovie_pribavki=true");
                }
            }

            double priceTime;
            double priceSpeed;
            app.currentSpeed = speed;
            String sumPriceLog;
            if (!storno) {
                savedLat = lat;
                savedLon = lon;
            }

            // Stop and slow state: speed below the threshold starts a stop; speed back above it
            // starts the slow timer; the stop ends after more than app.timeUp ms above it. Example
            // with timeUp 30 000: a stop at 0 s, fast again at 100 s sets slowStartMs to 100 s;
            // still fast at 131 s ends the stop, and afterStopTime then runs from 100 s.
            if (speed < speedTariff)
                slowStartMs = 0;

            if (stopStartMs == 0 && speed < speedTariff) {
                stopStartMs = now;
                app.afterStopTime = 0;
            }
            if (slowStartMs == 0 && speed > speedTariff && stopStartMs > 0) {
                slowStartMs = now;
            }

            if (speed > speedTariff && now - slowStartMs > app.timeUp) {
                stopStartMs = 0;
                if (slowStartMs != 0)
                    stopEndMs = slowStartMs;
                slowStartMs = 0;
                probkaTimeMs = 0;
            }
            if (stopStartMs > 0) {
                app.stopTime = now - stopStartMs;
                stopEndMs = 0;
            } else
                app.stopTime = 0;
            if (slowStartMs > 0)
                app.slowTime = now - slowStartMs;
            else
                app.slowTime = 0;
            if (stopEndMs > 0)
                app.afterStopTime = now - stopEndMs;
            else
                app.afterStopTime = 0;
            if (probkaTimeMs > 0)
                app.probkaTime = now - probkaTimeMs;
            else
                app.probkaTime = 0;

            // Updates the zone state and returns a log string, which goes into the debug JSON
            // below.
            String zonesLog = app.checkZones(lat, lon, dist, app.getSetting("id_tarifa"));

            app.distPodacha = getDistanceByTariff(lat, lon);

            double tarifTmp = getTariffForKm(dist);
            app.tarifForKm = tarifTmp;

            // Distance billing when automatic time is off, or within app.intervalProbki seconds of
            // the stop start, or when above the threshold; a zero tariff always falls to time
            // billing. Example with intervalProbki 60: stopped 50 s is still billed by distance;
            // stopped 70 s at low speed is billed by time.
            if ((!app.isAutoTimeEnabled() || (now <= stopStartMs + app.intervalProbki * 1000 || !(speed <= speedTariff))) && tarifTmp != 0.0) {
                sumPriceLog = "7,";
                priceSpeed = calcPriceStep(dist, tarifTmp, lat, lon);
                priceTime = 0.0;
            } else {
                if (probkaTimeMs == 0) {
                    probkaTimeMs = now;
                }
                // Including the current segment, running past app.timeMin also marks the minimum
                // as used, as calcPriceStep does for distance.
                double summTime = timeSumm + time;
                if (summTime > app.timeMin && minimalkaStarted == 0) {
                    minimalkaStarted = 1;
                    sumPriceLog = "t,minimalkuOtrabotali=1,";
                } else {
                    sumPriceLog = "t,";
                }
                boolean byDistance;
                // Time is charged only after app.timeMinProbka ms in total and with traffic
                // billing enabled; otherwise it falls back to distance. Example: 600 per hour over
                // 10 000 ms gives 600/3600 × 10 = 1.67. After the limit, rubChasAfterLimit is
                // used.
                if (summTime > app.timeMinProbka && app.isProbkaEnabled()) {
                    if (!limitReached) {
                        sumPriceLog += "1,";
                        priceTime = (tarifForHour / 3600.0 * time / 1000.0);
                        timeT = (long) (timeT + time);
                    } else {
                        sumPriceLog += "2,";
                        priceTime = (app.rubChasAfterLimit / 3600.0 * time / 1000.0);
                        timeT = (long) (timeT + time);
                    }
                    priceSpeed = 0.0;
                    byDistance = false;
                } else {
                    sumPriceLog += "5,";
                    priceSpeed = calcPriceStep(dist, tarifTmp, lat, lon);
                    priceTime = 0.0;
                    byDistance = true;
                }
                if (probkiAndDistance == 1 && !byDistance) {
                    sumPriceLog += "6,";
                    priceSpeed = calcPriceStep(dist, tarifTmp, lat, lon);
                }
            }

            timeSumm = (long) (timeSumm + time);
            app.timeSumm = timeSumm;
            // In timer mode 1, traffic time collected in app.tempTimeProbki sets a floor. If this
            // segment's price is below that time at the hourly rate, the time price replaces it.
            // Example: 120 000 ms at 600 per hour is 20, so a segment worth 3 becomes 20. The
            // collected time is then cleared and persisted as 0.
            if (app.probkaTimerMode == 1) {
                if (app.tempTimeProbki != 0) {
                    double summaCpetc = tarifForHour * (app.tempTimeProbki / 3600000d);
                    sumPriceLog += "ttp=" + String.valueOf(roundTo(3, (app.tempTimeProbki / 3600000d))) + ",priceS=" + String.valueOf(roundTo(3, priceSpeed)) + ",priceT=" + String.valueOf(roundTo(3, priceTime)) + ",";
                    if (priceSpeed + priceTime < summaCpetc) {
                        sumPriceLog += "prt=" + summaCpetc + ",";
                        timeT += app.tempTimeProbki;
                        priceTime = summaCpetc;
                    }
                    app.tempTimeProbki = 0;
                    app.saveFileSetting("tempTimeProbki", String.valueOf(0L), "tax_data");


                }
            }
            // Distance is totalled even for segments billed by time.
            distanceSumm += dist;

            if (app.vgorode == 2) {
                distanceMg += dist;
                app.saveFileSetting("distanceSummMg", String.valueOf(distanceMg), "tax_data");
            } else {
                distanceInCity += dist;
                app.saveFileSetting("distanceSummInCity", String.valueOf(distanceInCity), "tax_data");
            }
            lastPoint = lo + "," + la;
            app.priceS += priceSpeed;
            app.priceT += priceTime;
            // The traffic limit is checked after adding, so the segment that crosses it is billed
            // at the old rate and the next ones at rubChasAfterLimit.
            if (app.priceT > app.limitSummProbki && !limitReached) {
                limitReached = true;
                sumPriceLog += "limitSummProbkiOtrabotali=true,";
            }
            app.curPrice = roundTo(6, app.priceT + app.priceS);
            app.distanceSumm = distanceSumm;
            lastTimeMs = now;


            // An empty board id is reloaded from settings; a read failure gives "-1" and an empty
            // setting "-2".
            if (app.idBort.equals(""))
                try {
                    app.idBort = app.getSetting("idbort");
                } catch (Exception ex) {
                    app.idBort = "-1";
                    app.logException(ex);
                }
            if (app.idBort.equals(""))
                app.idBort = "-2";
            // The final price comes from the application's price JSON; if priceItog cannot be
            // read, 0 is used and logged.
            JSONObject data = app.buildPriceJson(true, false);
            data.put("countSateliteInUse", satelliteCount);
            data.put("isClientAppZone", app.isClientAppZone);
            data.put("koefBackRoad", app.koefBackRoad);

            double priceItog = 0.0;


            try {
                priceItog = data.getDouble("priceItog");
            } catch (JSONException ex) {
                app.logException(ex);
            }

            priceItog = roundTo(3, priceItog);

            // shortLog 0 adds a "const" block with tariff, zone and waiting values for
            // diagnostics.
            if (app.shortLog == 0) {
                JSONObject GPSjs = new JSONObject();
                GPSjs.put("mfree", app.mFree);
                GPSjs.put("minimalkuOtrabotali", minimalkaStarted);
                GPSjs.put("tarifForKm", app.tarifForKm);
                GPSjs.put("vgorode", app.vgorode);
                GPSjs.put("taxometrStatus", app.taxometrStatus);
                GPSjs.put("priceZonesDopAdres", app.priceZonesDopAdres);
                GPSjs.put("fix_price_route", app.fixPriceRoute);
                GPSjs.put("fix_price_podacha", app.fixPricePodacha);
                GPSjs.put("price_podacha", app.getPricePodacha());
                GPSjs.put("price_route", app.priceRoute);

                GPSjs.put("id_start_zones", app.idStartZones);
                GPSjs.put("id_start_zones_all", app.idStartZonesAll.toString());
                GPSjs.put("id_cur_zones", app.idCurZones);
                GPSjs.put("id_cur_zones_all", app.idCurZonesAll.toString());

                GPSjs.put("dist_podacha", app.distPodacha);
                GPSjs.put("dist_podacha_v2", app.distPodachaV2);
                GPSjs.put("price_za_podachu_v2", app.priceZaPodachuV2);
                GPSjs.put("price_za_podachu", app.priceZaPodachu);
                GPSjs.put("dist_podacha_for_address", app.distPodachaForAddress);

                GPSjs.put("app.timesumProstoi", app.timesumProstoi / 1000.0);
                GPSjs.put("app.timesumProstoiCur", app.timesumProstoiCur / 1000.0);
                GPSjs.put("timesumProstoi", prostoiSec / 1000.0);
                GPSjs.put("timesumProstoiItog", prostoiTotalSec / 1000.0);
                GPSjs.put("timestartProstoi", prostoiStartMs);
                GPSjs.put("flajok", app.flajok);
                GPSjs.put("sum_price_log", sumPriceLog);
                GPSjs.put("zones_log", zonesLog);
                data.put("const", GPSjs);
            }
            String dataStr = data.toString();


            // Track line, semicolon-separated in this order: time; dist; priceTime; priceSpeed;
            // distanceSumm; priceS; timeSumm in s; priceT; priceItog; driver status; speed; board
            // id; device id; price JSON.
            String msg2 = (String.valueOf(roundTo(3, time)) + ";" + String.valueOf(roundTo(3, dist)) + ";" + String.valueOf(roundTo(3, priceTime)) + ";" + String.valueOf(roundTo(3, priceSpeed)) + ";" + String.valueOf(roundTo(3, distanceSumm)) + ";" + String.valueOf(roundTo(3, app.priceS)) + ";" + String.valueOf(roundTo(3, timeSumm / 1000.0)) + ";" + String.valueOf(roundTo(3, app.priceT)) + ";" + String.valueOf(priceItog) + ";" + String.valueOf(app.driverStatusCode) + ";" + sp + ";" + app.idBort + ";" + app.deviceId + ";" + dataStr);

            if (app.worksheet != null) {
                // The price is shown only when there is no driver-side calculator. A trailing ".0"
                // or ".00" is dropped for the overlay, so "150.0" shows "150", while the worksheet
                // gets the unstripped string.
                if (priceCalculator == null) {
                    String priceStr = String.valueOf(app.roundPrice(priceItog));
                    String priceText = priceStr;
                    if (priceStr.endsWith(".00") || priceStr.endsWith(".0")) {
                        priceText = priceText.replace(".00", "");
                        priceText = priceText.replace(".0", "");
                    }
                    if (this.priceText != null)
                        this.priceText.setText(priceText);


                    app.worksheet.setPrice(priceStr);


                }
            }
            // With logging on and an SMS phone set, a track point with a timestamp goes out only
            // when sendSms is set. In every other case the plain track is sent.
            if (app.isLoggingEnabled() && app.smsPhone.length() > 0) {
                if (app.sendSms)
                if (lastPoint != null)
                    if (lastPoint.trim().length() != 0) {
                        String lineSMS = logDateFormat.format(new Date());
                        app.sendTrackPoint(String.valueOf(getOrderId()), lineSMS, lastPoint, msg2);
                    }

            } else {
                if (lastPoint != null)
                    if (lastPoint.trim().length() != 0)
                        app.sendTrack(String.valueOf(getOrderId()), lastPoint, msg2);
            }
            // Saved after every segment, so a restart resumes at most one segment behind.
            try {
                saveTaxometr();
            } catch (Exception ex) {
                app.logException(ex);
            }
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * Detects a wall-clock change by comparing the fix's clock offset with the captured dTime. It
     * applies only to GPS fixes or a null location, and not when master is set. A change over 60 s
     * adopts and persists the new offset and returns true, so the caller skips the segment.
     * Example: dTime 1 200 and a new offset of 3 601 200 (clock moved an hour) gives a difference
     * of 3 600 000, so true. A null location compares the offset with 0.
     */
    public final boolean checkTimeJump(Location location, boolean master) {
        if (!master && (location == null || location.getProvider().equals("gps")))
            try {
                if (dTime != 0) {
                    long getDtime = 0;
                    if (location != null)
                        getDtime = timeDiffFromNow(location);
                    long diff = Math.abs(dTime - getDtime);
                    if (diff > 60000) {
                        String message = app.getLocalizedString(R.string.changed_time_of) + " " + String.valueOf(diff) + " " + app.getLocalizedString(R.string.time_is_not_taken_into_calculation);
                        message = message + " getDtime=" + String.valueOf(getDtime) + " dtime=" + dTime;
                        app.logMessage(message);
                        dTime = getDtime;
                        app.putSetting("dtime", String.valueOf(getDtime));
                        return true;
                    }
                }
            } catch (Exception ex) {
                app.logException(ex);
                return false;
            }
        return false;
    }

    public final void updateOverlay() {
        // Shows the overlay unless the user hid it; updateOverlayVisibility applies the remaining
        // conditions.
        updateOverlayVisibility(!app.overlayHidden);
    }

    /**
     * True when the car, as last reported by the GPS listener, is more than app.tochkaMinDist from
     * the stored tochka point. A latitude of 0 means no point is stored, so the result is false.
     */
    public final boolean isTochkaFarAway() {

        double tochkaLatNew;
        try {
            tochkaLatNew = app.getDoubleSetting("tochka_lat");
        } catch (Exception ex) {
            try {
                app.logException(ex);
                tochkaLatNew = 0;
            } catch (Exception ex2) {
                app.logException(ex2);
                return false;
            }
        }
        try {
            double tochkaLonNew;
            try {
                tochkaLonNew = app.getDoubleSetting("tochka_lon");
            } catch (Exception ex) {
                app.logException(ex);
                tochkaLonNew = 0;
            }
            double dDist = app.distance(tochkaLatNew, app.gpsListener.lastLatitude, tochkaLonNew, app.gpsListener.lastLongitude);
            if (tochkaLatNew == 0) return false;
            if (dDist > app.tochkaMinDist) return true;
        } catch (Exception ex) {
            app.logException(ex);
        }
        return false;
    }

    /**
     * Writes the meter snapshot that restoreTaxometr2 reads; key names must match on both sides.
     * The order id is written as the string from getOrderId. A write slower than 1 s is logged.
     */
    public final void saveTaxometr() {
        try {
            long curTime = System.currentTimeMillis();
            JSONObject jTaxometr = new JSONObject();
            jTaxometr.put("rowIdTaxometr", rowIdTaxometr);
            jTaxometr.put("distanceSumm", distanceSumm);
            jTaxometr.put("timestart", timeStart);
            jTaxometr.put("lastpoint", lastPoint);
            jTaxometr.put("tarifMinim", tarifMinim);
            jTaxometr.put("tarifForKm", tarifForKm);
            jTaxometr.put("tarifForHour", tarifForHour);
            jTaxometr.put("tarifMinWait", tarifMinWait);
            jTaxometr.put("podacha", podacha);
            jTaxometr.put("predzakaz", predzakaz);
            jTaxometr.put("skidka", skidka);
            jTaxometr.put("timesumShift", app.timesumShift);
            jTaxometr.put("timestartShift", timeStartShift);
            jTaxometr.put("startcalcprice", startCalcPrice);
            jTaxometr.put("priceS", app.priceS);
            jTaxometr.put("priceT", app.priceT);
            jTaxometr.put("curPrice", app.curPrice);
            jTaxometr.put("told", lastTimeMs);
            jTaxometr.put("minspeed", app.minSpeed);
            jTaxometr.put("intervalProbki", app.intervalProbki);
            jTaxometr.put("vremyaOstanovki", stopStartMs);
            jTaxometr.put("saveDistSum", saveDistSum);
            jTaxometr.put("mfree", app.mFree);
            jTaxometr.put("timeMin", app.timeMin);
            jTaxometr.put("skidka2", app.skidka2);
            jTaxometr.put("timeUp", app.timeUp);
            jTaxometr.put("idorder", getOrderId());

            jTaxometr.put("vremyaVipriga", slowStartMs);
            jTaxometr.put("minimalkuOtrabotali", minimalkaStarted);
            jTaxometr.put("timeSumm", timeSumm);
            jTaxometr.put("limitSummProbki", app.limitSummProbki);
            jTaxometr.put("timesumProstoi", app.timesumProstoi);
            jTaxometr.put("timestartProstoi", prostoiStartMs);
            jTaxometr.put("timeSchitaemProbku", probkaTimeMs);
            jTaxometr.put("timesumProstoiItog", prostoiTotalSec);
            jTaxometr.put("timeT", timeT);
            jTaxometr.put("price_za_podachu", app.priceZaPodachu);
            String jTaxometrStr = jTaxometr.toString();
            app.saveFileSetting("jsonTaxometr", jTaxometrStr, "jsonTaxometr");

            long curTime2 = System.currentTimeMillis();
            System.out.println("updateTaxometr()=false json time=" + String.valueOf((curTime2 - curTime)));
            if ((curTime2 - curTime) > 1000) {
                app.logMessage("медленная скорость записи в json. " + String.valueOf(curTime2 - curTime) + " мс");
            }
        } catch (Exception ex) {
            app.logException(ex);
        }
    }


    // функция проверки расстояния от доп адреса до точки
    public final boolean checkDopAddressDistance() {

        // Checks whether the tochka point is far enough from the extra address named in the
        // on-screen text. Each extra address whose key appears in that text supplies coordinates,
        // and the last match wins. The per-address match results are stored in the
        // checkTochkaDistance2 setting. Any zero coordinate returns true without measuring;
        // otherwise the result is distance > app.tochkaMinDist, and false on error.
        double tochkaLatNew;
        try {
            tochkaLatNew = app.getDoubleSetting("tochka_lat");
        } catch (Exception ex) {
            try {
                app.logException(ex);
                tochkaLatNew = 0;
            } catch (Exception ex2) {
                app.logException(ex2);
                return false;
            }
        }
        try {
            double tochkaLonNew;
            try {
                tochkaLonNew = app.getDoubleSetting("tochka_lon");
            } catch (Exception ex) {
                app.logException(ex);
                tochkaLonNew = 0;
            }
            String tochkaText = app.getSetting("tochka_text_na_ekrane");
            double valueLat = 0;
            double valueLon = 0;
            int nPoint = 0;
            boolean containsValue;
            Iterator<Map.Entry<String, DriverEntry>> iterator = app.dopAddresses.entrySet().iterator();
            JSONObject dopAddressInfo = new JSONObject();
            dopAddressInfo.put("tochka_text_na_ekrane", tochkaText);
            dopAddressInfo.put("tochka_lon", tochkaLonNew);
            dopAddressInfo.put("tochka_lat", tochkaLatNew);
            while (iterator.hasNext()) {
                Map.Entry<String, DriverEntry> entry = iterator.next();
                String key = entry.getKey(); // Получаем ключ
                String value = entry.getValue().toString(); // Получаем значение
                System.out.println("Key: " + key + " Value: " + value);
                JSONObject dopAddressLine = new JSONObject();
                dopAddressLine.put("dop_adres_text", key);
                dopAddressLine.put("dop_adres_value", value);
                if (tochkaText.contains(entry.getKey())) {
                    LatLng position = entry.getValue().position;
                    valueLat = position.getLatitude();
                    valueLon = position.getLongitude();
                    containsValue = true;
                } else {
                    containsValue = false;
                }
                dopAddressLine.put("contains", containsValue);
                dopAddressInfo.put(String.valueOf(nPoint), dopAddressLine);

                nPoint++;
            }
            if (valueLat == 0 || tochkaLatNew == 0 || tochkaLonNew == 0 || valueLon == 0) {
                app.putSetting("checkTochkaDistance2", dopAddressInfo.toString());
                return true;
            }
            double dDist = app.distance(tochkaLatNew, valueLat, tochkaLonNew, valueLon);
            dopAddressInfo.put("dist", dDist);
            app.putSetting("checkTochkaDistance2", dopAddressInfo.toString());
            return dDist > app.tochkaMinDist;
        } catch (Exception ex) {
            app.logException(ex);
        }
        return false;
    }


    /**
     * Returns the order id as a string. For -1 or 0 it uses the id_order_tek setting and falls
     * back to "-1" or "0" when that is empty. Synchronized so calls from different threads do not
     * overlap.
     */
    public final synchronized String getOrderId() {
        String orderId_tek = "";
        if (orderId == -1 || orderId == 0)
            orderId_tek = app.getSetting("id_order_tek");
        if (orderId == -1 || orderId == 0) {
            if (orderId_tek != "") {
                return orderId_tek;
            } else {
                app.logMessage("id_order_tek=" + orderId_tek);
                return String.valueOf(orderId);
            }
        } else {
            return String.valueOf(orderId);
        }
    }

    /**
     * Difference of two ms timestamps in ms, narrowed to int.
     */
    public final int millisBetween(long millis1, long millis2) {
        try {
            return Math.round(millis2 - millis1);
        } catch (Exception ex) {
            app.logException(ex);
        }
        return 0;
    }

    /**
     * Whole seconds between two ms timestamps; the division truncates, so 61 999 ms gives 61.
     */
    public final int secondsBetween(long millis1, long millis2) {
        try {
            return Math.round((millis2 - millis1) / 1000);
        } catch (Exception ex) {
            app.logException(ex);
        }
        return 0;
    }

    /**
     * Entry point for every fix from the GPS and network listeners. Null or untrusted fixes are
     * dropped. A mock location stops the services and resets the session. Fixes with a zero
     * coordinate skip the UI and billing. Whether or not the meter update throws, the driver-side
     * calculator then gets the same fix.
     */
    public final void handleLocation(Location location, boolean offline, boolean first) {
        if (location == null)
            return;
        if (app.locationConfig != null && !app.locationConfig.isTrusted(location))
            return;
        try {
            boolean isMockLocation = false;
            if (!app.debugGps) {
                // API 18 and up report mock fixes per location; older versions read the global
                // ALLOW_MOCK_LOCATION setting instead, where anything but "0" counts as mock.
                if (app.sdkVersion > 17) {
                    try {
                        isMockLocation = location.isFromMockProvider();
                    } catch (Exception ex) {
                    }
                } else {
                    try {
                        isMockLocation = !Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
                    } catch (Exception ex) {
                        app.logException(ex);
                    }
                }
            }
            if (isMockLocation) {
                String message = getResources().getString(R.string.mock_coord);

                try {
                    app.logMessage(message);
                    if (app.mainActivity != null) {
                        String attention = app.getLocalizedString(R.string.attention);
                        app.showMessage(app.mainActivity, attention, message);
                        app.stopServices();
                        app.mainActivity.setActive(false);
                    } else {
                        app.stopServices();
                        app.setWorking(false);
                    }
                    app.resetSession();
                } catch (Exception ex) {
                    app.logException(ex);
                }
            }
            app.gpsListener.handleLocation(location);
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            this.lastLocation = location;
            if (latitude != 0 && longitude != 0) {
                try {
                    InfoOrderActivityOSM act = app.infoOrderActivity;
                    if (act != null && !act.finishing) {
                        act.updateCarPosition(location.getLatitude(), location.getLongitude());
                    }
                    app.updatePosition(latitude, longitude);
                } catch (Exception ex) {
                    app.logException(ex);
                }
                try {
                    // The clock offset is captured before processLocation so checkTimeJump has a
                    // reference on the very first fix.
                    updateDtime(location);
                    // A monotonic time for freshness checks plus a wall-clock time for
                    // persistence.
                    mLastLocationMillis = SystemClock.elapsedRealtime();
                    mLastLocationMillis2 = System.currentTimeMillis();
                    double la = location.getLatitude();
                    String sla = Double.toString(app.round(6, la));
                    double lo = location.getLongitude();
                    String slo = Double.toString(app.round(6, lo));
                    double sp = location.getSpeed();
                    String ssp = Double.toString(app.round(2, sp));
                    int ti = (int) location.getBearing();
                    String sti = Integer.toString(ti);
                    sla = sla.replace(",", ".");
                    slo = slo.replace(",", ".");
                    ssp = ssp.replace(",", ".");


                    processLocation(location, offline);
                } catch (Exception ex) {
                    app.logException(ex);
                }
            }
        } catch (Exception ex) {
            app.logException(ex);
        }
        // The calculator first gets the fix's clock offset and the fix time, then the fix itself,
        // with first passed through.
        if (priceCalculator != null) {
            OsmandApplication calcApp = priceCalculator.app;
            try {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                if (latitude != 0 && longitude != 0) {
                    priceCalculator.calcTimeOffset(location);
                    priceCalculator.mLastLocationMillis = SystemClock.elapsedRealtime();
                    priceCalculator.onLocation(location, first);
                }
            } catch (Exception ex) {
                calcApp.logException(ex);
            }
        }
    }


    /**
     * Absolute difference in ms between the fix's own timestamp and the wall clock; a large value
     * means the phone clock and the GPS time disagree.
     */
    public final long timeDiffFromNow(Location os) {
        try {
            long ago = os.getTime();
            long curTime = System.currentTimeMillis();
            return Math.abs(ago - curTime);
        } catch (ParseException e) {
            app.logException(e);
        }
        return 0;
    }

    /**
     * The value is read with getString, so both JSON numbers and numeric strings work. An empty
     * string gives 0; a missing field or an unparsable value is logged and gives 0.
     */
    public final double getDoubleField(String field, JSONObject jsonData) {
        try {
            String value = "";
            value = jsonData.getString(field);
            if (!value.equals("")) {
                return Double.valueOf(value);
            } else return 0;
        } catch (Exception ex) {
            app.logException(ex);
        }
        return 0;
    }

    /**
     * Integer.valueOf rejects decimals, so "12" gives 12 while "12.5" is logged and gives 0.
     */
    public final int getIntField(String field, JSONObject jsonData) {
        try {
            String value = "";
            value = jsonData.getString(field);
            if (!value.equals("")) {
                return Integer.valueOf(value);
            } else return 0;
        } catch (Exception ex) {
            app.logException(ex);
        }
        return 0;
    }

    /**
     * Same handling as getIntField, for long values such as timestamps.
     */
    public final long getLongField(String field, JSONObject jsonData) {
        try {
            String value = "";
            value = jsonData.getString(field);
            if (!value.equals("")) {
                return Long.valueOf(value);
            } else return 0;
        } catch (Exception ex) {
            app.logException(ex);
        }
        return 0;
    }

    /**
     * A missing field is logged and returns "".
     */
    public final String getStringField(String field, JSONObject jsonData) {
        try {
            return jsonData.getString(field);
        } catch (Exception ex) {
            app.logException(ex);
        }
        return "";
    }


    /**
     * Money for dist meters at tariff per km, times app.priceKoef and app.koefBackRoad. A positive
     * polygonKmTariff replaces the tariff. Within the free distance app.mFree nothing is charged,
     * except a zone or polygon surcharge above the base tariff. The segment that crosses mFree is
     * charged only for the part beyond it. Example: mFree 3 000, 2 900 m so far, a 200 m segment
     * at 30 per km gives (3100 − 3000) × 30 / 1000 = 3.0.
     */
    public final double calcPriceStep(double dist, double tariff, double lat, double lon) {
        double baseKm;
        double distanceSummOld = saveDistSum;
        double useAnotherTariff = app.polygonKmTariff;
        double tarifTmp = useAnotherTariff;
        if (!(useAnotherTariff > 0)) {
            tarifTmp = tariff;
        }
        saveDistSum = distanceSummOld + dist;
        // In this mode only in-city distance counts against the free distance, and out-of-city
        // segments are always charged. distanceInCity does not yet include this segment, because
        // updatePrice adds it afterwards.
        if (app.uchitivatMinimalkuZaGorodom == 1) {
            if (app.vgorode != 2) {
                if (!(distanceInCity > app.mFree) && minimalkaStarted != 1) {
                    baseKm = 0;
                } else if (distanceInCity > app.mFree && distanceSummOld <= app.mFree && (minimalkaStarted == 0)) {
                    baseKm = ((distanceInCity - app.mFree) * tarifTmp / 1000.0);
                    minimalkaStarted = 1;
                } else
                    baseKm = dist * tarifTmp / 1000.0;
            } else {
                baseKm = dist * tarifTmp / 1000.0;
            }
        } else {
            if (!(saveDistSum > app.mFree) && (minimalkaStarted != 1)) {
                // Inside the free distance, a zone tariff above the base charges either the
                // difference or the full zone tariff, depending on subtractBaseTariff. Example:
                // zone 40 over base 30 charges 10 per km when subtracting, 40 otherwise. The base
                // is the table tariff, or else the in-city or intercity tariff.
                if (app.zoneKmTariff > 0) {
                    double leftValue = getSpeedTariff(distanceSumm + dist);
                    if (leftValue != -1) {
                        if (app.zoneKmTariff > leftValue) {
                            if (app.subtractBaseTariff)
                                tarifTmp = app.zoneKmTariff - leftValue;
                            else
                                tarifTmp = app.zoneKmTariff;
                            baseKm = dist * tarifTmp / 1000.0;
                        } else baseKm = 0;
                    } else if (app.vgorode != 2) {
                        if (app.zoneKmTariff > tarifForKm) {
                            if (app.subtractBaseTariff)
                                tarifTmp = app.zoneKmTariff - tarifForKm;
                            else
                                tarifTmp = app.zoneKmTariff;
                            baseKm = dist * tarifTmp / 1000.0;
                        } else baseKm = 0;
                    } else {
                        if (app.zoneKmTariff > tarifMgPerKm) {
                            if (app.subtractBaseTariff)
                                tarifTmp = app.zoneKmTariff - tarifMgPerKm;
                            else
                                tarifTmp = app.zoneKmTariff;
                            baseKm = dist * tarifTmp / 1000.0;
                        } else baseKm = 0;
                    }

                } else if (useAnotherTariff > 0) {
                    double leftValue = getSpeedTariff(distanceSumm + dist);
                    if (leftValue != -1) {
                        if (app.polygonKmTariff > leftValue) {
                            if (app.subtractBaseTariff)
                                tarifTmp = app.polygonKmTariff - leftValue;
                            else tarifTmp = app.polygonKmTariff;
                            baseKm = dist * tarifTmp / 1000.0;
                        } else baseKm = 0;
                    } else if (app.vgorode != 2) {
                        if (app.polygonKmTariff > tarifForKm) {
                            if (app.subtractBaseTariff)
                                tarifTmp = app.polygonKmTariff - tarifForKm;
                            else
                                tarifTmp = app.polygonKmTariff;
                            baseKm = dist * tarifTmp / 1000.0;
                        } else baseKm = 0;
                    } else {
                        if (app.polygonKmTariff > tarifMgPerKm) {
                            if (app.subtractBaseTariff)
                                tarifTmp = app.polygonKmTariff - tarifMgPerKm;
                            else
                                tarifTmp = app.polygonKmTariff;
                            baseKm = dist * tarifTmp / 1000.0;
                        } else baseKm = 0;
                    }

                } else {
                    baseKm = 0;
                }
            } else if (saveDistSum > app.mFree && distanceSummOld <= app.mFree && (minimalkaStarted == 0)) {
                baseKm = ((saveDistSum - app.mFree) * tarifTmp / 1000.0);
                minimalkaStarted = 1;
            } else {
                baseKm = dist * tarifTmp / 1000.0;
            }
        }
        // The tariff actually used, including a surcharge difference, is published for display and
        // logs.
        app.tarifForKm = tarifTmp;
        try {
            // While the back route is tracked, each priced step asks for the route distance to the
            // back-route point and sends it to the server.
            if (app.backRouteEnabled || app.pervoeUsloviePribavki) {
                double backLat = app.backRoutePoint.getLatitude();
                double backLon = app.backRoutePoint.getLongitude();

                JSONObject jsonData = OsmandApplication.getRouteDistance(lat, backLat, lon, backLon);
                app.sendCommand("getDistanceBackRoute:" + jsonData);
            }
        } catch (Exception ex) {
            app.logException(ex);
        }


        return baseKm * app.priceKoef * app.koefBackRoad;
    }

    /**
     * Picks the per-km tariff for a segment, in this order: the distance table, a zone tariff, the
     * intercity tariff outside the city, the tariff after the border once in-city distance passes
     * granicaTarifa, then the base tariff. Example: granica 10 000 with 9 900 m in the city and a
     * 200 m segment gives 10 100, so tarifAfterGranica is used if it is set and differs from the
     * base.
     */
    public final double getTariffForKm(double dist) {
        double an = getSpeedTariff(distanceSumm + dist);
        if (an != -1) return an;
        else if (app.zoneKmTariff != 0) {
            return app.zoneKmTariff;
        } else if (app.vgorode == 2) {
            return tarifMgPerKm;
        } else {
            try {
                double endDistance = distanceInCity + dist;
                if (granicaTarifa != 0 && endDistance > granicaTarifa && app.vgorode != 2) {
                    if (tarifAfterGranica != 0 && tarifForKm != tarifAfterGranica) {
                        return tarifAfterGranica;
                    }
                }
            } catch (Exception ex) {
                app.logException(ex);
            }
        }
        return tarifForKm;
    }


    /**
     * A missing index, null or empty string gives 0; a parse error is printed, logged and also
     * gives 0.
     */
    public final double parseDoubleAt(int ind, String[] arr) {

        try {
            if (arr.length > ind) {
                String val = arr[ind];

                if (val != null && !val.equals(""))
                    return app.toDouble(val);
            }
        } catch (Exception ex) {
            System.out.println(new StringBuilder("ind:").append(ind).append(" val:").append(arr[ind]).toString());
            app.logException(ex);
        }
        return 0;
    }

    /**
     * Only "t" or "true" count as true, so "1" or "TRUE" give false.
     */
    public final boolean parseBoolAt(int ind, String[] arr) {
        try {
            if (arr.length > ind) {
                String val = arr[ind];
                if (val != null) {
                    return val.equals("t") || val.equals("true");
                }
            }
        } catch (Exception ex) {
            app.logException(ex);
        }
        return false;
    }

    /**
     * Integer.parseInt rejects decimals, so "5.0" is logged and gives 0.
     */
    public final int parseIntAt(int ind, String[] array) {
        try {
            if (array.length > ind) {
                String val = array[ind];
                if (val != null && !val.equals("")) {
                    return Integer.parseInt(val);
                }
            }
        } catch (Exception ex) {
            app.logException(ex);
        }
        return 0;
    }

    /**
     * Counts foreground start attempts; onStartCommand resets it and retries stop at five.
     */
    public int startAttempts = 0;

    /**
     * Puts the service in the foreground. It tries the application's notification first, then a
     * minimal one on channel telsanix_channel_3. On Android 10 and up it starts with the location
     * service type and falls back to an untyped start. If nothing works, it retries after 2 s
     * while the service is running, at most five attempts per start command.
     */
    public final void startForegroundNotification() {
        startAttempts++;
        Notification notification = null;
        try {
            notification = app.buildNotification(0, app.getLocalizedString(R.string.background_service));
        } catch (Exception e) {
            app.logMessage("AdditionService: notification build error attempt " + startAttempts + ": " + e);
        }
        if (notification == null) {
            try {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "telsanix_channel_3");
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setContentTitle(getString(R.string.app_name2));
                builder.setContentText(getString(R.string.background_service));
                builder.setOngoing(true);
                builder.setOnlyAlertOnce(true);
                notification = builder.build();
            } catch (Exception e) {
                app.logMessage("AdditionService: fallbackNotification error: " + e);
            }
        }
        if (notification != null) {
            try {
                int serviceId = app.foregroundId;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    startForeground(serviceId, notification,
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(serviceId, notification,
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                } else {
                    startForeground(serviceId, notification);
                }
                return;
            } catch (Exception e) {
                app.logMessage("AdditionService: startForeground error attempt " + startAttempts + ": " + e);
                try {
                    startForeground(app.foregroundId, notification);
                    return;
                } catch (Exception e2) {
                    app.logMessage("AdditionService: startForeground(no type) error attempt " + startAttempts + ": " + e2);
                }
            }
        }
        // Removing before posting keeps at most one retry pending.
        if (isRunning && handler != null && startAttempts < 5) {
            handler.removeCallbacks(notificationRetry);
            handler.postDelayed(notificationRetry, 2000);
        }
    }

    /**
     * One shared instance, so removeCallbacks in startForegroundNotification and onDestroy can
     * find and cancel it.
     */
    public final DowntimeTask notificationRetry = new DowntimeTask(this, 5);

    // Проверка свежести GPS-координат и обновление окна простоя
    public final void checkGpsState() {
        // Run by the periodic checker. It recomputes the fix flags from the age of the last fix
        // and updates the downtime dialog: DowntimeTask code 3 once no fix has come for 5 s,
        // otherwise a refresh. While waiting without a fix and without manual waiting, code 2 is
        // posted to the main activity.
        long sinceFix = SystemClock.elapsedRealtime() - mLastLocationMillis;
        gpsFix = sinceFix < app.gpsTimeoutSec * 1000;
        if (sinceFix > 5000) {
            gpsLost = true;
            if (app.worksheet != null && app.worksheet.downtimeDialog != null && app.worksheet.downtimeDialog.isShowing()) {
                app.worksheet.handler.post(new DowntimeTask(this, 3));
            }
        } else {
            gpsLost = false;
            refreshInfoView();
        }
        long sinceFix2 = SystemClock.elapsedRealtime() - mLastLocationMillis;
        boolean recentFix = sinceFix2 < 70000;
        // The long is cast to int before dividing. Example: 400 000 ms without a fix gives 2
        // periods of 180 s.
        int lostPeriods = (int) sinceFix2 / 180000;
        if (lostPeriods > gpsLostPeriods && startCalcPrice == 1) {
            gpsLostPeriods = lostPeriods;
        }
        try {
            if (!recentFix) {
                if (gpsSignal) {
                    gpsSignal = false;
                }
            } else if (!gpsSignal) {
                gpsSignal = true;
            }
        } catch (Exception e) {
            app.logException(e);
        }
        if (!gpsFix && !app.isManualWaiting()) {
            if (prostoiStartMs != 0) {
                SidemenuSampleActivity act = app.mainActivity;
                if (act != null)
                    act.uiHandler.post(new DowntimeTask(this, 2));
            }
        } else if (prostoiStartMs == 0) {
            refreshInfoView();
        }
    }

    /**
     * Startup order matters: windowManager before the overlay is built, and app.additionService
     * before the restore, which writes through it. The foreground starts at once. Tracking, the
     * wake lock and the restore run only when the setServiceRun setting is on; otherwise the
     * services are stopped. The 1-second checker and the overlay are set up either way, unless an
     * exception ends onCreate first; the outer catch logs it and skips the remaining steps.
     */
    @Override
    public final void onCreate() {

        try {
            super.onCreate();
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            isRunning = true;
            app = (OsmandApplication) getApplication();
            app.additionService = this;
            startForegroundNotification();

            logDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            boolean _permission = false;
            try {
                _permission = app.getBoolSetting("setServiceRun");
            } catch (Exception ex) {
                app.logException(ex);
            }

            if (_permission) {

                acquireWakeLock();
                locationPermitted = startGpsUpdates();
                app.logMessage("AdditionService onCreate");
                // A non-empty snapshot means an order was being metered, so the meter is restored.
                // The driver-side calculator reads its own per-order file, named jsonTaxometr plus
                // the id. A non-numeric id_order_tek makes Integer.valueOf throw here.
                if (!app.getFileString("jsonTaxometr", "jsonTaxometr").equals("")) {
                    restoreTaxometr2();//восстанавливаем таксометр
                    if (priceCalculator != null) {
                        String tekId = app.getSetting("id_order_tek");
                        priceCalculator.readTaxometr(tekId);
                    } else {
                        String tekId = app.getSetting("id_order_tek");
                        if (!app.getFileString("jsonTaxometr", "jsonTaxometr" + tekId).equals("")) {
                            priceCalculator = new TaxometrCalculator(app, Integer.valueOf(tekId));
                            priceCalculator.readTaxometr(tekId);
                        }
                    }
                    app.logMessage("AdditionService onCreate jsonTaxometr readRowTaxometr");
                }
                // With no main activity on screen, the service logs in and connects by itself
                // unless a login is required, in which case automatic start is turned off.
                if (app.mainActivity == null) {
                    try {
                        boolean ret = app.needsLogin(false);
                        if (!ret) {
                            app.applyServerSettings();
                            app.startLocationService();
                            app.connect();
                        } else if (ret)
                            app.autoStart = false;
                    } catch (Exception ex) {
                        app.logException(ex);
                    }
                }
            } else {
                app.stopServices();
            }
            checkRunnable = new DowntimeTask(this, 7);
            handler.postDelayed(checkRunnable, 1000);
            gpsLostCount = 0;
            createOverlay();
            updateOverlay();
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * Releases everything onCreate and startGpsUpdates acquired: the wake lock, both location
     * listeners, the GNSS measurements and status callbacks, pending handler callbacks, both
     * timers and the overlay. isRunning is cleared so no new notification retry is posted.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        app.logMessage("AdditionService:onDestroy");
        app.onServiceStopped();

        try {
            if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        } catch (Exception e) {
            app.logException(e);
        }
        try {
            if (app.locationManager != null && listenerSelf != null)
                app.locationManager.removeUpdates(listenerSelf);
            if (app.locationManager != null) {
                app.locationManager.removeUpdates(locationListener);
                LocationManager locationManager = app.locationManager;
                GnssMeasurementsListener measurementsCallback = GnssHelper.measurementsCallback;
                if (measurementsCallback != null) {
                    if (locationManager != null) {
                        try {
                            locationManager.unregisterGnssMeasurementsCallback(measurementsCallback);
                        } catch (Throwable e) {
                            ActionBarHost.createFailure(e);
                        }
                    }
                    GnssHelper.measurementsCallback = null;
                }
            }
            if (app.locationManager != null && gnssStatusCallback != null) {
                app.locationManager.unregisterGnssStatusCallback(gnssStatusCallback);
                gnssStatusCallback = null;
            }
        } catch (Exception ex) {
            app.logException(ex);
        }
        if (handler != null) {
            handler.removeCallbacks(checkRunnable);
            handler.removeCallbacks(notificationRetry);
        }
        if (periodicTimer != null) periodicTimer.cancel();
        if (prostoiTimer != null) prostoiTimer.cancel();
        isRunning = false;


        removeOverlay();
    }

    /**
     * Only the first-fix event changes state: the fix and signal flags are set and the lost-period
     * counter is reset.
     */
    @Override
    public final void onGpsStatusChanged(int event) {

        switch (event) {
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                gpsFix = true;
                gpsSignal = true;
                gpsLostPeriods = 0;
                break;
            case GpsStatus.GPS_EVENT_STARTED:
                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                break;
        }

    }

    /**
     * GPS fixes arrive here as neither offline nor first.
     */
    @Override
    public final void onLocationChanged(Location location) {
        handleLocation(location, false, false);
    }

    /**
     * Records that GPS was turned off and, with logging on, reports it to the server.
     */
    @Override
    public final void onProviderDisabled(String provider) {
        if (provider.equals(LocationManager.GPS_PROVIDER)) {
            gpsEnabled = false;

            if (app.isLoggingEnabled()) {
                app.sendCommand("05:gps_disabled");
            }
        }
    }

    /**
     * When GPS comes back and location updates never started (locationPermitted false), the start
     * is tried again.
     */
    @Override
    public final void onProviderEnabled(String provider) {

        if (provider.equals(LocationManager.GPS_PROVIDER)) {
            gpsEnabled = true;


            if (app.isLoggingEnabled()) {
                app.sendCommand("05:gps_enabled");
            }
            if (!locationPermitted) {
                startGpsUpdates();
            }
        }
    }

    /**
     * Each start command resets the retry counter and makes sure the service is in the foreground.
     * START_STICKY has the system recreate the service after it is killed, and onCreate then
     * restores the meter.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        startAttempts = 0;
        startForegroundNotification();
        return START_STICKY; // Перезапустить службу, если она будет остановлена
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null; // Не нужно привязываться к службе
    }

    /**
     * Status changes have no effect.
     */
    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
                try {
                    if (provider.equals(LocationManager.GPS_PROVIDER)) {
                        long now = System.currentTimeMillis();
                    }
                } catch (Exception ex) {
                    app.logException(ex);
                }
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                try {
                    if (provider.equals(LocationManager.GPS_PROVIDER)) {
                        long now = System.currentTimeMillis();
                    }
                } catch (Exception ex) {
                    app.logException(ex);
                }
                break;
            case LocationProvider.AVAILABLE:
                try {
                    if (provider.equals(LocationManager.GPS_PROVIDER)) {
                        long now = System.currentTimeMillis();
                    }
                } catch (Exception ex) {
                    app.logException(ex);
                }
                break;
        }
    }

    /**
     * Registers the GPS listener (1 000 ms, 0 m) plus the network listener, replacing any earlier
     * GNSS status and measurements callbacks. Without fine-location permission it opens the
     * permission screen and returns false; without a GPS provider it also returns false. An
     * exception after the permission check is logged, and true is still returned.
     */
    public final boolean startGpsUpdates() {
        try {
            if (!app.hasPermission(app.mainActivity, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                Intent checkForPermission = new Intent(app, CheckStoragePermissionsActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity
                // context such as this service.
                checkForPermission.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // started from the service's context
                app.startActivity(checkForPermission);
                return false;
            }
            listenerSelf = this;
            app.locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

            {
                if (app.locationManager != null) {
                    if (gnssStatusCallback != null) {
                        app.locationManager.unregisterGnssStatusCallback(gnssStatusCallback);
                        gnssStatusCallback = null;
                    }
                    if (gnssStatusCallback == null) {
                        gnssStatusCallback = new GnssSatelliteCallback(this);
                    }

                    app.locationManager.registerGnssStatusCallback(gnssStatusCallback);
                }

                LocationManager locationManager = app.locationManager;
                if (locationManager != null) {
                    // The measurements callback is kept in a static field so any later call, or
                    // onDestroy, can unregister the one that is currently registered.
                    GnssMeasurementsListener oldCallback = GnssHelper.measurementsCallback;
                    if (oldCallback != null) {
                        try {
                            locationManager.unregisterGnssMeasurementsCallback(oldCallback);
                        } catch (Throwable e) {
                            ActionBarHost.createFailure(e);
                        }
                        GnssHelper.measurementsCallback = null;
                    }
                    GnssMeasurementsListener measurementsListener = new GnssMeasurementsListener();
                    Object registered;
                    try {
                        registered = locationManager.registerGnssMeasurementsCallback(measurementsListener, handler);
                    } catch (Throwable e) {
                        registered = ActionBarHost.createFailure(e);
                    }
                    // registerGnssMeasurementsCallback returns a Boolean; a thrown error becomes a
                    // FailureResult2 and counts as false. The listener is kept only when
                    // registration succeeded.
                    if ((Boolean) (registered instanceof FailureResult2 ? Boolean.FALSE : registered)) {
                        GnssHelper.measurementsCallback = measurementsListener;
                    }
                }
            }
            restoreDriverStatus();
            List<String> providers = app.locationManager.getProviders(false);
            boolean GPS_ENABLE = false;
            for (int i = 0; i < providers.size(); i++) {

                if (providers.get(i).equals(LocationManager.GPS_PROVIDER))
                    GPS_ENABLE = true;

                String provider = providers.get(i);

            }
            if (!app.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                gpsEnabled = false;

            if (!GPS_ENABLE) return false;

            app.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listenerSelf);
            // дополнительно слушаем сетевой провайдер
            requestNetworkLocation();
        } catch (Exception ex) {
            app.logException(ex);
        }
        return true;
    }


    /**
     * Builds a new reverse detector from the reverse_detector preferences, with defaults of 10 000
     * ms to confirm, 20 m distance change, 1.4 m/s minimum speed and a Kalman noise of 1.0. The
     * previous detector and its state are replaced, so callers restore or re-anchor it afterwards.
     */
    public final void loadDetectorPrefs() {
        prefs = getSharedPreferences("reverse_detector", MODE_PRIVATE);
        DetectorConfig config = new DetectorConfig();

        config.reverseConfirmMs = prefs.getLong("reverseConfirmTimeMs", 10000);
        config.distanceThreshold = prefs.getFloat("minDistanceChangeMeters", 20f);
        config.minSpeed = prefs.getFloat("minSpeedMs", 1.4f);
        config.kalmanNoise = prefs.getFloat("kalmanQ", 1.0f);
        prefs.getFloat("kalmanR", 5.0f);
        reverseDetector = new ReverseTrendTracker(app, config, new AppHolder(3, this));
    }

}
