package telsanix.activity.tab;

import static org.junit.Assert.assertEquals;
import static telsanix.driver.StubServer.waitFor;

import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telsanix.driver.OsmandApplication;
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
}
