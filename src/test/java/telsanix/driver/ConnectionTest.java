package telsanix.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import sidemenu.SidemenuSampleActivity;

/** The line to the firm's line server, opened by the main screen, against stubs/server/server.py. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    static final String PHONE = "+79001112233";
    StubServer server;
    OsmandApplication app;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        server.admin("/admin/driver", "phone=%2B79001112233&pass=secret");
        app = (OsmandApplication) RuntimeEnvironment.getApplication();
        server.pointApp(app);
        app.saveCredentials(PHONE, "secret", true);
        Robolectric.buildActivity(SidemenuSampleActivity.class).setup();
        waitFor(() -> app.isOnline() && received().length() > 0);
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

    interface Check { boolean ok() throws Exception; }

    static void waitFor(Check check) throws Exception {
        for (int i = 0; i < 100 && !check.ok(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue(check.ok());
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
