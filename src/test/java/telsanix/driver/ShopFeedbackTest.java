package telsanix.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;

import sidemenu.SidemenuSampleActivity;
import telsanix.activity.insaidsettings.FeedbackActivity;
import telsanix.activity.leftmenu.ShopActivity;

/** Bonus shop and feedback against stubs/server/server.py, with the line opened by the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ShopFeedbackTest {
    StubServer server;
    OsmandApplication app;
    SidemenuSampleActivity main;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        app = (OsmandApplication) RuntimeEnvironment.getApplication();
        main = server.addDriverAndLogIn(app, ConnectionTest.PHONE, "secret").get();
        StubServer.waitFor(() -> app.isOnline() && app.isLoggedIn());
    }

    @After
    public void stop() {
        server.close();
        app.disconnect();
    }

    JSONObject state() throws Exception {
        return new JSONObject(server.admin("/admin/state", null));
    }

    @Test
    public void shopListsServerBonusesAndAPricedBonusIsBoughtWithTheBalance() throws Exception {
        server.admin("/admin/bonus", "descr=Приоритет&price=100&otkazatsya_mojno=0");
        server.admin("/admin/driver", "phone=%2B79001112233&balance=500");
        StubServer.waitFor(() -> main.balanceLine.getText().toString().endsWith(":500"));
        main.marketOnClick(null);
        StubServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = shop.findViewById(R.id.listBonus);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("100 руб")); // the server's currency
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubServer.waitFor(() -> state().getJSONArray("bonuses").getJSONObject(1).getJSONArray("drivers").length() == 1);
    }

    @Test
    public void feedbackToTheDirectorIsSentOnlyWithText() throws Exception {
        server.admin("/admin/driver", "phone=%2B79001112233&poz=77");
        StubServer.waitFor(() -> app.poz.equals("77"));
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(app, FeedbackActivity.class).putExtra("namePHP", "sendMessageDirector")).setup().get();
        feedback.buttonSendMessageOnClick(null);
        ((TextView) feedback.findViewById(R.id.EditTextMessage)).setText("Спасибо диспетчерам");
        feedback.buttonSendMessageOnClick(null);
        StubServer.waitFor(() -> state().getJSONArray("feedback").length() > 0);
        assertEquals(1, state().getJSONArray("feedback").length());
        assertEquals("Спасибо диспетчерам", state().getJSONArray("feedback").getJSONObject(0).getString("msg"));
        assertTrue(state().getJSONArray("feedback").getJSONObject(0).getString("os").endsWith("позывной:77")); // the call sign
    }
}
