package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import telsanix.activity.MapInfoListOrderActivityOSM2;
import telsanix.activity.SeeOrderOnMap;
import telsanix.activity.ViewOrderActivityOSM;
import telsanix.activity.ViewOrderDialogActivity;
import telsanix.activity.ordermenu.RatingStarActivity;
import telsanix.activity.tab.MapInfoListOrderActivityOSM;
import telsanix.activity.unused.OrdersSquareActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/** Buttons that send what they carry; kind picks the screen. Kind 0: an order's button on the orders' map. Kind 1: a square order's error report (comment dialog). Kinds 4 and 6: the older osmdroid order map and offer. */
public final class ButtonClickListener2 implements View.OnClickListener {
    public final Object owner;
    public final Object field;
    public final String value;
    public final int kind;

    public ButtonClickListener2(OrdersSquareActivity activity, EditText comment, String idOrder) {
        this.owner = activity;
        this.field = comment;
        this.value = idOrder;
        this.kind = 1;
    }

    /** Kinds 5 offer and 3 order on the map, 4 and 6 their older osmdroid screens: (command, label); kind 2 rating: (label, command). */
    public ButtonClickListener2(Object activity, String first, String second, int kind) {
        this.owner = activity;
        this.field = first;
        this.value = second;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                // The orders' map: a take button ("get;...") goes out as the slider's does; "ok"
                // sends nothing. Either way the order's panel closes and the orders show again.
                MapInfoListOrderActivityOSM map = (MapInfoListOrderActivityOSM) owner;
                if (!sendTake(map.app, map))
                    return;
                if (map.finishOnBack) {
                    map.finish();
                } else {
                    map.clearOrderMapObjects();
                    map.refreshOrders();
                }
                return;
            }
            case 1: {
                OrdersSquareActivity activity = (OrdersSquareActivity) owner;
                String text = ((EditText) field).getText().toString().trim();
                if (text.isEmpty()) {
                    activity.app.showMessage(activity, activity.app.getLocalizedString(R.string.error),
                            activity.app.getLocalizedString(R.string.enter_not_empty_value));
                    return;
                }
                activity.app.sendCommand("05:error_order;" + value + ";" + text.replace(";", ","));
                activity.commentDialog.dismiss();
                return;
            }
            case 2: {
                // The rating choice is sent as the screen closes.
                RatingStarActivity rating = (RatingStarActivity) owner;
                rating.selectedLabel = (String) field;
                rating.selectedCommand = value;
                rating.finishRating();
                return;
            }
            case 3: {
                SeeOrderOnMap screen = (SeeOrderOnMap) owner;
                if (!screen.ready && sendAnswer(screen.app, screen)) {
                    screen.ready = true;
                    screen.finish();
                }
                return;
            }
            case 4: {
                // The osmdroid order map: its take button goes out as on the orders' map, "ok"
                // sends nothing; either way the screen closes.
                MapInfoListOrderActivityOSM2 map = (MapInfoListOrderActivityOSM2) owner;
                if (sendTake(map.app, map))
                    map.finish();
                return;
            }
            case 6: {
                ViewOrderActivityOSM older = (ViewOrderActivityOSM) owner;
                if (!older.ready && sendAnswer(older.app, older)) {
                    older.ready = true;
                    older.finish();
                }
                return;
            }
            case 5: {
                ViewOrderDialogActivity offer = (ViewOrderDialogActivity) owner;
                if (!offer.handled && sendAnswer(offer.app, offer)) {
                    offer.handled = true;
                    offer.finish();
                }
                return;
            }
        }
    }

    /** A map's order button: a take ("get;...") goes out as "05:", "ok" sends nothing; false when the line is lost. */
    public boolean sendTake(OsmandApplication app, Activity screen) {
        String command = (String) field;
        app.logEvent(app.getLocalizedString(R.string.pressed_button), value);
        if (!command.equals("ok")) {
            if (!app.isConnected()) {
                app.showMessage(screen, app.getLocalizedString(R.string.error),
                        app.getLocalizedString(R.string.last_action_failed_the_connection_to_the_server_is_lost));
                return false;
            }
            app.sendCommand("05:" + command.replaceAll("&", ";"));
        }
        app.orderDialogOpen = false;
        return true;
    }

    /** An order screen's answer: "02:" + command once, or the lost-line message; true when it went out. */
    public boolean sendAnswer(OsmandApplication app, Activity screen) {
        app.logEvent(app.getLocalizedString(R.string.pressed_button), value);
        if (!app.isConnected()) {
            app.showMessage(screen, app.getLocalizedString(R.string.error),
                    app.getLocalizedString(R.string.last_action_failed_the_connection_to_the_server_is_lost));
            return false;
        }
        app.sendCommand("02:" + field);
        DisconnectWatch watch = app.disconnectWatch;
        if (watch != null) {
            synchronized (watch) {
                watch.command = "";
                watch.interrupt();
            }
        }
        app.orderDialogOpen = false;
        return true;
    }
}
