package telsanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telsanix.driver.StubServer.waitFor;

import android.content.Intent;
import android.telephony.SmsManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowLooper;

import bravitec.BraviTec;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.driver.RealTabs;
import telsanix.driver.StubServer;

/** An offer of the stand-in server reaches the offer screen through the main screen's "GPRS" tab; its answers reach the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class, RealTabs.Manager.class})
public class ViewOrderDialogActivityTest {
    /** Robolectric's SmsManager lacks the SMS service that divideMessage asks: a short text is one part. */
    @Implements(SmsManager.class)
    public static class Sms extends ShadowSmsManager {
        @Implementation
        protected ArrayList<String> divideMessage(String text) {
            return new ArrayList<>(Collections.singletonList(text));
        }
    }

    StubServer server;
    OsmandApplication app;
    String id;
    ActivityController<ViewOrderDialogActivity> screen;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        app = (OsmandApplication) RuntimeEnvironment.getApplication();
        server.addDriver(app, "+79001112233", "secret");
        app.putSetting(app.getString(R.string.pr_zakaz_na_karte), "true"); // "Orders on the map"
        app.applySettings();
        StubServer.openMain(app);
    }

    @After
    public void stop() {
        if (screen != null)
            screen.pause().stop().destroy(); // as after finish(): its timers stop
        app.disconnect();
        server.close();
    }

    ViewOrderDialogActivity offer() throws Exception {
        return offer("street=Lenina&number=5&lat=55.7&lon=37.6&offer=%2B79001112233");
    }

    /** The server offers an order with its point; the offer screen that the GPRS tab starts opens. */
    ViewOrderDialogActivity offer(String order) throws Exception {
        assertNotNull(app.worksheet);
        id = new JSONObject(server.admin("/admin/order", order)).getString("id_order");
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(ViewOrderDialogActivity.class.getName()))
                started[0] = i;
            return started[0] != null;
        });
        screen = Robolectric.buildActivity(ViewOrderDialogActivity.class, started[0]).setup();
        return screen.get();
    }

    String state() throws Exception {
        return new JSONObject(server.admin("/admin/state", null)).getJSONObject("orders").getJSONObject(id).getString("state");
    }

    void press(ViewOrderDialogActivity screen, String label) {
        for (android.widget.Button button : screen.buttons)
            if (button.getText().toString().contains(label))
                button.performClick();
    }

    @Test
    public void offerArrivesAndIsAccepted() throws Exception {
        ViewOrderDialogActivity screen = offer();
        assertTrue(((android.widget.TextView) screen.findViewById(R.id.tochka1)).getText().toString().contains("Lenina 5"));
        assertEquals(2, screen.buttons.length);
        press(screen, "Принять");
        assertTrue(screen.isFinishing());
        android.database.Cursor pressed = (android.database.Cursor) ((android.widget.ListView) Robolectric.buildActivity(
                telsanix.activity.leftmenu.HistoryActivity.class).setup().get().findViewById(R.id.list)).getAdapter().getItem(0);
        assertEquals(app.getLocalizedString(R.string.pressed_button) + ": Принять", pressed.getString(1) + ": " + pressed.getString(3));
        waitFor(() -> state().equals("accepted"));
    }

    @Test
    public void offerWithPointsShowsItsMarkersAndRouteAndFitsTheCamera() throws Exception {
        // An order of two addresses (coord_x: longitude): the offer brings its address points and its route.
        ViewOrderDialogActivity screen = offer("{\"offer\":\"+79001112233\",\"addresses\":[{\"street\":\"Lenina\",\"number\":\"5\","
                + "\"coord_x\":\"37.6\",\"coord_y\":\"55.7\"},{\"street\":\"Mira\",\"number\":\"1\",\"coord_x\":\"37.64\",\"coord_y\":\"55.74\"}]}");
        assertEquals(2, screen.markers.size());
        assertEquals(new org.maplibre.android.geometry.LatLng(55.7, 37.6), screen.markers.get(0).position);
        assertTrue(screen.mapView.markers.containsAll(screen.markers));
        assertEquals(1, screen.routeOverlays.size());
        assertTrue(screen.mapView.polylines.contains(screen.routeOverlays.get(0)));
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); // the camera is fitted 100 ms after onResume
        assertEquals(55.72, screen.mapView.getCenter().getLatitude(), 1e-6);
        assertEquals(37.62, screen.mapView.getCenter().getLongitude(), 1e-6);
    }

    @Test
    public void declineSendsOtkazAndFreesTheOrder() throws Exception {
        ViewOrderDialogActivity screen = offer();
        press(screen, "Отказ");
        assertTrue(screen.isFinishing());
        waitFor(() -> server.admin("/admin/log?phone=79001112233", null).contains("02:otkaz=" + id) && state().equals("new"));
    }

    @Test
    public void aCancelledOffersNoticeShows() throws Exception {
        offer();
        server.admin("/admin/order/cancel", "id=" + id);
        waitFor(() -> app.orderDialog != null && app.orderDialog.isShowing());
        assertTrue(((android.widget.TextView) app.orderDialog.findViewById(R.id.text)).getText().toString().contains("отменён"));
    }

    @Test
    public void timeOutGivesThePreselectedAnswer() throws Exception {
        ViewOrderDialogActivity screen = offer();
        // "15000:otkaz=ID": 150 steps; the time-out timer (commandSeconds * 100 ms) presses the button of "otkaz".
        assertEquals(150, screen.commandSeconds);
        assertNotNull(screen.timeoutTimer);
        assertTrue(screen.selectedButton.getText().toString().contains("Отказ"));
        // java.util.Timer runs on the wall clock, which Robolectric's clock does not drive: its task runs here.
        new unnamed.ContextHolder(9, screen).run();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        waitFor(() -> server.admin("/admin/log?phone=79001112233", null).contains("02:otkaz=" + id) && state().equals("new"));
    }

    @Test
    public void sliderDraggedToTheAcceptSideTakesTheOrder() throws Exception {
        app.putSetting("pref_beru", app.getString(R.string.slider));
        ViewOrderDialogActivity screen = offer();
        BraviTec slider = screen.findViewById(R.id.psb_hor);
        assertEquals(View.VISIBLE, ((View) slider.getParent()).getVisibility());
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, slider.getWidth()), Math.max(1, slider.getHeight()), Bitmap.Config.ARGB_8888));
        int y = slider.getHeight() / 2;
        for (int i = 0; i <= 10; i++) {
            int x = slider.getWidth() / 2 + i * slider.getWidth() / 20;
            slider.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            slider.draw(canvas); // the thumb's slot (the phase) is worked out as it is drawn
        }
        assertTrue(screen.isFinishing());
        waitFor(() -> state().equals("accepted"));
    }

    @Test
    public void serverDialogDialsAnswersAndSendsTheSms() throws Exception {
        // A dialog with the client's phone (its words in any case, with a colon): the phone button dials it, a button answers the server.
        String text = "Заказ 7 " + app.getString(R.string.phone_client).toLowerCase() + ": +79005556677";
        server.admin("/admin/send", "phone=%2B79001112233&line=" + java.net.URLEncoder.encode("dialog:" + text + "\tOK:ok=7;Отказ:otkaz_msg=7\t15000:ok=7", "UTF-8"));
        waitFor(() -> app.orderDialog != null && app.orderDialog.isShowing());
        app.orderDialog.findViewById(R.id.buttontelDialog).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals("tel:+79005556677", call.getDataString());
        app.orderDialogHelper.buttons[0].performClick();
        assertTrue(!app.orderDialog.isShowing());
        waitFor(() -> server.admin("/admin/log?phone=79001112233", null).contains("02:ok=7"));
        // "inputsms=number;text;extra": the phone sends the SMS and reports its state with the extra.
        server.admin("/admin/send", "phone=%2B79001112233&line=" + java.net.URLEncoder.encode("dialog:inputsms=+79005556677;Код 1234;42\tOK:ok=7;Отказ:otkaz_msg=7\t15000:ok=7", "UTF-8"));
        waitFor(() -> shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams() != null);
        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("+79005556677", sms.getDestinationAddress());
        assertEquals(Collections.singletonList("Код 1234"), sms.getParts());
        sms.getSentIntents().get(0).send();
        waitFor(() -> server.admin("/admin/log?phone=79001112233", null).matches("(?s).*02:sms=[^\"]*;42\".*"));
    }

    @Test
    public void unansweredServerDialogGivesItsDisconnectAnswerAndTheLineReopens() throws Exception {
        unnamed.ConnectionThread line = app.connection;
        server.admin("/admin/send", "phone=%2B79001112233&line=" + java.net.URLEncoder.encode("dialog:Связь\tOK:ok=7\t500:disconnect", "UTF-8"));
        waitFor(() -> server.admin("/admin/log?phone=79001112233", null).contains("02:disconnect"));
        waitFor(() -> app.connection != line && app.isOnline());
    }
}
