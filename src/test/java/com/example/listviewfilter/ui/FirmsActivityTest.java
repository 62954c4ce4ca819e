package com.example.listviewfilter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telsanix.driver.StubServer.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import telsanix.activity.leftmenu.registration.LoginFormActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.driver.StubServer;
import telsanix.stepper.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class FirmsActivityTest {
    private StubServer server;
    private OsmandApplication app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = (OsmandApplication) RuntimeEnvironment.getApplication();
        server.pointApp(app);
        app.putSetting("webServer", "");
        app.applyServerSettings();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void firmListComesFromTheServerAndTheChosenFirmIsKept() throws Exception {
        // the login screen's firm field opens the list for a result
        LoginFormActivity login = Robolectric.buildActivity(LoginFormActivity.class).setup().get();
        login.firmField.performClick();
        assertEquals(FirmsActivity.class.getName(), shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());
        FirmsActivity firms = Robolectric.buildActivity(FirmsActivity.class).setup().get();
        waitFor(() -> firms.listView.getCount() > 0);
        assertEquals(1, firms.listView.getCount());
        firms.listView.measure(0, 0);
        firms.listView.layout(0, 0, 480, 800);
        assertEquals("standin", ((TextView) firms.listView.getChildAt(0).findViewById(R.id.firmname)).getText().toString());
        shadowOf(firms.listView).performItemClick(0);
        waitFor(firms::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(firms).getResultCode());
        assertEquals("1", shadowOf(firms).getResultIntent().getStringExtra("id_firm"));
        assertEquals("1", app.getSetting("numfirm"));
        assertTrue(app.getServerUrl().endsWith(":" + server.httpPort));
    }

    @Test
    public void aFirmPickedFromTheListLogsInWithNoException() throws Exception {
        server.admin("/admin/firm", "name=Second&slugba=second"); // two firms: none is taken without the driver
        server.admin("/admin/driver", "phone=79001112233&pass=" + OsmandApplication.encodePassword("secret"));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            LoginFormActivity login = Robolectric.buildActivity(LoginFormActivity.class).setup().get();
            login.firmField.performClick();
            Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
            FirmsActivity firms = Robolectric.buildActivity(FirmsActivity.class, pick).setup().get();
            waitFor(() -> firms.listView.getCount() == 2);
            shadowOf(firms.listView).performItemClick(0);
            waitFor(firms::isFinishing);
            shadowOf(login).receiveResult(pick, Activity.RESULT_OK, shadowOf(firms).getResultIntent());
            waitFor(() -> login.firmField.getText().length() > 0 && login.firmProgressBar.getVisibility() != View.VISIBLE);
            login.phoneField.setText("+7 900 111 22 33");
            login.loginButton.performClick();
            waitFor(() -> login.passField.getVisibility() == View.VISIBLE);
            ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
            login.passField.setText("secret");
            login.loginButton.performClick();
            boolean[] started = new boolean[1];
            waitFor(() -> {
                Intent next = shadowOf(app).getNextStartedActivity();
                started[0] |= next != null && next.getComponent().getClassName().equals(SplashActivity.class.getName());
                return started[0];
            });
        } finally {
            System.setOut(out);
        }
        assertFalse(printed.toString(), printed.toString().contains("Exception"));
    }

    @Test
    public void searchFiltersTheList() throws Exception {
        server.admin("/admin/firm", "name=Second&slugba=second");
        FirmsActivity firms = Robolectric.buildActivity(FirmsActivity.class).setup().get();
        waitFor(() -> firms.listView.getCount() == 2);
        firms.searchView.setText("zzz");
        waitFor(() -> firms.listView.getCount() == 0);
        firms.searchView.setText("stand");
        waitFor(() -> firms.listView.getCount() == 1);
    }
}
