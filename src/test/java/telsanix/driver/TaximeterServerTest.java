package telsanix.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static telsanix.driver.StubServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import telsanix.activity.ordermenu.TaxometrActivity;
import unnamed.AppWorker;

/** What the GPS service and the meter screen send to the firm's servers (stubs/server/server.py). */
@RunWith(RobolectricTestRunner.class)
public class TaximeterServerTest {
    StubServer server;
    OsmandApplication app;
    LocationManager locationManager;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        app = (OsmandApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        server.addDriver(app, "+79001112233", "secret");
        app.startLocationService(); // as the main screen does before it starts the service
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Without the main screen the service itself opens the line.
        Robolectric.buildService(AdditionService.class).create();
        waitFor(() -> app.isOnline() && received().contains("+79001112233:"));
    }

    @After
    public void stop() {
        app.disconnect();
        server.close();
    }

    String received() throws Exception {
        return new JSONObject(server.admin("/admin/log?phone=79001112233", null)).getJSONArray("rx").toString();
    }

    @Test
    public void fixReachesTheServer() throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(55.75);
        location.setLongitude(37.6);
        location.setSpeed(10);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        waitFor(() -> received().contains("00;(37.6,55.75);10.0;"));
    }

    /** The meter's menu: stop ends the driver's own trip and says so to the server, and start begins a new one. */
    @Test
    public void meterMenuStopsTheTripAndStartsANewOne() throws Exception {
        fixReachesTheServer();
        TaxometrActivity screen = Robolectric.buildActivity(TaxometrActivity.class).setup().get();
        shadowOf(screen).clickMenuItem(103);
        confirmStart();
        shadowOf(screen).clickMenuItem(104);
        assertEquals(0, app.additionService.startCalcPrice);
        waitFor(() -> received().contains("\"05:end_trip:0\"")); // the end of the order (app.endOrder) goes with it: none is taken
        shadowOf(screen).clickMenuItem(103);
        confirmStart();
    }

    /** The driver says yes to the start (TaskRunnable2 kind 15), and the meter runs. */
    private void confirmStart() throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> app.additionService.startCalcPrice == 1);
    }

    @Test
    public void sosLongPressSendsItsLine() throws Exception {
        app.putSetting("allow_long_press_sos", "1");
        TaxometrActivity screen = Robolectric.buildActivity(TaxometrActivity.class).setup().get();
        assertTrue(screen.findViewById(R.id.LinearLayoutTaxometr).performLongClick());
        waitFor(() -> received().contains("03:sos"));
    }

    @Test
    public void trackRowsReachTheServer() throws Exception {
        app.sendTrackPoint("77", "2026-01-02 10:00:00", "37.6,55.75", "price=120");
        new AppWorker(9, app).join(10000);
        JSONArray tracks = new JSONObject(server.admin("/admin/state", null)).getJSONArray("tracks");
        assertTrue(tracks.toString().contains("77;2026-01-02 10:00:00;37.6,55.75;price=120"));
    }
}
