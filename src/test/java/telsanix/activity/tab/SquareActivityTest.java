package telsanix.activity.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static telsanix.driver.StubServer.waitFor;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import telsanix.activity.unused.OrdersSquareActivity;
import telsanix.bottomDialog.BottomDialogFragmentMenuStoimost;
import telsanix.driver.R;

import telsanix.driver.OsmandApplication;
import telsanix.driver.RealTabs;
import telsanix.driver.StubServer;

/** The squares tab against the stand-in server: the server's squares show, a tap asks for one. */
@RunWith(RobolectricTestRunner.class)
public class SquareActivityTest {
    StubServer server;
    OsmandApplication app;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        app = (OsmandApplication) RuntimeEnvironment.getApplication();
        server.addDriverAndLogIn(app, "+79001112233", "secret");
        if (app.squareActivity == null)
            Robolectric.buildActivity(SquareActivity.class).setup();
    }

    @After
    public void stop() {
        app.disconnect();
        server.close();
    }

    @Test
    public void squaresShowAndATapAsksForOne() throws Exception {
        SquareActivity squares = app.squareActivity;
        server.admin("/admin/square", "name=Center&lat=55.7&lon=37.6&r_km=5");
        server.admin("/admin/order", "street=Lenina&number=5&square=Center");
        waitFor(() -> squares.squareNames.contains("Center") && squares.counts.get(squares.squareNames.indexOf("Center")).toString().startsWith("1"));
        int i = squares.squareNames.indexOf("Center");
        ((View) squares.squareViews.get(i)).performClick();
        waitFor(() -> server.admin("/admin/log?phone=79001112233", null).contains("getorders:Center"));
        server.admin("/admin/square", "name=Center&delete=1");
        waitFor(() -> !squares.squareNames.contains("Center"));
    }

    @Test
    @Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class, RealTabs.Manager.class})
    public void aDeletedSquareGoesAndTheTabBuiltAgainShowsTheOthers() throws Exception {
        SquareActivity squares = app.squareActivity;
        server.admin("/admin/square", "name=North&lat=55.8&lon=37.6&r_km=5");
        server.admin("/admin/square", "name=South&lat=55.6&lon=37.6&r_km=5");
        waitFor(() -> squares.squareNames.contains("North") && squares.squareNames.contains("South"));
        server.admin("/admin/square", "name=North&delete=1");
        waitFor(() -> !squares.squareNames.contains("North") && squares.squareNames.contains("South"));
        // the main screen's squares tab, opened now, is built from what the server sent
        app.sidemenuActivity.getTabHost().setCurrentTabByTag("TabSquare");
        waitFor(() -> app.squareActivity != squares && app.squareActivity.squareNames.contains("South") && app.squareActivity.squareNames.contains("Центр"));
        assertFalse(app.squareActivity.squareNames.contains("North"));
    }

    @Test
    public void freeDriversTapAsksForTheSquaresOrdersWhenTheServerWantsTheReadyStatus() throws Exception {
        SquareActivity squares = app.squareActivity;
        server.admin("/admin/param", "name=show_square&value=1");
        server.admin("/admin/order", "street=Lenina&number=5&square=Центр");
        waitFor(() -> app.getIntSetting("show_square") == 1 && squares.counts.get(squares.squareNames.indexOf("Центр")).toString().startsWith("1"));
        ((View) squares.squareViews.get(squares.squareNames.indexOf("Центр"))).performClick();
        waitFor(() -> server.admin("/admin/log?phone=79001112233", null).contains("getorders:Центр"));
    }

    static String id(String answer) throws Exception {
        return new JSONObject(answer).getString("id_order");
    }

    /** The menu item the list's long-press menu gives for row position. */
    static MenuItem menuItem(int itemId, int position) {
        return new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        };
    }

    @Test
    public void aSquaresOrderListFiltersTakesAndSendsABid() throws Exception {
        SquareActivity squares = app.squareActivity;
        server.admin("/admin/square", "name=Center&lat=55.7&lon=37.6&r_km=5");
        String now = id(server.admin("/admin/order", "street=Lenina&number=5&square=Center&price=300"));
        String pre = id(server.admin("/admin/order", "street=Mira&number=1&square=Center&price=200&dt_pre_order=20.12.2026+10:00"));
        waitFor(() -> squares.squareNames.contains("Center"));
        ((View) squares.squareViews.get(squares.squareNames.indexOf("Center"))).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(OrdersSquareActivity.class.getName()))
                started[0] = i;
            return started[0] != null;
        });
        OrdersSquareActivity list = Robolectric.buildActivity(OrdersSquareActivity.class, started[0]).setup().get();
        waitFor(() -> list.orders != null && list.orders.size() == 2);
        list.findViewById(R.id.radio3).performClick(); // pre-orders only
        assertEquals(1, list.orders.size());
        list.findViewById(R.id.radio1).performClick();
        int row = ((HashMap) list.orders.get(0)).get("id_order").equals(now) ? 0 : 1;
        // A tap on the row offers "Offer your price" (the order's own flag); the price goes to the server and the sheet closes.
        list.listView.performItemClick(list.listView.getAdapter().getView(row, null, list.listView), row, row);
        ListView menu = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getCount(); i++)
            if (menu.getAdapter().getItemId(i) == 130)
                shadowOf(menu).performItemClick(i);
        ShadowLooper.idleMainLooper();
        BottomDialogFragmentMenuStoimost sheet = (BottomDialogFragmentMenuStoimost) list.getSupportFragmentManager().findFragmentByTag("requestPassBottomDialogFragment");
        EditText price = sheet.getView().findViewById(R.id.nakrutka);
        assertEquals("300", price.getText().toString());
        price.setText("350");
        sheet.getView().findViewById(R.id.buttonSend).performClick();
        waitFor(() -> server.admin("/admin/log?phone=79001112233", null).contains("05:set_price;" + now + ";") && server.admin("/admin/log?phone=79001112233", null).contains(";350"));
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isAdded());
        // Take: the other order's menu item.
        list.onContextItemSelected(menuItem(2, 1 - row));
        waitFor(() -> server.admin("/admin/log?phone=79001112233", null).contains("05:get;" + pre + ";"));
    }
}
