package telsanix.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sidemenu.SidemenuSampleActivity;
import telsanix.activity.leftmenu.HistoryActivity;

/** The main screen with a logged-in state, its tabs run by the framework's TabHost, against stubs/server/server.py. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class, RealTabs.Manager.class})
public class MainScreenTest {
    StubServer server;
    OsmandApplication app;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        server.admin("/admin/driver", "phone=%2B79001112233&pass=secret&balance=150");
        app = (OsmandApplication) RuntimeEnvironment.getApplication();
        server.pointApp(app);
        app.saveCredentials("+79001112233", "secret", true);
    }

    @After
    public void stop() {
        app.disconnect();
        server.close();
    }

    @Test
    public void mainScreenOpensItsTabsAndSendsTheSwitchedStatus() throws Exception {
        SidemenuSampleActivity main = Robolectric.buildActivity(SidemenuSampleActivity.class).setup().get();
        TabHost tabs = main.getTabHost();
        assertEquals(5, tabs.getTabWidget().getTabCount());
        assertNotNull(app.worksheet); // the GPRS tab's activity ran
        assertEquals("myPredz", tabs.getCurrentTabTag()); // GPRS is hidden without an order
        assertEquals(AdditionService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        StubServer.waitFor(() -> app.isOnline());
        main.findViewById(R.id.ImageButtonSwitch).performClick();
        StubServer.waitFor(() -> server.admin("/admin/log?phone=79001112233", null).contains("04:free"));
        main.historyOnClick(null);
        assertEquals(HistoryActivity.class.getName(), shadowOf((android.app.Activity) main).getNextStartedActivity().getComponent().getClassName());
    }
}
