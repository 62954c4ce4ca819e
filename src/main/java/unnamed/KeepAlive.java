package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import telsanix.activity.SeeOrderOnMap;
import telsanix.activity.leftmenu.ShopActivity;
import telsanix.activity.ordermenu.ChatClientActivity;
import telsanix.activity.ordermenu.DomActivity;
import telsanix.activity.ordermenu.InfoOrderActivityOSM;
import telsanix.activity.tab.MapInfoListOrderActivityOSM;
import telsanix.driver.OsmandApplication;

/**
 * One session on an open line: sends what was kept while offline, then reads the server's lines
 * until the line ends and hands each to its handler on the main thread. A server line is
 * "tag:payload" (stubs/server/README.md lists the tags).
 */
public final class KeepAlive {
    public ConnectionThread owner;
    public volatile boolean running;
    public boolean autoReconnect;
    public boolean cancelled;
    public Object listener;
    public Thread task;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final void readLoop() {
        ConnectionThread connection = owner;
        task = Thread.currentThread();
        connection.sendCommandBuffer();
        connection.sendCommandBuffer3();
        for (String line; (line = connection.app.meterLines.poll()) != null; )
            connection.sendLine(connection.app.getTaxiInterface().encode(line));
        try {
            String line;
            for (int count = 0; running && !cancelled && (line = connection.reader.readLine()) != null; count++) {
                // The server answers a login line it refuses with an error line alone: no reconnect until the driver logs in again.
                if (count == 0 && line.startsWith("error:")) {
                    connection.app.credentialsError = true;
                    connection.app.loggedIn = false;
                }
                dispatch(line);
            }
        } catch (Exception e) {
            if (running)
                connection.app.logException(e);
        }
        running = false;
    }

