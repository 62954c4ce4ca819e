package telsanix.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import sidemenu.SidemenuSampleActivity;
import telsanix.activity.leftmenu.ChatBetweenDriversActivity;
import telsanix.activity.leftmenu.ChoiceOptionActivity;
import telsanix.activity.leftmenu.HistoryActivity;
import telsanix.activity.leftmenu.MapWithDrivers;
import telsanix.activity.leftmenu.SettingsActivity;
import telsanix.activity.leftmenu.WebViewActivity;
import telsanix.activity.leftmenu.registration.LoginFormActivity;
import telsanix.activity.leftmenu.registration.StepperActivity;
import telsanix.activity.rightmenu.MessageActivity;
import telsanix.activity.unused.driverActivity;
import telsanix.spectehnika.CreateOrderActivity;

/** The main screen with a logged-in state, its tabs run by the framework's TabHost, against stubs/server/server.py. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class, RealTabs.Manager.class})
public class MainScreenTest {
    StubServer server;
    OsmandApplication app;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        server.admin("/admin/driver", "phone=%2B79001112233&pass=secret&balance=150&poz=17");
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
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AdditionService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(AdditionService.class, service).create();
        assertNull(shadowOf(app).getNextStoppedService()); // the GPS service keeps running
        // A free driver (the server's status in green) switches to busy, then back to free.
        StubServer.waitFor(() -> app.isOnline() && "ГОТОВ".equals(app.statusText));
        main.findViewById(R.id.ImageButtonSwitch).performClick();
        StubServer.waitFor(() -> "ЗАНЯТ".equals(app.statusText));
        main.findViewById(R.id.ImageButtonSwitch).performClick();
        StubServer.waitFor(() -> server.admin("/admin/log?phone=79001112233", null).contains("04:free"));
        assertTrue(server.admin("/admin/log?phone=79001112233", null).contains("04:busy"));
        main.historyOnClick(null);
        assertEquals(HistoryActivity.class.getName(), shadowOf((android.app.Activity) main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "land")
    public void tabsAreBuiltInLandscapeToo() {
        SidemenuSampleActivity main = Robolectric.buildActivity(SidemenuSampleActivity.class).setup().get();
        assertEquals(5, main.getTabHost().getTabWidget().getTabCount());
    }

    @Test
    public void driverBlockedByTheServerSeesWhy() throws Exception {
        SidemenuSampleActivity main = StubServer.openMain(app).get();
        server.admin("/admin/driver", "phone=%2B79001112233&block_reason=" + java.net.URLEncoder.encode("Долг по оплате", "UTF-8"));
        StubServer.waitFor(() -> main.findViewById(R.id.accessRestrictedContainer).getVisibility() == View.VISIBLE);
        assertEquals("Долг по оплате", ((TextView) main.findViewById(R.id.accessRestrictedReason)).getText().toString());
    }

    @Test
    public void refusedPasswordShowsItsErrorOnceStopsTheLineAndLeadsToTheLogin() throws Exception {
        app.saveCredentials("+79001112233", "changed", true); // the server's password is another now
        SidemenuSampleActivity main = Robolectric.buildActivity(SidemenuSampleActivity.class).setup().get();
        boolean[] login = new boolean[1];
        StubServer.waitFor(() -> {
            Intent next = shadowOf((android.app.Activity) main).getNextStartedActivity();
            login[0] |= next != null && next.getComponent() != null && next.getComponent().getClassName().equals(LoginFormActivity.class.getName());
            return login[0];
        });
        Thread.sleep(3000);
        ShadowLooper.idleMainLooper();
        assertEquals(1, new JSONObject(server.admin("/admin/log?phone=79001112233", null)).getJSONArray("rx").length());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && "wrong password".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))).count());
        assertEquals(app.getString(R.string.credentials), app.getSetting("notification_text"));
    }

    public static Button item(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().endsWith(text)) // a dialog's buttons begin with an icon
            return (Button) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = item(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The driver opens the action menu and chooses the item the menu gave this id. */
    public static void chooseAction(SidemenuSampleActivity main, int id) {
        main.buttonActionMenuOnClick(null);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++)
            if (menu.getListView().getAdapter().getItemId(i) == id)
                shadowOf(menu).clickOnItem(i);
    }

    static Intent nextStarted(SidemenuSampleActivity main) throws Exception {
        StubServer.waitFor(() -> shadowOf((android.app.Activity) main).peekNextStartedActivity() != null);
        return shadowOf((android.app.Activity) main).getNextStartedActivity();
    }

    /** The action menu's items: the support chats the server names, the operator's messages, the driver's link, a driver profile. */
    @Test
    public void actionMenuItemsDoTheirJobs() throws Exception {
        server.admin("/admin/param", "name=phone_telegram_support&value=%2B79005556677");
        server.admin("/admin/param", "name=max_support&value=https://max.ru/support");
        SidemenuSampleActivity main = StubServer.openMain(app).get();
        StubServer.waitFor(() -> app.getSetting("max_support").length() > 0); // the parameters reached the main screen
        chooseAction(main, 92);
        assertEquals("tg://resolve?phone=+79005556677", nextStarted(main).getDataString());
        chooseAction(main, 88);
        assertEquals("https://max.ru/support", nextStarted(main).getDataString());
        chooseAction(main, 98); // no WhatsApp number: the message to the operator
        assertEquals(MessageActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        chooseAction(main, 90);
        Intent share = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/driverService2/index.php?phone=79001112233"));
        app.disconnect();
        StubServer.waitFor(() -> !app.isOnline());
        chooseAction(main, 94);
        assertEquals(driverActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /** Each side-menu item, clicked, starts the screen its handler names (with its page action). */
    @Test
    public void sideMenuItemsOpenTheirScreens() throws Exception {
        SidemenuSampleActivity main = StubServer.openMain(app).get();
        Object[][] items = {{"Map", MapWithDrivers.class, null}, {"Chat", ChatBetweenDriversActivity.class, null},
                {"Information", WebViewActivity.class, null}, {"Create order", CreateOrderActivity.class, null},
                {"Car options", ChoiceOptionActivity.class, null}, {"Settings", SettingsActivity.class, null},
                {"Access", WebViewActivity.class, null}, {"Rating", WebViewActivity.class, "rating_history"},
                {"Balance", null, "/driverService2/driver/balance.php?"}};
        View menu = main.findViewById(R.id.main_menu_content);
        for (Object[] i : items) {
            item(menu, (String) i[0]).performClick();
            StubServer.waitFor(() -> shadowOf((android.app.Activity) main).peekNextStartedActivity() != null);
            Intent started = shadowOf((android.app.Activity) main).getNextStartedActivity();
            if (i[1] != null) {
                assertEquals((String) i[0], ((Class<?>) i[1]).getName(), started.getComponent().getClassName());
                assertEquals(i[2], started.getStringExtra("action"));
            } else {
                assertTrue(started.getDataString().startsWith(app.getServerUrl() + i[2]));
                assertTrue(started.getDataString(), started.getDataString().contains("&poz=17&")); // the call sign the server gave
            }
        }
        item(menu, "Registration").performClick();
        assertEquals(StepperActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        item(menu, "Exit").performClick();
        assertTrue(main.isFinishing());
        assertTrue(!app.isOnline());
    }
}
