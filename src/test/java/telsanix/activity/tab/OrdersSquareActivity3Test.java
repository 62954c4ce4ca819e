package telsanix.activity.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telsanix.driver.StubServer.waitFor;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import telsanix.activity.SeeOrderOnMap;
import telsanix.activity.unused.myPreferencesActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.driver.StubServer;

/** The order list tab shows the orders the server gives; its settings screen keeps a change. */
@RunWith(RobolectricTestRunner.class)
public class OrdersSquareActivity3Test {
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

    /** The list tab with the order that a tap on its square brought. */
    OrdersSquareActivity3 listWithAnOrder() throws Exception {
        OrdersSquareActivity3 list = Robolectric.buildActivity(OrdersSquareActivity3.class).setup().get();
        SquareActivity squares = app.squareActivity != null ? app.squareActivity : Robolectric.buildActivity(SquareActivity.class).setup().get();
        server.admin("/admin/square", "name=Center&lat=55.7&lon=37.6&r_km=5");
        server.admin("/admin/order", "street=Lenina&number=5&square=Center&price=300&lat=55.7&lon=37.6");
        waitFor(() -> squares.squareNames.contains("Center"));
        ((View) squares.squareViews.get(squares.squareNames.indexOf("Center"))).performClick();
        waitFor(() -> list.orders.size() == 1);
        return list;
    }

    @Test
    public void theListShowsTheServersOrders() throws Exception {
        OrdersSquareActivity3 list = listWithAnOrder();
        ListView rows = list.findViewById(R.id.listPredz);
        View row = rows.getAdapter().getView(0, null, rows);
        assertTrue(((TextView) row.findViewById(R.id.hystorytext5)).getText().toString().contains("Lenina 5"));
        while (shadowOf(app).getNextStartedActivity() != null) ; // the square's own order list
        AdapterView.AdapterContextMenuInfo first = new AdapterView.AdapterContextMenuInfo(row, 0, 0);
        list.onContextItemSelected(new RoboMenuItem(110) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return first;
            }
        });
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(SeeOrderOnMap.class.getName(), shown.getComponent().getClassName());
        assertTrue(app.getSetting("token_ws").startsWith("ws")); // the answer is the map's alone: the pages' token stays
        SeeOrderOnMap map = Robolectric.buildActivity(SeeOrderOnMap.class, shown).setup().get();
        assertTrue(((TextView) map.findViewById(R.id.info_order_description)).getText().toString().contains("Lenina, 5"));
    }

    @Test
    public void aRowsMenuOffersAPriceBidThatRefusesAnEmptyPriceAndSendsAGivenOne() throws Exception {
        OrdersSquareActivity3 list = listWithAnOrder();
        ListView rows = list.findViewById(R.id.listPredz);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        shadowOf(rows).performItemClick(0); // a tap opens the row's menu
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String bid = app.getLocalizedString(R.string.menu_offer_your_price).toUpperCase();
        for (int i = 0; i < menu.getCount(); i++)
            if (menu.getAdapter().getItem(i).toString().equals(bid))
                shadowOf(menu).performItemClick(i);
        EditText price = list.dialog.findViewById(R.id.nakrutka);
        assertEquals("300", price.getText().toString());
        list.dialog.findViewById(R.id.imageMinus).performClick();
        assertEquals("295", price.getText().toString());
        price.setText("");
        list.dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertTrue(list.dialog.isShowing());
        price.setText("350");
        list.dialog.findViewById(R.id.dialogButtonOK).performClick();
        waitFor(() -> server.admin("/admin/log?phone=79001112233", null).matches("(?s).*05:get;\\d+;1;350.*"));
        waitFor(() -> { // the taken order's price
            org.json.JSONObject orders = new org.json.JSONObject(server.admin("/admin/state", null)).getJSONObject("orders");
            return orders.getJSONObject(orders.keys().next()).getString("price").equals("350"); });
    }

    @Test
    public void theSettingsScreenOpensAndKeepsAChange() {
        myPreferencesActivity settings = Robolectric.buildActivity(myPreferencesActivity.class).setup().get();
        CheckBoxPreference vibration = (CheckBoxPreference) settings.findPreference("pr_vibrator");
        assertTrue(vibration.isChecked());
        ListView view = settings.getListView();
        ListAdapter items = view.getAdapter();
        for (int i = 0; i < items.getCount(); i++)
            if (items.getItem(i) == vibration)
                view.performItemClick(items.getView(i, null, view), i, items.getItemId(i));
        assertFalse(app.vibrationEnabled);
        assertFalse(app.settings().getBoolean("pr_vibrator", true));
    }
}
