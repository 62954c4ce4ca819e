package telsanix.driver;

import static org.junit.Assert.assertEquals;
import static telsanix.driver.StubServer.waitFor;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** The line to the firm's line server, opened by the main screen, against stubs/server/server.py. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    static final String PHONE = "+79001112233";
    StubServer server;
    OsmandApplication app;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        app = (OsmandApplication) RuntimeEnvironment.getApplication();
        server.addDriverAndLogIn(app, PHONE, "secret");
        waitFor(() -> received().length() > 0);
    }

    @After
    public void stop() {
        app.disconnect();
        server.close();
    }

    JSONArray received() throws Exception {
        return new JSONObject(server.admin("/admin/log?phone=79001112233", null)).getJSONArray("rx");
    }

    JSONObject driver() throws Exception {
        return new JSONObject(server.admin("/admin/state", null)).getJSONObject("drivers").getJSONObject("79001112233");
    }

    @Test
    public void firstLineIsTheLogin() throws Exception {
        String[] login = received().getJSONArray(0).getString(1).split(":");
        assertEquals(4, login.length);
        assertEquals(PHONE, login[0]);
        assertEquals("secret", login[1]);
        assertEquals(app.versionName, login[3]);
    }

    @Test
    public void offerReachesTheOrderDialog() throws Exception {
        String id = new JSONObject(server.admin("/admin/order", "street=Lenina&number=5&offer=%2B79001112233")).getString("id_order");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("offered", new JSONObject(server.admin("/admin/state", null)).getJSONObject("orders")
                .getJSONObject(id).getString("state"));
    }

    @Test
    public void statusChangeReachesTheServer() throws Exception {
        app.sendCommand("04:busy");
        waitFor(() -> driver().getString("status").equals("busy"));
        waitFor(() -> "ЗАНЯТ".equals(app.statusText)); // the server's status line, shown in its colour
        assertEquals(Color.parseColor(app.statusColor), app.sidemenuActivity.statusView.getCurrentTextColor());
    }

    @Test
    public void commandsGivenOfflineGoOutAfterReconnect() throws Exception {
        server.admin("/admin/drop", "phone=%2B79001112233");
        waitFor(() -> !app.isOnline());
        app.sendCommand("04:busy");
        app.sendCommand("05:mes=back soon");
        waitFor(() -> received().toString().contains("crypt:05:mes=back soon"));
        assertEquals("busy", driver().getString("status"));
    }
}
