package telsanix.spectehnika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static telsanix.driver.StubServer.waitFor;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.maplibre.android.geometry.LatLng;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.driver.StubServer;
import telsanix.map.DriverMapView;

/** Picking the order's point: a tap on the map, or the street search. */
@RunWith(RobolectricTestRunner.class)
public class OrderPointTest {
    private StubServer server;
    private OsmandApplication app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.admin("/admin/address", "city=Town&street=Lenina&number=5&lat=55.7&lon=37.6");
        app = (OsmandApplication) RuntimeEnvironment.getApplication();
        server.pointApp(app);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private Intent hu(Class<?> screen) {
        return new Intent(app, screen).putExtra("hu", "1");
    }

    @Test
    public void mapTapLooksUpTheAddress() throws Exception {
        MapMyLocationChangeActivityOSM a = Robolectric.buildActivity(MapMyLocationChangeActivityOSM.class,
                hu(MapMyLocationChangeActivityOSM.class)).setup().get();
        DriverMapView map = a.findViewById(R.id.mapview);
        double zoom = map.getZoom();
        a.onClickButtonZoomIn(null);
        assertEquals(zoom + 1, map.getZoom(), 0);
        map.onMapTapListener.onLongPress(new LatLng(55.7, 37.6));
        EditText search = a.findViewById(R.id.searchTextView);
        waitFor(() -> search.getText().toString().equals("Town, Lenina, 5"));
        assertTrue(app.getSetting("tochka1").contains("textpoint"));
        a.buttonReadyOnClick(null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void mapTapWithNoAnswerKeepsThePointsCoordinates() throws Exception {
        MapMyLocationChangeActivityOSM a = Robolectric.buildActivity(MapMyLocationChangeActivityOSM.class,
                hu(MapMyLocationChangeActivityOSM.class)).setup().get();
        app.putSetting("webServer", "127.0.0.1:1"); // no server, and no local geocoder: the point keeps its (short) coordinates
        app.applyServerSettings();
        ((DriverMapView) a.findViewById(R.id.mapview)).onMapTapListener.onLongPress(new LatLng(55.7, 37.6));
        waitFor(() -> app.getSetting("tochka1").contains("\"street\":\"37.6;55.7\""));
    }

    @Test
    public void streetSearchListsTheServersAddresses() throws Exception {
        OrderAdressActivity a = Robolectric.buildActivity(OrderAdressActivity.class, hu(OrderAdressActivity.class)).setup().get();
        ((EditText) a.findViewById(R.id.autoCompleteTextViewSearch)).setText("Len");
        ListView list = a.findViewById(R.id.AdresslistView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Откуда", ((TextView) a.findViewById(R.id.headerTextView)).getText().toString());
    }
}
