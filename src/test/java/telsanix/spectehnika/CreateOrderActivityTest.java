package telsanix.spectehnika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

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
        server.close();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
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
        app.putSetting("tochka1", "{\"city\":\"Town\",\"street\":\"Lenina\",\"dom\":\"5\",\"textpoint\":\"(37.6,55.7)\"}");
        CreateOrderActivity a = fill("9991234567");
        assertEquals("Lenina, 5", ((TextView) a.findViewById(R.id.textViewOtkudaNiz)).getText().toString());
        a.buttonSaveOnClick(null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String state = server.admin("/admin/state", null);
        assertTrue(state, state.contains("Lenina") && state.contains("createOrder"));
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
}
