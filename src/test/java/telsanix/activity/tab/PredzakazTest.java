package telsanix.activity.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telsanix.driver.StubServer.waitFor;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import telsanix.activity.WebViewActivitySostav;
import telsanix.activity.ordermenu.InfoOrderActivityOSM;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.driver.RealTabs;
import telsanix.driver.StubServer;

/** The pre-order tab against the stand-in server: the server's pre-order is listed, its menu opens the content page and the order's info and sends its button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class, RealTabs.Manager.class})
public class PredzakazTest {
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

    /** Chooses the menu row titled title in the action menu the list row opened. */
    static void choose(String title) {
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView rows = menu.getListView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            if (((TextView) rows.getAdapter().getView(i, null, rows)).getText().toString().equals(title))
                shadowOf(rows).performItemClick(i);
    }

    @Test
    public void serverPreOrderIsListedItsPageOpensAndItsButtonIsSent() throws Exception {
        myPredzakazActivity tab = myPredzakazActivity.instance;
        String id = new JSONObject(server.admin("/admin/order", "street=Lenina&number=5&dt_pre_order=2026-12-17+09:00&predz=%2B79001112233")).getString("id_order");
        waitFor(() -> tab.listView.getAdapter() != null && tab.listView.getAdapter().getCount() == 1);
        assertEquals(0, tab.listView.getVisibility());
        shadowOf(tab.listView).performItemClick(0);
        choose(app.getLocalizedString(telsanix.driver.R.string.sostav));
        Intent page = shadowOf(app).getNextStartedActivity();
        WebViewActivitySostav sostav = Robolectric.buildActivity(WebViewActivitySostav.class, page).setup().get();
        String url = shadowOf(sostav.webView).getLastLoadedUrl();
        assertTrue(url, url.contains("/appFrame/viewOrderDetail?orderId=" + id + "&token=ws"));
        shadowOf(tab.listView).performItemClick(0);
        choose("Отказаться");
        waitFor(() -> server.admin("/admin/log?phone=79001112233", null).contains("otkaz_predz"));
        waitFor(() -> tab.listView.getAdapter().getCount() == 0);
    }

    /** The pre-order menu's map item asks the server for the order, whose answer opens the order's info screen. */
    @Test
    public void mapItemOpensTheOrdersInfo() throws Exception {
        server.admin("/admin/param", "name=map_list_for_driver&value=" + URLEncoder.encode("[\"OSM\",\"GOOGLE-SAT\",\"GOOGLE\"]", "UTF-8"));
        waitFor(() -> app.getSetting("map_list_for_driver").contains("GOOGLE-SAT"));
        myPredzakazActivity tab = myPredzakazActivity.instance;
        String id = new JSONObject(server.admin("/admin/order", "street=Ленина&number=5&city=Самара&lat=53.2&lon=50.1&tariff=Эконом&predz=%2B79001112233")).getString("id_order");
        waitFor(() -> tab.listView.getAdapter() != null && tab.listView.getAdapter().getCount() == 1);
        shadowOf(tab.listView).performItemClick(0);
        choose(app.getLocalizedString(R.string.menu_see_on_map));
        waitFor(() -> server.admin("/admin/log?phone=79001112233", null).contains("get_info_order_predz:" + id + ":self"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(InfoOrderActivityOSM.class.getName(), shown.getComponent().getClassName());
        InfoOrderActivityOSM info = Robolectric.buildActivity(InfoOrderActivityOSM.class, shown).setup().get();
        String first = ((TextView) info.findViewById(R.id.tochka1)).getText().toString();
        assertTrue(first, first.contains("Ленина"));
        assertEquals("₽ Эконом", ((TextView) info.findViewById(R.id.price)).getText().toString());
        shadowOf(info).clickMenuItem(222); // the options menu's second map
        assertEquals("GOOGLE-SAT", app.getSetting("mapType_driver"));
        assertTrue(info.mapView.mapLibreMap.styleBuilder.getJson().contains("lyrs=s"));
    }
}
