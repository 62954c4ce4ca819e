package telsanix.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import sidemenu.SidemenuSampleActivity;
import telsanix.activity.WebViewActivityCamera;
import telsanix.activity.leftmenu.ChatBetweenDriversActivity;
import telsanix.activity.leftmenu.HistoryActivity;
import telsanix.activity.leftmenu.WebViewActivity;
import telsanix.activity.ordermenu.ChatClientActivity;
import telsanix.activity.rightmenu.MessageActivity;

/** Chat, messages, history and web pages against stubs/server/server.py, with the line opened by the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatPagesTest {
    StubServer server;
    OsmandApplication app;
    SidemenuSampleActivity main;
    org.robolectric.android.controller.ActivityController<SidemenuSampleActivity> mainScreen;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        server.admin("/admin/driver", "phone=%2B79001112233&pass=secret&poz=77");
        app = (OsmandApplication) RuntimeEnvironment.getApplication();
        server.pointApp(app);
        app.saveCredentials(ConnectionTest.PHONE, "secret", true);
        mainScreen = Robolectric.buildActivity(SidemenuSampleActivity.class).setup();
        main = mainScreen.get();
        StubServer.waitFor(() -> app.isOnline() && app.getIntSetting("show_chat_tab") == 1);
    }

    @After
    public void stop() {
        server.close();
        app.disconnect();
    }

    String chat() throws Exception {
        return new JSONObject(server.admin("/admin/state", null)).getJSONArray("chat").toString();
    }

    @Test
    public void driversChatShowsServerLinesAndSendsTypedOnes() throws Exception {
        ChatBetweenDriversActivity chat = Robolectric.buildActivity(ChatBetweenDriversActivity.class).setup().get();
        server.admin("/admin/chat", "text=Всем+привет&poz=Диспетчер");
        ListView list = chat.findViewById(R.id.messagePredz);
        StubServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Всем привет", ((Map<?, ?>) list.getAdapter().getItem(0)).get("text"));

        chat.buttonSendMessage(null);
        ((TextView) chat.findViewById(R.id.textMessage)).setText("Еду на Ленина");
        chat.buttonSendMessage(null);
        StubServer.waitFor(() -> chat().contains("Еду на Ленина"));
        assertEquals(2, new JSONArray(chat()).length());
        assertEquals("", ((TextView) chat.findViewById(R.id.textMessage)).getText().toString());
    }

    @Test
    public void announcementIsMarkedReadByItsButtonAndTheChatOpensAfter() throws Exception {
        String id = new JSONObject(server.admin("/admin/message", "text=Завтра+сбор+в+9")).getString("id");
        StubServer.waitFor(() -> app.announcements.length() == 1);
        main.chatOnClick(null);
        ChatBetweenDriversActivity chat = Robolectric.buildActivity(ChatBetweenDriversActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        chat.buttonShowChatOnClick(null);
        assertEquals(android.view.View.GONE, chat.findViewById(R.id.LinearLayoutSendMessage).getVisibility()); // "Read all posts"
        ListView list = chat.findViewById(R.id.messagePredz);
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.buttonRead).performClick();
        StubServer.waitFor(() -> new JSONObject(server.admin("/admin/state", null)).getJSONObject("drivers")
                .getJSONObject("79001112233").getJSONArray("read").toString().contains("\"" + id + "\""));
        chat.buttonShowChatOnClick(null);
        assertEquals(android.view.View.VISIBLE, chat.findViewById(R.id.LinearLayoutSendMessage).getVisibility());
    }

    @Test
    public void dictatedLineFromTheSpeechRecognizerFillsTheChatInput() {
        ChatBetweenDriversActivity chat = Robolectric.buildActivity(ChatBetweenDriversActivity.class).setup().get();
        chat.buttonRecordOnClick(null);
        Intent asked = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        shadowOf(chat).receiveResult(asked, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                android.speech.RecognizerIntent.EXTRA_RESULTS, new java.util.ArrayList<>(java.util.List.of("Буду через пять минут", "Буду через 5 минут"))));
        assertEquals("Буду через пять минут", ((TextView) chat.findViewById(R.id.textMessage)).getText().toString());
    }

    @Test
    public void templateMessageReachesTheServerAndHistoryUntilDeleted() throws Exception {
        server.admin("/admin/param", "name=operator_message_template&value=" + java.net.URLEncoder.encode("[{\"id\":\"1\",\"mes\":\"Опаздываю\"}]", "UTF-8"));
        StubServer.waitFor(() -> app.getSetting("operator_message_template").contains("Опаздываю"));
        main.loadMessages("");
        StubServer.waitFor(() -> { Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(MessageActivity.class.getName()); });
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView templates = messages.findViewById(R.id.messagePredz);
        shadowOf(templates).performItemClick(0);
        messages.buttonSendMessage(null);
        StubServer.waitFor(() -> server.admin("/admin/state", null).contains("\"text\":\"Опаздываю\""));

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        history.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(-1));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void balanceOpensThePayPageOfTheFirmsWebServer() throws Exception {
        main.balanceDriverOnClick(null);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.httpPort + "/driverService2/driver/pay.php?"));
        assertTrue(url.contains("&phone=%2B79001112233&"));
    }

    @Test
    public void clientsLineOpensTheClientChatOfTheOrderWhichSendsTypedLines() throws Exception {
        String id = new JSONObject(server.admin("/admin/order", "street=Lenina&number=5")).getString("id_order");
        app.sendCommand("05:get;" + id + ";1;");
        StubServer.waitFor(() -> id.equals(app.orderNumber));
        server.admin("/admin/client_chat", "id=" + id + "&text=" + java.net.URLEncoder.encode("Я у подъезда", "UTF-8"));
        StubServer.waitFor(() -> app.getSetting("chat_client").equals("chat"));
        mainScreen.pause().resume(); // the driver comes back to the app
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatClientActivity.class.getName(), opened.getComponent().getClassName());
        ChatClientActivity chat = Robolectric.buildActivity(ChatClientActivity.class, opened).setup().get();
        assertEquals(1, ((ListView) chat.findViewById(R.id.messagePredz)).getAdapter().getCount());
        ((TextView) chat.findViewById(R.id.textMessage)).setText("Жду у подъезда");
        chat.buttonSendMessage(null);
        StubServer.waitFor(() -> ((ListView) chat.findViewById(R.id.messagePredz)).getAdapter().getCount() == 2);
        ListView lines = chat.findViewById(R.id.messagePredz); // the client's line (read now) left, the driver's right
        for (int i = 0; i < 2; i++)
            assertEquals(i == 0 ? android.view.Gravity.START : android.view.Gravity.END, android.view.Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK
                    & ((TextView) lines.getAdapter().getView(i, null, lines).findViewById(R.id.hystorytext3)).getGravity());
        assertTrue(server.admin("/admin/log?phone=79001112233", null).contains("chat_client_driver_status="));
    }

    @Test
    public void serverMessagesAndPressedButtonsReachTheHistory() throws Exception {
        server.admin("/admin/send", "phone=%2B79001112233&line=" + java.net.URLEncoder.encode("message:Проверка связи", "UTF-8"));
        StubServer.waitFor(() -> app.orderDialogHelper.alertDialog != null);
        server.admin("/admin/send", "phone=%2B79001112233&line=" + java.net.URLEncoder.encode("dialog:Вы на линии?\tДа:na_linii;sound:0\t30000:na_linii", "UTF-8"));
        Button[] yes = new Button[1];
        StubServer.waitFor(() -> app.orderDialog != null && (yes[0] = MainScreenTest.item(app.orderDialog.getWindow().getDecorView(), "Да")) != null);
        yes[0].performClick();
        StubServer.waitFor(() -> server.admin("/admin/log?phone=79001112233", null).contains("02:na_linii"));
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(2, ((ListView) history.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void aNoticeOpensTheMessageScreenTiedToItsId() throws Exception {
        server.admin("/admin/send", "phone=%2B79001112233&line=notice:17");
        Intent[] opened = new Intent[1];
        StubServer.waitFor(() -> opened[0] != null || (opened[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(MessageActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("17", opened[0].getStringExtra("command"));
    }

    @Test
    public void cameraPageOpensWhenCameraAndMicrophoneAreGrantedAndGetsWhatItAsks() throws Exception {
        String url = "http://127.0.0.1:" + server.httpPort + "/camera/?id_order=77";
        server.admin("/admin/send", "phone=79001112233&line=" + java.net.URLEncoder.encode(
                "dialog:Клиент просит видеосвязь\tОтветить:call_prinyat=77;url:" + url + ";sound:1\t30000:otkaz=77", "UTF-8"));
        StubServer.waitFor(() -> url.equals(app.orderDialogHelper.pendingUrl) && app.orderDialog != null && app.orderDialog.isShowing());
        app.orderDialogHelper.buttons[0].performClick();
        StubServer.waitFor(() -> server.admin("/admin/log?phone=79001112233", null).contains("02:call_prinyat=77"));
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        main.onRequestPermissionsResult(113, asked, new int[]{0, 0});
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivityCamera.class.getName(), opened.getComponent().getClassName());
        WebViewActivityCamera page = Robolectric.buildActivity(WebViewActivityCamera.class, opened).setup().get();
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());

        String[] wants = {PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE};
        String[][] granted = new String[1][];
        shadowOf(page.webView).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            @Override public android.net.Uri getOrigin() { return android.net.Uri.parse(url); }
            @Override public String[] getResources() { return wants; }
            @Override public void grant(String[] resources) { granted[0] = resources; }
            @Override public void deny() { }
        });
        org.junit.Assert.assertArrayEquals(wants, granted[0]);
    }
}
