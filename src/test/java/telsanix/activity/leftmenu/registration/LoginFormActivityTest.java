package telsanix.activity.leftmenu.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telsanix.driver.StubServer.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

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

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.driver.StubServer;
import telsanix.stepper.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginFormActivityTest {
    private StubServer server;
    private OsmandApplication app;
    private LoginFormActivity login;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.admin("/admin/driver", "phone=79001112233&pass=" + OsmandApplication.encodePassword("secret"));
        app = (OsmandApplication) RuntimeEnvironment.getApplication();
        // a new user: only the central server is known; the firm comes from its list (https)
        server.pointApp(app);
        app.putSetting("webServer", "");
        app.applyServerSettings();
        login = Robolectric.buildActivity(LoginFormActivity.class).setup().get();
        // the firm's config came, and the phone check that follows it opened the password field
        waitFor(() -> login.firmField.getText().length() > 0 && login.passField.getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Types the phone, presses the button and waits for the password field the server's answer opens. */
    private void enterPhone(String phone) throws Exception {
        login.phoneField.setText(phone);
        login.loginButton.performClick();
        waitFor(() -> login.passField.getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
    }

    private String error(TextView field) {
        return field.getError() == null ? null : field.getError().toString();
    }

    @Test
    public void knownDriverLogsInWithPhoneAndPassword() throws Exception {
        assertEquals("standin", login.firmField.getText().toString());
        enterPhone("+7 900 111 22 33");
        assertEquals(app.getString(R.string.vhod).toUpperCase(), login.loginButton.getText());
        login.passField.setText("secret");
        login.loginButton.performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("+79001112233", app.getSetting("login"));
        assertFalse(app.isLoginRequired());
        // the id the server gave at login is the one the main screen and the balance page send
        assertEquals(new JSONObject(server.admin("/admin/state", null)).getJSONObject("drivers").getJSONObject("79001112233").getString("id"), app.boardId);
    }

    @Test
    public void phoneWithoutTheCountryCodeOfTheFirmIsRefused() throws Exception {
        login.phoneField.setText("900 111 22 33");
        login.loginButton.performClick();
        assertEquals(app.getString(R.string.set_a_kod_strani) + " +7", error(login.phoneField));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        enterPhone("+7 900 111 22 33");
        login.passField.setText("wrong");
        login.loginButton.performClick();
        waitFor(() -> login.passField.getError() != null);
        assertEquals(app.getString(R.string.invalid_password), error(login.passField));
        assertTrue(app.isLoginRequired());
    }

    @Test
    public void emptyPhoneOrPasswordIsRefusedWithoutAsking() throws Exception {
        login.phoneField.setText("");
        login.loginButton.performClick();
        assertEquals(app.getString(R.string.set_a_phone), error(login.phoneField));
        enterPhone("+7 900 111 22 33");
        login.passField.setText("  ");
        login.loginButton.performClick();
        assertEquals(app.getString(R.string.empty_password), error(login.passField));
        assertTrue(login.loginButton.isEnabled());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsRequestedBySmsFromTheSheet() throws Exception {
        enterPhone("+7 900 111 22 33");
        assertEquals(app.getString(R.string.forgot_password), login.enterAccountText.getText().toString());
        login.enterAccountText.performClick();
        ShadowLooper.idleMainLooper();
        View sheet = login.dialogController.sheet.getView();
        assertEquals("request_password_dialog_fragment", login.dialogController.sheet.getTag());
        sheet.findViewById(R.id.poSmsTextView).performClick();
        waitFor(() -> server.admin("/admin/state", null).contains("forgot_pass_sms"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void licenceLinkOpensTheFirmsOfferPage() {
        login.phoneField.setText("+7"); // typing shows the licence link again
        login.enterAccountText.performClick();
        Intent oferta = shadowOf(app).getNextStartedActivity();
        assertEquals(OfertaActivity.class.getName(), oferta.getComponent().getClassName());
        assertEquals("http://" + app.webServer, oferta.getStringExtra("webServerAdress"));
    }
}
