package telsanix.activity.leftmenu;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telsanix.driver.OsmandApplication;
import telsanix.driver.StubServer;

/** The driver switches an option on and saves: the ids switched on reach the server. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceOptionActivityTest {
    @Test
    public void savedOptionReachesServer() throws Exception {
        OsmandApplication app = (OsmandApplication) RuntimeEnvironment.getApplication();
        app.optionIds = new int[]{1, 2};
        app.optionNames = new String[]{"Кран", "Багаж"};
        app.optionPrices = new String[]{"500", ""};
        app.optionStates = new String[]{"f", "t"};
        app.poz = "17";
        try (StubServer server = StubServer.start()) {
            server.pointApp(app);
            ChoiceOptionActivity screen = Robolectric.buildActivity(ChoiceOptionActivity.class).setup().get();
            screen.findViewById(101).performClick();
            screen.SaveOnClick(null);
            StubServer.waitFor(() -> server.admin("/admin/state", null).contains("\"driver_options\":{\"17\":[\"1\",\"2\"]}"));
            assertTrue(screen.isFinishing());
        }
    }
}
