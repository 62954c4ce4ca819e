package telsanix.spectehnika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telsanix.driver.StubServer.waitFor;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.driver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CreateOrderActivityTest {
    private StubServer server;
    private OsmandApplication app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = (OsmandApplication) RuntimeEnvironment.getApplication();
        server.pointApp(app);
    }

    @After
    public void tearDown() {
        app.disconnect();
        server.close();
    }

    private CreateOrderActivity fill(String phone) throws Exception {
        CreateOrderActivity a = Robolectric.buildActivity(CreateOrderActivity.class).setup().get();
        LinearLayout header = a.findViewById(R.id.optionHeaderLayout);
        waitFor(() -> header.getChildCount() > 0);
        ((Spinner) header.findViewById(R.id.spinner)).setSelection(1);
        ((EditText) a.findViewById(R.id.textViewPhone)).setText(phone);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void orderWithAllFieldsReachesTheServer() throws Exception {
        String option = new JSONObject(server.admin("/admin/option", "name=Boom&parent_ids=1&for_services=1")).getString("id"); // under the crane
        app.putSetting("tochka1", "{\"city\":\"Town\",\"street\":\"Lenina\",\"dom\":\"5\",\"textpoint\":\"(37.6,55.7)\"}");
        CreateOrderActivity a = fill("9991234567");
        ((Spinner) a.findViewById(R.id.optionLayout).findViewById(R.id.spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lenina, 5", ((TextView) a.findViewById(R.id.textViewOtkudaNiz)).getText().toString());
        a.buttonSaveOnClick(null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String state = server.admin("/admin/state", null);
        assertTrue(state, state.contains("Lenina") && state.contains("createOrder"));
        JSONObject orders = new JSONObject(state).getJSONObject("orders"), sent = orders.getJSONObject(orders.keys().next()).getJSONObject("json");
        assertEquals("1", sent.getString("id_slugbi")); // the machinery's type and option
        assertEquals(option, sent.getString("options"));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("создан"));
    }

    @Test
    public void orderWithoutAddressOrPhoneIsRefused() throws Exception {
        CreateOrderActivity a = fill("9991234567");
        a.buttonSaveOnClick(null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("адрес"));
        app.putSetting("tochka1", "{\"street\":\"Lenina\"}");
        a = fill("");
        a.buttonSaveOnClick(null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Телефон"));
        assertTrue(!server.admin("/admin/state", null).contains("createOrder"));
    }

    @Test
    public void myOrdersAreListedAndOneIsCancelled() throws Exception {
        server.addDriverAndLogIn(app, "+79001112233", "secret");
        String phone = app.getString(R.string.command_phone_driver);
        app.specOrders = new String[][]{{"7", "(1)Lenina 5&(2)Pushkina 3&crane, " + phone + "+79990001122", "Order 7"}};
        ListOrderActivity a = Robolectric.buildActivity(ListOrderActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Lenina 5", ((TextView) row.findViewById(R.id.item1)).getText().toString());
        assertEquals("Pushkina 3", ((TextView) row.findViewById(R.id.item2)).getText().toString());
        assertEquals("crane", ((TextView) row.findViewById(R.id.item4)).getText().toString());
        a.onContextItemSelected(new RoboMenuItem(1) { // the row's long press: "cancel order"
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row, 0, 0);
            }
        });
        waitFor(() -> server.admin("/admin/log?phone=79001112233", null).contains("05:cancel_order=7"));
    }
}
