package telsanix.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowLooper;

import sidemenu.SidemenuSampleActivity;
import telsanix.activity.ordermenu.TaxometrActivity;
import telsanix.activity.tab.Worksheet;

/**
 * The taximeter service: GPS fixes through the location manager, the meter of an order, its screen.
 * The service's package is instrumented so that its clock follows the looper's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"telsanix.driver", "unnamed"})
public class TaximeterTest {
    OsmandApplication app;
    LocationManager locationManager;

    @Before
    public void setUp() {
        app = (OsmandApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.startLocationService(); // as the main screen does before it starts the service
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The meter's init string (as the older meter screen built it): minimum 100, 20 a km, the order 77. */
    static String[] tariff() {
        String[] params = new String[60];
        Arrays.fill(params, "0");
        params[0] = "100";
        params[1] = "20";
        params[7] = "5";
        params[14] = "77";
        params[58] = "";
        return params;
    }

    void fix(double lat, double lon, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setSpeed(speed);
        location.setAccuracy(5);
        location.setTime(ShadowSystem.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    /** The order 77 at 20 a km: ten fixes 222 m and 30 s apart. */
    AdditionService drive(ServiceController<AdditionService> controller) {
        AdditionService service = controller.get();
        service.applyTaxometrParams(tariff());
        return trip(service);
    }

    AdditionService trip(AdditionService service) {
        fix(55.75, 37.60, 10);
        for (int i = 1; i <= 10; i++) {
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
            fix(55.75 + i * 0.002, 37.60, 10);
        }
        return service;
    }

    /** The driver starts the meter on the screen and confirms it: the firm's tariff (100 minimum, 20 a km) comes from the server. */
    @Test
    public void meterCountsDistanceAndShowsPrice() throws Exception {
        AdditionService service = Robolectric.buildService(AdditionService.class).create().get();
        TaxometrActivity screen = Robolectric.buildActivity(TaxometrActivity.class).setup().get();
        try (StubServer server = StubServer.start()) {
            server.pointApp(app);
            fix(55.75, 37.60, 10); // the meter starts on a fix
            screen.findViewById(R.id.start_taxometr).performClick();
            // The driver is asked first (TaskRunnable2 kind 15) and starts it.
            StubServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals(0, service.startCalcPrice);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            for (long end = System.currentTimeMillis() + 10000; service.startCalcPrice == 0 && System.currentTimeMillis() < end; Thread.sleep(50))
                ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        trip(service);
        screen = Robolectric.buildActivity(TaxometrActivity.class).setup().get();
        assertEquals(2226.7, service.distanceSumm, 0.1);
        assertEquals("44.5", screen.costText.getText().toString());
        // The sum on the screen holds the minimum 100 besides the distance.
        assertEquals("145.0", screen.sumText.getText().toString());
    }

    /**
     * Standing past the jam interval (0 s here) is charged by the hour, the first standing fix still by distance:
     * 600 an hour until the time part passes 4, then 1200.
     */
    @Test
    public void standingIsChargedByTheHour() {
        AdditionService service = Robolectric.buildService(AdditionService.class).create().get();
        String[] tariff = tariff();
        tariff[2] = "600";
        tariff[15] = "4";
        tariff[16] = "1200";
        service.applyTaxometrParams(tariff);
        fix(55.75, 37.60, 0);
        for (int i = 1; i <= 3; i++) {
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
            fix(55.75, 37.60, 0);
        }
        assertEquals(5 + 10, app.priceT, 1e-6);
        TaxometrActivity screen = Robolectric.buildActivity(TaxometrActivity.class).setup().get();
        assertEquals("115.0", screen.sumText.getText().toString());
    }

    /** Past the tariff boundary (1000 m in the city) a segment is charged at the rate after it, 40 instead of 20 a km. */
    @Test
    public void rateChangesPastTheBoundary() {
        AdditionService service = Robolectric.buildService(AdditionService.class).create().get();
        String[] tariff = tariff();
        tariff[24] = "1000";
        tariff[25] = "40";
        service.applyTaxometrParams(tariff);
        trip(service);
        // Four segments of 222.7 m at 20, six (from the one crossing 1000 m) at 40.
        assertEquals(4 * 222.67 * 0.02 + 6 * 222.67 * 0.04, app.priceS, 0.01);
    }

    /** The floating price ("Popup widget" on in the settings) needs an SMS phone, which nothing in the tree sets
     * (README): the overlay stays off while the meter runs, and the GPRS tab gets the price. */
    @Test
    public void overlayWaitsForAnSmsPhone() {
        ShadowSettings.setCanDrawOverlays(true);
        popupWidget(true);
        Worksheet tab = Robolectric.buildActivity(Worksheet.class).setup().get();
        AdditionService service = drive(Robolectric.buildService(AdditionService.class).create());
        assertTrue(service.overlayView == null || !service.overlayView.isAttachedToWindow());
        assertEquals("145.0", Worksheet.getPriceButton(tab).getText().toString());
    }

    /** The driver's switch as the settings screen leaves it. */
    void popupWidget(boolean on) {
        app.settings().edit().putBoolean(app.getString(R.string.popup_widget), on).commit();
        app.applySettings();
    }

    @Test
    public void meterComesBackAfterRestart() {
        ServiceController<AdditionService> controller = Robolectric.buildService(AdditionService.class).create();
        drive(controller);
        controller.destroy();
        // A new process: the application's meter fields start empty.
        app.timeSumm = 0;
        app.distanceSumm = 0;
        AdditionService restarted = Robolectric.buildService(AdditionService.class).create().get();
        assertEquals(1, restarted.startCalcPrice);
        assertEquals(2226.7, restarted.distanceSumm, 0.1);
        // The screen shows the restored trip: ten 30 s segments are 5 minutes.
        TaxometrActivity screen = Robolectric.buildActivity(TaxometrActivity.class).setup().get();
        assertEquals("5", screen.textView2.getText().toString());
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        fix(55.772, 37.60, 10);
        assertEquals(2226.7 + 222.6, restarted.distanceSumm, 0.5);
        // The meter's reset for the next order clears the trip's minutes on the screen too.
        restarted.resetTaxometr3();
        screen = Robolectric.buildActivity(TaxometrActivity.class).setup().get();
        assertEquals("0", screen.textView2.getText().toString());
    }

    @Test
    public void jumpIsNotCharged() {
        AdditionService service = drive(Robolectric.buildService(AdditionService.class).create());
        double before = service.distanceSumm;
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        fix(56.5, 37.60, 10);
        for (int i = 1; i <= 2; i++) {
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
            fix(55.77 + i * 0.0001, 37.60, 10);
        }
        assertEquals(before, service.distanceSumm, 0.001);
    }

    /** With the spoof check set to drop (mode 2), an impossible fix (over 90 m/s) never reaches the service; a spike does (above). */
    @Test
    public void spoofedFixIsDropped() {
        app.putSetting("gnss_spoof_mode", "2");
        AdditionService service = drive(Robolectric.buildService(AdditionService.class).create());
        Location last = service.lastLocation;
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        fix(55.7202, 37.60, 100);
        assertTrue(app.locationConfig.isSpoofed());
        assertEquals(last, service.lastLocation);
    }

    /** The GPS status reaches the main screen: satellites in view / used in the fix, 2 used of 4 being no fix. */
    @Test
    public void satellitesAreShownOnTheMainScreen() {
        SidemenuSampleActivity main = Robolectric.buildActivity(SidemenuSampleActivity.class).setup().get();
        Robolectric.buildService(AdditionService.class).create();
        GnssStatus.Builder status = new GnssStatus.Builder();
        for (int i = 1; i <= 4; i++)
            status.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30, 45, 90, true, true, i <= 2, false, 0, false, 0);
        shadowOf(locationManager).simulateGnssStatus(status.build());
        ShadowLooper.idleMainLooper();
        assertEquals("Satellite:4/2", main.satelliteLine.getText().toString());
    }

    @Test
    public void lostGpsIsNoticed() {
        AdditionService service = drive(Robolectric.buildService(AdditionService.class).create());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(service.gpsLost);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(service.gpsLost);
        fix(55.771, 37.60, 10); // the fix returns
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(service.gpsLost);
    }
}
