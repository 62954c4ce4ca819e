package telsanix.activity.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static telsanix.driver.StubServer.waitFor;

import android.location.Location;
import android.widget.Button;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.maplibre.android.geometry.LatLng;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import sidemenu.SidemenuSampleActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.driver.RealTabs;
import telsanix.driver.StubServer;

/** The orders' map tab of the main screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class, RealTabs.Manager.class})
public class MapOrdersTabTest {
    StubServer server;
    OsmandApplication app;
    SidemenuSampleActivity main;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        app = (OsmandApplication) RuntimeEnvironment.getApplication();
        Location here = new Location("gps");
        here.setLatitude(55.75);
        here.setLongitude(37.61);
        app.gpsListener.updateLocation(here);
        main = server.addDriverAndLogIn(app, "+79001112233", "secret").get();
    }

    @After
    public void stop() {
        app.disconnect();
        server.close();
    }

    @Test
    public void mapTabCentresOnTheDriverShowsASentOrderAndTakesIt() throws Exception {
        main.selectTab("MapOrders");
        MapInfoListOrderActivityOSM map = MapInfoListOrderActivityOSM.instance;
        assertEquals(new LatLng(55.75, 37.61), map.mapView.getCenter());

        JSONObject order = new JSONObject(server.admin("/admin/order", "street=Lenina&number=5&coord_x=37.6&coord_y=55.7"));
        String id = order.getString("id_order");
        JSONArray addresses = order.getJSONArray("addresses");
        addresses.getJSONObject(0).put("side", 1);
        JSONObject shown = new JSONObject().put("order_id", id).put("firma", order.getString("firma"))
                .put("tariff", "300").put("order_length", "2.5 km").put("addresses", addresses.toString())
                .put("options", "").put("date_preorder", "").put("points", "[[37.6,55.7],[37.62,55.72]]");
        server.admin("/admin/send", "phone=%2B79001112233&line=" + URLEncoder.encode("map_orders:" + shown, "UTF-8"));
        waitFor(() -> map.orderMarkers.size() == 1 && map.routeLine != null);
        assertEquals(new LatLng(55.7, 37.6), ((unnamed.MapMarker) map.orderMarkers.get(0)).position);
        assertTrue(map.mapView.polylines.contains(map.routeLine));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the camera is fitted to the route 100 ms later
        assertEquals(55.71, map.mapView.getCenter().getLatitude(), 1e-6);
        assertEquals(37.61, map.mapView.getCenter().getLongitude(), 1e-6);

        String take = app.getLocalizedString(R.string.take_the_order).toUpperCase();
        for (Button button : map.buttons)
            if (button.getText().toString().toUpperCase().endsWith(take))
                button.performClick();
        waitFor(() -> server.admin("/admin/log?phone=79001112233", null).contains("05:get;" + id + ";"));
        waitFor(() -> new JSONObject(server.admin("/admin/state", null)).getJSONObject("orders").getJSONObject(id).getString("state").equals("accepted"));
        assertTrue(map.orderMarkers.isEmpty());
    }

    @Test
    public void freeOrdersFromTheServerShowAsMarkersOnTheMapTabAndOneIsTakenFromItsMarker() throws Exception {
        server.admin("/admin/square", "name=Center&lat=55.7&lon=37.6&r_km=5");
        String id = new JSONObject(server.admin("/admin/order", "street=Lenina&number=5&square=Center&lat=55.7&lon=37.6")).getString("id_order");
        app.sendCommand("getorders:Center"); // what a tap on the square sends (SquareActivityTest)
        waitFor(() -> app.orders.containsKey(id));
        main.selectTab("MapOrders");
        MapInfoListOrderActivityOSM map = MapInfoListOrderActivityOSM.instance;
        assertEquals(1, map.pointMarkers.size());
        unnamed.MapMarker marker = (unnamed.MapMarker) map.pointMarkers.get(0);
        assertEquals(new LatLng(55.7, 37.6), marker.position);
        assertTrue(map.mapView.markers.contains(marker));

        marker.listener.matches(marker); // the driver taps the order's marker
        String take = app.getLocalizedString(R.string.take_the_order).toUpperCase();
        for (Button button : map.buttons)
            if (button.getText().toString().toUpperCase().endsWith(take))
                button.performClick();
        waitFor(() -> new JSONObject(server.admin("/admin/state", null)).getJSONObject("orders").getJSONObject(id).getString("state").equals("accepted"));
    }

    @Test
    public void mapTypeChosenOnTheMapTabLoadsItsTiles() throws Exception {
        server.admin("/admin/param", "name=map_list_for_driver&value=" + URLEncoder.encode("[\"OSM\",\"GOOGLE-SAT\"]", "UTF-8"));
        waitFor(() -> app.getSetting("map_list_for_driver").contains("GOOGLE-SAT"));
        main.selectTab("MapOrders");
        MapInfoListOrderActivityOSM map = MapInfoListOrderActivityOSM.instance;
        map.onContextItemSelected(new RoboMenuItem(1)); // the map type menu's second row
        ShadowLooper.idleMainLooper();
        assertEquals("GOOGLE-SAT", app.getSetting("mapType_driver"));
        assertTrue(map.mapView.mapLibreMap.styleBuilder.getJson().contains("lyrs=s"));
    }

    @Test
    public void favouriteDistrictFromTheServerShowsOnTheMapTab() throws Exception {
        server.admin("/admin/param", "name=p_favorite_area&value=" + URLEncoder.encode("(37.6,55.7)", "UTF-8"));
        server.admin("/admin/param", "name=radius_favorite_area&value=500");
        waitFor(() -> app.getSetting("radius_favorite_area").equals("500"));
        main.selectTab("MapOrders");
        MapInfoListOrderActivityOSM map = MapInfoListOrderActivityOSM.instance;
        assertEquals(2, map.favoriteArea.size()); // the district and its centre
        assertTrue(map.mapView.polygons.containsAll(map.favoriteArea));
    }
}
