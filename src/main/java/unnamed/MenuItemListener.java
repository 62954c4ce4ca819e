package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.AdapterView;

import java.lang.reflect.Proxy;

import sidemenu.SidemenuSampleActivity;
import telsanix.activity.leftmenu.SettingsActivity;
import telsanix.activity.ordermenu.TaxometrActivity;
import telsanix.activity.rightmenu.goHomeActivity;
import telsanix.activity.unused.OrdersSquareActivity;
import telsanix.activity.unused.driverActivity;
import telsanix.driver.OsmandApplication;

/**
 * A chosen row of an OrderMenuBuilder menu, by kind: 0 an order's actions (OrderActionHandler),
 * 8 an order row's menu of the old square list (OrdersSquareActivity), 17 the main screen's action
 * menu (ids as SidemenuSampleActivity.showSideMenuActions adds them; 81, 83 and 84 are the meter's
 * menu items 101, 103 and 104).
 */
public final class MenuItemListener {
    public final int kind;
    public final Object target;

    public MenuItemListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** The list row the menu was opened for (kind 8). */
    public int position = -1;

    public MenuItemListener(int position, int kind, Object target) {
        this(kind, target);
        this.position = position;
    }

    public void onItemSelected(int value) {
        if (kind == 0) {
            ((OrderActionHandler) target).onAction(value);
            return;
        }
        if (kind == 8) {
            // Handled as the row's context-menu item: the screen reads only its id and row.
            AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
            ((OrdersSquareActivity) target).onContextItemSelected((MenuItem) Proxy.newProxyInstance(MenuItem.class.getClassLoader(), new Class<?>[]{MenuItem.class},
                    (proxy, method, args) -> method.getName().equals("getItemId") ? (Object) value : method.getName().equals("getMenuInfo") ? info : null));
            return;
        }
        SidemenuSampleActivity activity = (SidemenuSampleActivity) target;
        OsmandApplication app = activity.app;
        switch (value) {
            case 1:
                activity.setFreeStatus();
                return;
            case 2:
                activity.setBusyStatus();
                return;
            case 3:
                activity.startConnection(3);
                return;
            case 4:
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                return;
            case 5:
                app.putSetting("soundstate", app.getSetting("soundstate").equals("mute") ? "on" : "mute");
                return;
            case 6:
                activity.navigateTo(0.0, 0.0, activity);
                return;
            case 81:
                TaxometrActivity.selectMeterItem(activity, 101);
                return;
            case 83:
                TaxometrActivity.selectMeterItem(activity, 103);
                return;
            case 84:
                TaxometrActivity.selectMeterItem(activity, 104);
                return;
            case 88:
                openLink(app, activity, app.getServerParam("max_support").trim());
                return;
            case 92:
                openLink(app, activity, "tg://resolve?phone=" + app.getServerParam("phone_telegram_support").replaceAll("[^0-9+]", ""));
                return;
            case 98:
                // Without a WhatsApp number the item is the message to the operator.
                if (!app.getServerParam("phone_whatsap_support").equals(""))
                    openLink(app, activity, "https://wa.me/" + app.getServerParam("phone_whatsap_support").replaceAll("[^0-9+]", ""));
                else
                    activity.loadMessages("");
                return;
            case 90:
                new ServerSyncThread(activity, 0).start();
                return;
            case 94:
                activity.startActivity(new Intent(activity, driverActivity.class));
                return;
            case 91:
                activity.startActivity(new Intent(activity, goHomeActivity.class));
                return;
            case 93:
                new DialogClickListener3(4, app).onClick(null, 0);
                return;
            case 500:
                app.exitApp();
                return;
            default:
                // A server action: its command (column 1) goes back as a dialog answer.
                for (int i = 0; i < app.menuActionIds.length; i++)
                    if (app.menuActionIds[i] == value && app.menuActions[i].length > 1)
                        app.sendCommand("02:" + app.menuActions[i][1]);
        }
    }

    /** A support chat in its messenger; a phone without the app is logged. */
    static void openLink(OsmandApplication app, SidemenuSampleActivity activity, String link) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
            app.logException(e);
        }
    }
}
