package telsanix.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.location.Location;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/** The older map screens of the first commit open (nothing in the app starts them). */
@RunWith(RobolectricTestRunner.class)
public class OldMapScreensTest {

    @Test
    public void oldOrderAndOfferMapsOpen() {
        OsmandApplication app = (OsmandApplication) RuntimeEnvironment.getApplication();
        Location here = new Location("gps");
        here.setLatitude(55.75);
        here.setLongitude(37.61);
        app.gpsListener.updateLocation(here);
        ActivityController<MapInfoOrderActivity> c = Robolectric.buildActivity(MapInfoOrderActivity.class).setup();
        MapInfoOrderActivity map = c.get();
        assertEquals(55.75, map.mapController.position.getLat(), 1e-9);
        assertEquals(15f, map.mapController.getZoomCurrent(), 0f);
        assertEquals("map", map.mapController.currentLayer.requestName);
        c.pause().stop().destroy();

        Intent offer = new Intent(app, CarMapActivity.class).putExtra("text", "Lenina 5").putExtra("cena", "300")
                .putExtra("distance", "2 km").putExtra("time", "30000").putExtra("textbutton1", "Take:get&12")
                .putExtra("textbutton2", "Decline:otkaz");
        ActivityController<CarMapActivity> o = Robolectric.buildActivity(CarMapActivity.class, offer).setup();
        assertEquals("Lenina 5", ((TextView) o.get().findViewById(R.id.tochka1)).getText().toString());
        assertEquals("Take", ((Button) o.get().findViewById(R.id.buttonBeru)).getText().toString());
        assertEquals(55.75, ((ru.yandex.yandexmapkit.MapView) o.get().findViewById(R.id.map)).getMapController().position.getLat(), 1e-9);
        o.pause().stop().destroy();

        ActivityController<telsanix.activity.unused.ViewOrderActivity> v = Robolectric.buildActivity(
                telsanix.activity.unused.ViewOrderActivity.class, offer.putExtra("gotoLat", "55.7").putExtra("gotoLon", "37.6")).setup();
        assertEquals("Lenina 5", ((TextView) v.get().findViewById(R.id.tochka1)).getText().toString());
        assertEquals(55.7, v.get().mapController.position.getLat(), 1e-9);
        assertEquals(2, v.get().overlay.getOverlayItems().size()); // the order's point and the car
        v.pause().stop().destroy();
    }
}
