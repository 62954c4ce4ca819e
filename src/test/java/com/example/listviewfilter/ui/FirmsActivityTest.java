package com.example.listviewfilter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telsanix.driver.StubServer.waitFor;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telsanix.activity.leftmenu.registration.LoginFormActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.driver.StubServer;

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
