package telsanix.activity.unused;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telsanix.driver.StubServer.waitFor;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

import telsanix.activity.tab.SquareActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.driver.StubServer;

/**
 * The intercity request: opened from the "Мост" square's context menu, both cities chosen, sent to
 * the stand-in server. The cities, their places and their distance come from Google's map service,
 * which the stand-in server answers from its address book as the HTTPS proxy the JVM is given.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateMostActivityTest {
    StubServer server;
    OsmandApplication app;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", String.valueOf(server.httpPort));
        app = (OsmandApplication) RuntimeEnvironment.getApplication();
        server.addDriverAndLogIn(app, "+79001112233", "secret");
        if (app.squareActivity == null)
            Robolectric.buildActivity(SquareActivity.class).setup();
    }

    @After
    public void stop() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        app.disconnect();
        server.close();
    }

    /** Types a city's first letters on the search screen that form's button opened and picks the one city listed; returns the form it reopens. */
    CreateMostActivity chooseCity(CreateMostActivity form, boolean from, String city) throws Exception {
        if (from)
            form.otkudaOnClick(null);
        else
            form.kudaOnClick(null);
        assertTrue(form.isFinishing());
        MostSelectCityActivity search = Robolectric.buildActivity(MostSelectCityActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        search.searchView.setText(city.substring(0, 3));
        waitFor(() -> search.listView != null && search.listView.getCount() == 1);
        shadowOf(search.listView).performItemClick(0);
        return Robolectric.buildActivity(CreateMostActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
    }

    @Test
    public void intercityRequestIsSent() throws Exception {
        SquareActivity squares = app.squareActivity;
        server.admin("/admin/square", "name=Мост&lat=55.7&lon=37.6&r_km=5");
        server.admin("/admin/address", "city=Казань&street=Баумана&number=1&lat=55.79&lon=49.12");
        server.admin("/admin/address", "city=Самара&street=Ленина&number=1&lat=53.2&lon=50.15");
        waitFor(() -> squares.squareNames.contains("Мост"));
        ((View) squares.squareViews.get(squares.squareNames.indexOf("Мост"))).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView items = menu.getListView();
        shadowOf(items).performItemClick(0); // create_most, the first item of this square
        CreateMostActivity form = Robolectric.buildActivity(CreateMostActivity.class, shadowOf(squares).getNextStartedActivity()).setup().get();
        form = chooseCity(form, true, "Казань");
        form = chooseCity(form, false, "Самара");
        assertEquals("Самара", ((TextView) form.findViewById(R.id.textViewOtkudaNiz2)).getText().toString());
        form.datePicker1Listener.setDate(new java.util.Date(System.currentTimeMillis() + 3 * 86400000L)); // the end follows a later start
        ((EditText) form.findViewById(R.id.editTextRadius)).setText("200");
        ((EditText) form.findViewById(R.id.editTextRadius2)).setText("30");
        form.buttonSaveOnClick(null); // 200 km is more than half the cities' distance (295 km): cut to 147
        assertFalse(form.isFinishing());
        form.buttonSaveOnClick(null);
        assertTrue(form.isFinishing());
        waitFor(() -> server.admin("/admin/log?phone=79001112233", null).contains("most:"));
        JSONArray rx = new JSONObject(server.admin("/admin/log?phone=79001112233", null)).getJSONArray("rx");
        JSONObject sent = null;
        for (int i = 0; i < rx.length(); i++)
            if (rx.getJSONArray(i).getString(1).startsWith("most:"))
                sent = new JSONObject(rx.getJSONArray(i).getString(1).substring(5));
        assertEquals("49.12,55.79", sent.getString("coord1"));
        assertEquals("50.15,53.2", sent.getString("coord2"));
        assertEquals("Самара", sent.getString("description2"));
        assertEquals("147", sent.getString("radius1"));
        assertEquals("30", sent.getString("radius2"));
    }

    @Test
    public void requestWithoutTheFromCityIsRefused() throws Exception {
        CreateMostActivity form = Robolectric.buildActivity(CreateMostActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.editTextRadius)).setText("20");
        ((EditText) form.findViewById(R.id.editTextRadius2)).setText("30");
        form.buttonSaveOnClick(null);
        assertEquals("Заполните поле откуда", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        assertFalse(form.isFinishing());
        assertFalse(server.admin("/admin/log?phone=79001112233", null).contains("most:"));
    }
}
