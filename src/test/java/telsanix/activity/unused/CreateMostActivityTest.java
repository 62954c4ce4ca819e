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
import unnamed.DispatchRunnable3;

/**
 * The intercity request: opened from the "Мост" square's context menu, both cities chosen, sent to
 * the stand-in server. City predictions come from Google's place service, which a test can't reach:
 * its requests go to a proxy that refuses them, and the test hands the screen the answer.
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

    /** Chooses a city on the search screen that form's button opened; returns the form it reopens. */
    CreateMostActivity chooseCity(CreateMostActivity form, boolean from, String city, String placeId) {
        if (from)
            form.otkudaOnClick(null);
        else
            form.kudaOnClick(null);
        assertTrue(form.isFinishing());
        MostSelectCityActivity search = Robolectric.buildActivity(MostSelectCityActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        search.searchView.setText(city.substring(0, 3));
        new DispatchRunnable3(search, new String[][]{{city, placeId}}, city.substring(0, 3), 3).run();
        shadowOf(search.listView).performItemClick(0);
        return Robolectric.buildActivity(CreateMostActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
    }

    @Test
    public void intercityRequestIsSent() throws Exception {
        SquareActivity squares = app.squareActivity;
        server.admin("/admin/square", "name=Мост&lat=55.7&lon=37.6&r_km=5");
        waitFor(() -> squares.squareNames.contains("Мост"));
        ((View) squares.squareViews.get(squares.squareNames.indexOf("Мост"))).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView items = menu.getListView();
        shadowOf(items).performItemClick(0); // create_most, the first item of this square
        CreateMostActivity form = Robolectric.buildActivity(CreateMostActivity.class, shadowOf(squares).getNextStartedActivity()).setup().get();
        form = chooseCity(form, true, "Казань", "kzn");
        form = chooseCity(form, false, "Самара", "smr");
        assertEquals("Самара", ((TextView) form.findViewById(R.id.textViewOtkudaNiz2)).getText().toString());
        ((EditText) form.findViewById(R.id.editTextRadius)).setText("20");
        ((EditText) form.findViewById(R.id.editTextRadius2)).setText("30");
        form.buttonSaveOnClick(null);
        assertTrue(form.isFinishing());
        waitFor(() -> server.admin("/admin/log?phone=79001112233", null).contains("most:"));
        JSONArray rx = new JSONObject(server.admin("/admin/log?phone=79001112233", null)).getJSONArray("rx");
        JSONObject sent = null;
        for (int i = 0; i < rx.length(); i++)
            if (rx.getJSONArray(i).getString(1).startsWith("most:"))
                sent = new JSONObject(rx.getJSONArray(i).getString(1).substring(5));
        assertEquals("kzn", sent.getString("id1"));
        assertEquals("Самара", sent.getString("description2"));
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
