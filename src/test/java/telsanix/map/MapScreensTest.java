package telsanix.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telsanix.driver.StubServer.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.maplibre.android.geometry.LatLng;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import sidemenu.SidemenuSampleActivity;
import telsanix.activity.leftmenu.MapWithDrivers;
import telsanix.activity.rightmenu.goHomeActivity;
import telsanix.activity.rightmenu.goRaionActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.driver.StubServer;
import unnamed.MapMarker;

/** The map screens against stubs/server/server.py; a map tap stands for the renderer's click. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {
    StubServer server;
    OsmandApplication app;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        app = (OsmandApplication) RuntimeEnvironment.getApplication();
        server.addDriver(app, "+79001112233", "secret");
    }

    @After
    public void stop() {
        server.close();
        app.disconnect();
    }

    void connect() throws Exception {
        StubServer.openMain(app);
    }

    String received() throws Exception {
        return new JSONObject(server.admin("/admin/log?phone=79001112233", null)).getJSONArray("rx").toString();
    }

    @Test
    public void driversMapShowsTheDriversOnline() throws Exception {
        server.admin("/admin/driver", "phone=%2B79005556677&pass=x&poz=12");
        try (Socket other = new Socket("127.0.0.1", server.tcpPort)) {
            OutputStream out = other.getOutputStream();
            out.write("+79005556677:x:1:1\n00;(30.25,59.95);0;0\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            waitFor(() -> server.admin("/clientService/getBortJSON.php", null).contains("59.95"));
            MapWithDrivers screen = Robolectric.buildActivity(MapWithDrivers.class).setup().get();
            waitFor(() -> screen.mapView.markers.size() == 1);
            MapMarker marker = (MapMarker) screen.mapView.markers.get(0);
            assertEquals(new LatLng(59.95, 30.25), marker.position);
            assertEquals("12", marker.message);
        }
    }

    @Test
    public void goHomeSendsTheDrawnPolygon() throws Exception {
        connect();
        goHomeActivity screen = Robolectric.buildActivity(goHomeActivity.class).setup().get();
        screen.onClickEdit(null);
        screen.mapView.onMapTapListener.onLongPress(new LatLng(59.9, 30.1));
        screen.mapView.onMapTapListener.onLongPress(new LatLng(59.9, 30.2));
        screen.mapView.onMapTapListener.onLongPress(new LatLng(59.8, 30.2));
        assertEquals(1, screen.mapView.polygons.size());
        screen.buttonOkOnClick(null);
        assertTrue(screen.isFinishing());
        waitFor(() -> received().contains("hochu_domoi_pol=((30.1,59.9),(30.2,59.9),(30.2,59.8))"));
    }

    @Test
    public void goHomeWithNoPointIsRefused() throws Exception {
        connect();
        goHomeActivity screen = Robolectric.buildActivity(goHomeActivity.class).setup().get();
        screen.onClickEdit(null);
        screen.buttonOkOnClick(null);
        assertFalse(screen.isFinishing());
        assertEquals(app.getString(R.string.go_point), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(received().contains("hochu_domoi_pol"));
    }

    @Test
    public void goRaionReturnsTheChosenDistrict() throws Exception {
        connect();
        Intent intent = new Intent(app, goRaionActivity.class).putExtra("radius", "500")
                .putExtra("id_bonus", "7").putExtra("command", "buy");
        goRaionActivity screen = Robolectric.buildActivity(goRaionActivity.class, intent).setup().get();
        screen.mapView.onMapTapListener.onLongPress(new LatLng(59.9, 30.1));
        assertEquals(2, screen.mapView.polygons.size());
        screen.buttonOkOnClick(null);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("7", shadowOf(screen).getResultIntent().getStringExtra("id_bonus"));
        String[] district = app.getSetting("favorite_district").split(",");
        assertEquals(30.1, Double.parseDouble(district[0]), 1e-4);
        assertEquals(59.9, Double.parseDouble(district[1]), 1e-4);
        waitFor(() -> received().contains("favorite_area=" + app.getSetting("favorite_district")));
    }

    @Test
    public void navigatorMenuOpensTheChosenNavigator() throws Exception {
        SidemenuSampleActivity main = StubServer.openMain(app).get();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_navi", "Google").commit();
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=0.0,0.0&mode=d")).setPackage("com.google.android.apps.maps");
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "com.google.android.apps.maps";
        maps.activityInfo.name = "Maps";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(route, maps);
        main.showSideMenuActions();
        main.actionMenu.listener.onItemSelected(6); // "Navigator"
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(route.getData(), started.getData());
        assertEquals("com.google.android.apps.maps", started.getPackage());
    }
}
