package telsanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static telsanix.driver.StubServer.waitFor;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telsanix.driver.OsmandApplication;
import telsanix.driver.StubServer;

/** The offer screen: its accept button takes the order at the server. */
@RunWith(RobolectricTestRunner.class)
public class ViewOrderDialogActivityTest {
    StubServer server;
    OsmandApplication app;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        app = (OsmandApplication) RuntimeEnvironment.getApplication();
        server.addDriverAndLogIn(app, "+79001112233", "secret");
    }

    @After
    public void stop() {
        app.disconnect();
        server.close();
    }

    @Test
    public void offerIsAccepted() throws Exception {
        String id = new JSONObject(server.admin("/admin/order", "street=Lenina&number=5&offer=%2B79001112233")).getString("id_order");
        // The extras Worksheet.startOrderActivity gives the offer that the server sent.
        Intent offer = new Intent(app, ViewOrderDialogActivity.class).putExtra("text", "Lenina 5")
                .putExtra("textbutton", new String[]{"Принять:prinyat=" + id, "Отказ:otkaz=" + id})
                .putExtra("time", "15000:otkaz=" + id).putExtra("cena", "").putExtra("distance", "")
                .putExtra("gotoLat", "55.7").putExtra("gotoLon", "37.6");
        ViewOrderDialogActivity screen = Robolectric.buildActivity(ViewOrderDialogActivity.class, offer).setup().get();
        for (android.widget.Button button : screen.buttons)
            if (button.getText().toString().toLowerCase().contains("принять"))
                button.performClick();
        assertTrue(screen.isFinishing());
        waitFor(() -> new JSONObject(server.admin("/admin/state", null)).getJSONObject("orders")
                .getJSONObject(id).getString("state").equals("accepted"));
    }
}