    public final void dispatch(String line) {
        OsmandApplication app = owner.app;
        int colon = line.indexOf(':');
        String tag = colon < 0 ? line : line.substring(0, colon);
        String payload = colon < 0 ? "" : line.substring(colon + 1);
        try {
            switch (tag) {
                case "dialog": {
                    // text \t buttons [\t name \t extra \t extra]
                    String[] f = (payload + "\t\t\t\t").split("\t", -1);
                    handler.post(() -> app.orderDialogHelper.handleOrderMessage(f[0], f[1], f[2], f[3], f[4]));
                    return;
                }
                case "params":
                    app.setServerParams(new JSONObject(payload));
                    app.orderNumber = app.getServerParam("id_order_tek"); // the current order: the main screen shows its GPRS tab
                    app.currency = app.getServerParam("currency");
                    handler.post(new ActionTask(this, payload, 1));
                    return;
                case "status":
                    // "word:colour:x" (the main screen's setGpsStatus): the word is the state the squares and the order list compare
                    app.serverParams.put("status", payload);
                    app.gpsStatusText = payload;
                    app.driverStatus = payload.split(":")[0];
                    handler.post(new ActionTask(this, line, 2));
                    return;
                case "squares":
                    handler.post(() -> keepSquares(app, payload));
                    handler.post(new ActionTask(this, payload, 3));
                    return;
                case "preorders":
                    app.preOrderData = payload;
                    handler.post(new ActionTask(this, payload, 4));
                    return;
                case "message":
                    handler.post(new ActionTask(this, payload, 5));
                    return;
                case "error":
                    handler.post(new ActionTask(this, payload, 6));
                    return;
                case "failed":
                    handler.post(new ActionTask(this, payload, 7));
                    return;
                case "time_start_working":
                    handler.post(new ActionTask(this, payload, 8));
                    return;
                case "notice":
                    handler.post(new ActionTask(this, payload, 9));
                    return;
                case "search_address2":
                    handler.post(new ActionTask(this, payload, 0));
                    return;
                case "search_dom":
                    handler.post(new ActionRunnable(DomActivity.current, 4, payload));
                    return;
                case "search_address":
                    handler.post(new DispatchTask(this, payload, 9));
                    return;
                case "could_not_decrypt":
                    handler.post(new DispatchTask(this, payload, 4));
                    return;
                case "attest":
                    new Thread(new DispatchTask(this, payload, 5)).start();
                    return;
                case "push":
                    handler.post(new DispatchTask(this, payload, 8));
                    return;
                case "orders": {
                    AppBackgroundTask task = new AppBackgroundTask(app, payload, app.getSetting("square_name"), 1);
                    task.start();
                    return;
                }
                case "map_orders":
                    handler.post(new DispatchRunnable3(this, payload, MapInfoListOrderActivityOSM.instance, 11));
                    return;
                case "car_options":
                    handler.post(new TaskRunnable((Object) this, 4, (Object) new JSONArray(payload)));
                    return;
                case "chat":
                    app.chatMessages = new JSONArray(payload);
                    handler.post(() -> refreshChat(app));
                    return;
                case "announcements":
                    app.announcements = new JSONArray(payload);
                    handler.post(() -> refreshChat(app));
                    return;
                case "market":
                    // The answer to get_market (DownloadTask) opens the shop unless it is open.
                    if (ShopActivity.instance == null || ShopActivity.instance.isFinishing())
                        handler.post(() -> DownloadTask.openShop(payload, app));
                    return;
                case "text_na_ekrane":
                    app.orderText = payload; // the current order on the GPRS tab
                    refreshWorksheet(app);
                    return;
                case "button_na_ekrane":
                    app.buttonNaEkrane = payload; // its buttons, "label:command;..."
                    app.screenButtons = payload;
                    refreshWorksheet(app);
                    return;
                case "balance":
                    app.balanceText = payload;
                    handler.post(() -> {
                        if (app.sidemenuActivity != null)
                            app.sidemenuActivity.updateBalance(payload, true);
                    });
                    return;
                case "poz":
                    app.poz = payload; // the driver's call sign, sent as "poz" and "pozivnoi"
                    app.boardPosition = payload;
                    return;
                case "chat_client":
                    // The chats with the clients of the driver's orders; a client's unread line opens the chat (the main screen's setting chat_client)
                    app.clientChatMessages = new JSONArray(payload);
                    handler.post(() -> refreshClientChat(app));
                    return;
                case "info_order3":
                case "order_info": {
                    // The answer to "see on map" of the order list (get_info_order3): the order on the map; to the
                    // pre-order menu's map item (get_info_order_predz): the order's info screen.
                    Intent intent = new Intent(app, tag.equals("order_info") ? InfoOrderActivityOSM.class : SeeOrderOnMap.class).putExtra("info_order_json", payload);
                    handler.post(() -> app.mainActivity.startActivity(intent));
                    return;
                }
                case "init_taxometr":
                    // The meter's init string of the current order (the tariff, the order's id at 14, the route at 44, the time at 58), tabs between its fields
                    handler.post(() -> {
                        if (app.additionService != null)
                            app.additionService.applyTaxometrParams(payload.split("\t", -1));
                    });
                    return;
                case "token_ws":
                    app.putSetting("token_ws", payload); // the order pages read it (WebViewActivitySostav)
                    return;
                default:
                    // Other answers (gettime, ochered, tel_klienta, market, ...) are
                    // kept as server parameters under their tag.
                    app.serverParams.put(tag, payload);
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /** An open drivers' chat shows the lines just received. */
    static void refreshChat(OsmandApplication app) {
        if (app.chatActivity != null && !app.chatActivity.isFinishing())
            app.chatActivity.loadMessages();
    }

    /** The GPRS tab, when open, shows the current order's text and buttons again. */
    static void refreshWorksheet(OsmandApplication app) {
        if (app.worksheet != null)
            app.worksheet.postStatusRefresh();
    }

    /** An open client chat shows the lines just received; otherwise a client's unread line waits for the main screen to open it. */
    static void refreshClientChat(OsmandApplication app) {
        ChatClientActivity chat = ChatClientActivity.instance;
        if (chat != null && !chat.isFinishing()) {
            chat.loadMessages(chat.orderId);
            return;
        }
        for (int i = 0; i < app.clientChatMessages.length(); i++) {
            JSONArray line = app.clientChatMessages.optJSONArray(i);
            // unread and not marked read (status 3) and not the server's: as ChatClientActivity.loadMessages counts them
            if (line != null && !line.optString(5).equals("t") && !line.optString(8).equals("system") && !line.optString(7).equals("3"))
                app.putSetting("chat_client", "chat");
        }
    }

    /**
     * Keeps the squares in the server's order (app.squareNameList, and at the same index the line, its count and its
     * dispatcher's mark): an add: or upd: line puts in or replaces its square, a del: line drops it, unless the squares
     * tab drops it itself (SquareActivity.removeSquare, for a del: line on its own).
     */
    static void keepSquares(OsmandApplication app, String payload) {
        String[] lines = payload.split("#");
        for (String line : lines) {
            String data = line.substring(line.indexOf(':') + 1);
            String[] fields = (data + ";;;;;;").split(";", -1);
            int at = app.squareNameList.indexOf(fields[0]);
            if (line.startsWith("del:")) {
                if (at >= 0 && (app.squareActivity == null || lines.length > 1)) {
                    app.squareNameList.remove(at);
                    app.squareDataList.remove(at);
                    app.squareAuxList.remove(at);
                    app.squareStateList.remove(at);
                }
            } else if (at < 0) {
                app.squareNameList.add(fields[0]);
                app.squareDataList.add(data);
                app.squareAuxList.add(fields[1]);
                app.squareStateList.add(fields[6]);
            } else {
                app.squareDataList.set(at, data);
                app.squareAuxList.set(at, fields[1]);
                app.squareStateList.set(at, fields[6]);
            }
        }
    }

    /** Refreshes the orders-on-map tab after the squares changed. */
    public final void updateSquares() {
        MapInfoListOrderActivityOSM activity = MapInfoListOrderActivityOSM.instance;
        if (activity != null)
            handler.post(new TaskRunnable((Object) this, 3, (Object) activity));
    }
}
