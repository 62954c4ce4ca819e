package telsanix.activity.ordermenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telsanix.driver.StubServer.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystem;

import telsanix.activity.WebViewActivityUrl;
import telsanix.activity.foto.PhotoInspectActivity;
import telsanix.driver.AdditionService;
import telsanix.driver.MainScreenTest;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.driver.RealTabs;
import telsanix.driver.StubServer;

/** The current order's screens against the stand-in server: address and house search, the final price with its pay page, the rating of a trip. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class, RealTabs.Manager.class})
public class CurrentOrderTest {
    StubServer server;
    OsmandApplication app;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        app = (OsmandApplication) RuntimeEnvironment.getApplication();
        server.addDriverAndLogIn(app, "+79001112233", "secret");
    }

    @After
    public void stop() {
        app.disconnect();
        server.close();
    }

    /** Builds the screen of the next started activity of that class. */
    <T extends Activity> T next(Class<T> screen) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()))
                return Robolectric.buildActivity(screen, i).setup().get();
        throw new AssertionError(screen.getName() + " was not started");
    }

    String sent() throws Exception {
        return server.admin("/admin/log?phone=79001112233", null);
    }

    /** Takes the server's offer: the GPRS tab shows the order and its buttons; the tab's button seats the client. Returns the order's id. */
    String clientInCar() throws Exception {
        if (app.additionService == null)
            Robolectric.buildService(AdditionService.class, shadowOf(app).getNextStartedService()).create(); // the GPS service the main screen started
        String id = new JSONObject(server.admin("/admin/order", "street=Ленина&number=5&offer=%2B79001112233")).getString("id_order");
        Button[] take = new Button[1];
        waitFor(() -> app.orderDialog != null && app.orderDialog.isShowing() && (take[0] = MainScreenTest.item(app.orderDialog.getWindow().getDecorView(), "Принять")) != null);
        draw(app.orderDialog.getWindow().getDecorView()); // the server dialog draws
        take[0].performClick();
        ViewGroup buttons = app.worksheet.findViewById(R.id.TableLayout_view);
        waitFor(() -> buttons.getChildCount() == 2);
        int gprs = app.mainActivity.tabIndexes.getInt("GPRS");
        assertEquals(View.VISIBLE, app.mainActivity.getTabHost().getTabWidget().getChildTabViewAt(gprs).getVisibility());
        app.mainActivity.getTabHost().getTabWidget().getChildTabViewAt(gprs).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame: the tab is laid out
        assertTrue(buttons.getChildAt(1).getWidth() > 0 && buttons.getChildAt(1).getLeft() >= buttons.getChildAt(0).getRight()); // side by side
        assertTrue(app.worksheet.outputView.getText().toString().contains("Ленина 5"));
        buttons.getChildAt(0).performClick(); // "Клиент в машине"
        waitFor(() -> buttons.getChildCount() == 1 && ((Button) buttons.getChildAt(0)).getText().toString().equals("Завершить"));
        assertEquals("in_car", state(id));
        return id;
    }

    static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    String state(String id) throws Exception {
        return new JSONObject(server.admin("/admin/state", null)).getJSONObject("orders").getJSONObject(id).getString("state");
    }

    /** Says yes to the box the GPRS tab's end button asks; returns what it asked. */
    String endTheOrder() throws Exception {
        ((TableRow) app.worksheet.findViewById(R.id.TableLayout_view)).getChildAt(0).performClick(); // "Завершить"
        AlertDialog[] end = new AlertDialog[1];
        waitFor(() -> (end[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && "Завершить".equals(String.valueOf(shadowOf(end[0]).getTitle())));
        end[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(end[0]).getMessage().toString();
    }

    @Test
    public void addressAndHouseAreFound() throws Exception {
        server.admin("/admin/address", "city=Самара&street=Ленина&number=5");
        server.admin("/admin/address", "city=Самара&street=Ленина&number=7");
        app.worksheet.buttonSetAdressOnClick(null);
        AdressActivity streets = next(AdressActivity.class);
        streets.searchView.setText("Ле");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertFalse(sent().contains("search_address")); // fewer than 3 letters are not searched
        streets.searchView.setText("Лен");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        waitFor(() -> sent().contains("search_address:Лен"));
        waitFor(() -> streets.listView != null && streets.listView.getAdapter().getCount() == 2);
        shadowOf(streets.listView).performItemClick(0);
        DomActivity houses = next(DomActivity.class);
        assertEquals("ул. Ленина", houses.streetText.getText().toString().replace("Самара ", ""));
        ListView list = houses.findViewById(R.id.AdresslistView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        houses.searchView.setText("7");
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(houses.isFinishing());
        assertEquals("7", new JSONObject(app.getSetting("tochka1")).getString("dom"));
    }

    /** The server's end button without the line: the report waits and goes out on reconnect; the total is spoken and shown with its pay page. */
    @Test
    public void finalPriceShowsItsPayPageAndIsConfirmed() throws Exception {
        app.putSetting("enable_button_driver_pay_qr", "1");
        String id = clientInCar();
        server.admin("/admin/drop", "phone=%2B79001112233");
        waitFor(() -> !app.isOnline());
        endTheOrder();
        PriceActivity price = next(PriceActivity.class);
        String total = price.priceText.getText().toString();
        assertEquals("01:taxometr tochka;pp=" + total, app.getSetting("command_buffer"));
        shadowOf(app.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("итого: " + total, shadowOf(app.textToSpeech).getLastSpokenText()); // the total is spoken
        price.qrPayButton.performClick();
        WebViewActivityUrl page = next(WebViewActivityUrl.class);
        // The page loads once the WebView has a size, which Robolectric's WebView never gets.
        assertTrue(page.url, page.url.startsWith("https://" + app.getServerHost() + "/driver_qr/?firm_id=" + app.firmId));
        waitFor(() -> state(id).equals("done")); // the kept report goes out once the line is back
        app.disconnect();
        waitFor(() -> !app.isOnline());
        price.okButton.performClick(); // without the line the screen stays for another try
        assertFalse(price.isFinishing());
        app.connect();
        waitFor(() -> app.isOnline());
        price.okButton.performClick();
        assertTrue(price.isFinishing());
        waitFor(() -> sent().contains("02:next zakaz"));
    }

    /** The current order's end button, as the server gives it: asked, its report reaches the server and the order ends. */
    @Test
    public void orderButtonSendsItsCommand() throws Exception {
        String id = clientInCar();
        endTheOrder();
        waitFor(() -> state(id).equals("done"));
        assertTrue(sent().contains("01:taxometr tochka;pp="));
        waitFor(() -> ((TableRow) app.worksheet.findViewById(R.id.TableLayout_view)).getChildCount() == 0);
    }

    /**
     * The meter from the main screen's action menu while an order runs: the client in the car, the server's init string runs
     * the count at the firm's tariff; 83 and 84 show their boxes and send nothing, 81 pauses and resumes the count (the meter
     * screen's start button shown while it waits); the order's end by the GPRS tab's button stops it, and then 83 starts and 84
     * ends the meter's own trip.
     */
    @Test
    public void meterMenuWaitsForTheOrder() throws Exception {
        LocationManager locations = meterOn();
        String id = clientInCar();
        waitFor(() -> app.additionService.startCalcPrice == 1);
        assertEquals(30, app.tarifForKm, 0);
        MainScreenTest.chooseAction(app.mainActivity, 83);
        closeBox(R.string.first_stop_the_order);
        MainScreenTest.chooseAction(app.mainActivity, 81);
        assertEquals(0, app.additionService.startCalcPrice);
        app.worksheet.onClickTaxometrPrice(null);
        assertEquals(View.VISIBLE, next(TaxometrActivity.class).startButton.getVisibility());
        MainScreenTest.chooseAction(app.mainActivity, 81);
        assertEquals(1, app.additionService.startCalcPrice);
        app.worksheet.onClickTaxometrPrice(null);
        assertEquals(View.GONE, next(TaxometrActivity.class).startButton.getVisibility());
        fix(locations, 55.75, System.currentTimeMillis());
        waitFor(() -> !app.gpsListener.getRecentCoords().isEmpty());
        MainScreenTest.chooseAction(app.mainActivity, 84);
        closeBox(R.string.complete_the_order_button_on_the_screen);
        assertFalse(sent().contains("end_trip"));
        endTheOrder();
        waitFor(() -> state(id).equals("done"));
        MainScreenTest.chooseAction(app.mainActivity, 84);
        closeBox(R.string.calculation_is_not_start);
        MainScreenTest.chooseAction(app.mainActivity, 83);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> app.additionService.startCalcPrice == 1);
        MainScreenTest.chooseAction(app.mainActivity, 84);
        waitFor(() -> sent().contains("05:end_trip:"));
        assertEquals(0, app.additionService.startCalcPrice);
    }

    /**
     * The order's meter over about 2 km: the end box asks the meter screen's sum (the minimal, the landing and 30 a km), the
     * report carries it, the meter stops (its start button shows) and the next order's count starts from zero.
     */
    @Test
    @Config(instrumentedPackages = "telsanix.driver") // the service's clock follows the looper's (TaximeterTest)
    public void orderEndsAtTheMetersSum() throws Exception {
        LocationManager locations = meterOn();
        String id = clientInCar();
        waitFor(() -> app.additionService.startCalcPrice == 1);
        for (int i = 0; i <= 10; i++) {
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
            fix(locations, 55.75 + i * 0.002, ShadowSystem.currentTimeMillis());
        }
        app.worksheet.onClickTaxometrPrice(null);
        String sum = next(TaxometrActivity.class).sumText.getText().toString();
        assertEquals(150 + 20 + 30 * 2.2267, Double.parseDouble(sum), 0.5); // rounded to the rouble
        assertEquals(app.getString(R.string.the_final_cost_of_the_trip) + ": " + sum, endTheOrder());
        waitFor(() -> state(id).equals("done"));
        assertTrue(sent().contains("01:taxometr tochka;pp=" + sum));
        assertEquals(0, app.additionService.startCalcPrice);
        app.worksheet.onClickTaxometrPrice(null);
        assertEquals(View.VISIBLE, next(TaxometrActivity.class).startButton.getVisibility());
        clientInCar();
        waitFor(() -> app.additionService.startCalcPrice == 1);
        assertEquals(0, app.additionService.distanceSumm, 0);
    }

    /** The firm lets the driver use the meter with 150 minimal, 30 a km and 20 for the landing; GPS is on. */
    LocationManager meterOn() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        server.admin("/admin/param", "name=razreshit_ispolzovat_taxometr&value=1");
        server.admin("/admin/param", "name=show_taxometr_price_on_one_tab&value=1");
        server.admin("/admin/tariff", "minimalka=150&rub_km=30&podacha=20");
        return locations;
    }

    static void fix(LocationManager locations, double lat, long time) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(37.6);
        fix.setSpeed(10);
        fix.setAccuracy(5);
        fix.setTime(time);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
    }

    /** The latest box says that text; its OK closes it. */
    void closeBox(int text) {
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(text), shadowOf(box).getMessage().toString());
        box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A server dialog that asks for digits draws, and its button answers the server. */
    @Test
    public void inputDialogDrawsAndAnswers() throws Exception {
        server.admin("/admin/send", "phone=%2B79001112233&line=" + java.net.URLEncoder.encode("dialog:inputdigit=Введите код\tOK:kod=1\t60000:kod=1", "UTF-8"));
        waitFor(() -> app.orderDialog != null && app.orderDialog.isShowing());
        draw(app.orderDialog.getWindow().getDecorView());
        ((ViewGroup) app.orderDialog.findViewById(R.id.buttonLayout)).getChildAt(0).performClick();
        waitFor(() -> sent().contains("02:kod=1"));
    }

    /** A call dialog whose buttons name no page ("url:") shows all the same. */
    @Test
    public void callDialogWithoutPageShows() throws Exception {
        server.admin("/admin/send", "phone=%2B79001112233&line=" + java.net.URLEncoder.encode("dialog:Позвоните клиенту\tПринять:call_prinyat=5\t60000:call_prinyat=5", "UTF-8"));
        waitFor(() -> app.orderDialog != null && app.orderDialog.isShowing());
    }

    /** A server dialog asks for a photo: the tab's photo button opens the photo check, the shot goes to the server and the tab says so. */
    @Test
    public void requestedPhotoIsCheckedAndSent() throws Exception {
        sendRequestedPhoto("120000");
    }

    /** "-1" as the dialog's time: no time limit, so the photo is still taken in. */
    @Test
    public void photoWithoutTimeLimitIsSent() throws Exception {
        sendRequestedPhoto("-1");
    }

    void sendRequestedPhoto(String limit) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, with room for the photo
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        server.admin("/admin/send", "phone=%2B79001112233&line=" + java.net.URLEncoder.encode("dialog:id_foto=5@Сфотографируйте автомобиль\tOK:ok\t" + limit + ":ok", "UTF-8"));
        waitFor(() -> app.getSetting("id_foto").equals("5"));
        app.worksheet.findViewById(R.id.buttonfoto).performClick();
        ShadowActivity.IntentForResult check = shadowOf(app.worksheet).getNextStartedActivityForResult();
        assertEquals(PhotoInspectActivity.class.getName(), check.intent.getComponent().getClassName());
        // The photo check's camera saves the shot at the path it was given (PhotoInspectTest takes one).
        try (FileOutputStream shot = new FileOutputStream(check.intent.getStringExtra(PhotoInspectActivity.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, shot);
        }
        shadowOf(app.worksheet).receiveResult(check.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && app.getLocalizedString(R.string.key_photo_sent).equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
        assertEquals(View.GONE, app.worksheet.findViewById(R.id.RelativeLayoutFoto).getVisibility());
        assertEquals("5", new JSONObject(server.admin("/admin/state", null)).getJSONArray("photos").getJSONObject(0).getString("id"));
    }

    @Test
    public void tripIsRated() throws Exception {
        String stars = "{\"type\":\"stars\",\"id_order\":\"5\",\"sound\":0,\"buttons_stars\":[\"1:1\",\"5:5\"],\"buttons\":[\"Отлично:rating=5\",\"Плохо:rating=1\"]}";
        server.admin("/admin/send", "phone=%2B79001112233&line=" + java.net.URLEncoder.encode("dialog:Оцените поездку\t" + stars + "\t30000:rating=5", "UTF-8"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        RatingStarActivity rating = next(RatingStarActivity.class);
        assertEquals("Оцените поездку", ((TextView) rating.findViewById(R.id.TextViewHeader)).getText().toString());
        LinearLayout buttons = rating.findViewById(R.id.buttonLayout);
        assertEquals("Плохо", ((Button) buttons.getChildAt(1)).getText().toString());
        buttons.getChildAt(1).performClick();
        assertTrue(rating.isFinishing());
        waitFor(() -> sent().contains("02:rating=1"));
    }

    @Test
    public void coveredRatingComesBackToTheFront() throws Exception {
        String stars = "{\"type\":\"stars\",\"id_order\":\"5\",\"sound\":0,\"buttons_stars\":[\"5:5\"],\"buttons\":[\"Отлично:rating=5\"]}";
        server.admin("/admin/send", "phone=%2B79001112233&line=" + java.net.URLEncoder.encode("dialog:Оцените поездку\t" + stars + "\t30000:rating=5", "UTF-8"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Robolectric.buildActivity(RatingStarActivity.class, shadowOf(app).getNextStartedActivity()).setup().pause();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(RatingStarActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    @Test
    public void driverAddressOfTheServersSearchIsSent() throws Exception {
        server.admin("/admin/address", "city=Самара&street=Ленина&number=5");
        // Its starter is not in the tree: the extras its code reads, for an added stop of order 12.
        Intent intent = new Intent(app, AdressActivity2.class).putExtra("hu", "driver").putExtra("action", "add").putExtra("id_order", "12");
        AdressActivity2 search = Robolectric.buildActivity(AdressActivity2.class, intent).setup().get();
        search.searchView.setText("Ле");
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertFalse(sent().contains("search_address2")); // fewer than 3 letters are not searched
        search.searchView.setText("Лен");
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        waitFor(() -> search.listView != null && search.listView.getAdapter().getCount() == 1);
        shadowOf(search.listView).performItemClick(0);
        assertTrue(search.isFinishing());
        waitFor(() -> sent().contains("05:adr2:"));
        assertTrue(sent(), sent().contains("\\\"action\\\":\\\"add\\\""));
    }
}
