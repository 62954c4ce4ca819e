/*
 * Routes a view click to one of many actions, chosen by the integer kind fixed at construction.
 * The source and extra fields hold the objects that action needs, and each branch casts them to
 * the types it expects, so a wrong pairing of kind and objects fails with a ClassCastException at
 * click time, not at construction. Branches read and change shared state on the application
 * object, such as the order dialog, main tabs, selected square, settings and saved confirmations.
 * All three fields are final, so the dispatcher itself keeps nothing between clicks.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import com.google.android.material.chip.Chip;

import java.util.Calendar;

import org.json.JSONObject;

import telsanix.activity.ViewOrderDialogActivity;
import telsanix.activity.WebViewActivitySostav;
import telsanix.activity.leftmenu.registration.Step1Fragment;
import telsanix.activity.leftmenu.registration.StepperActivity;
import telsanix.activity.tab.OrdersSquareActivity3;
import telsanix.activity.tab.SquareActivity;
import telsanix.activity.tab.Worksheet;
import telsanix.activity.unused.OrdersSquareActivity2;
import telsanix.activity.unused.myPopupWindow;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch onClick runs; any value without its own case falls to the popup branch at
     * the end.
     */
    public final int kind;
    /**
     * The main object the branch acts on; its type depends on kind, for example an activity, a
     * square name, a photo key or a phone number.
     */
    public final Object source;
    public final Object extra;

    /**
     * Stores the three values; flag is accepted but not kept, so it has no effect on dispatch.
     */
    public ClickDispatcher(int route, Object source, Object extra, boolean flag) {
        this.kind = route;
        this.source = source;
        this.extra = extra;
    }

    /**
     * Gives the same result as the other constructor, with extra first and no flag.
     */
    public ClickDispatcher(Object extra, int route, Object source) {
        this.kind = route;
        this.extra = extra;
        this.source = source;
    }

    // library toolbar navigation item that nothing in the app builds; kept out of the compile
    /*
    // Builds the menu item that is reported to the window callback on a navigation click.
    public ClickDispatcher(androidx.appcompat.widget.i source) {
        this.kind = 9;
        this.source = source;
        Context context = source.a.getContext();
        CharSequence title = source.h;
        NavMenuItem item = new NavMenuItem();
        item.numericModifiers = 4096;
        item.alphabeticModifiers = 4096;
        item.iconTintList = null;
        item.iconTintMode = null;
        item.hasIconTint = false;
        item.hasIconTintMode = false;
        item.flags = 16;
        item.context = context;
        item.title = title;
        this.extra = item;
    }

    */
    // library MapLibre click delegate that nothing in the app builds; kept out of the compile
    /*
    public ClickDispatcher(Context context, org.maplibre.android.maps.f source) {
        this.kind = 2;
        org.maplibre.android.maps.a delegate = new org.maplibre.android.maps.a(context, source);
        this.extra = delegate;
        this.source = source.b;
    }
    */

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // Here extra must be the application and source the order id string.
                OsmandApplication app = (OsmandApplication) this.extra;
                // Any failure while building or starting the intent is swallowed, so a bad id or a
                // launch error leaves the click without effect.
                try {
                    Intent intent = new Intent(app, WebViewActivitySostav.class);
                    // The flags are, in order, FLAG_ACTIVITY_REORDER_TO_FRONT,
                    // FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TOP; the new-task flag is
                    // what allows an activity to start from the application context rather than
                    // from an activity.
                    intent.setFlags(131072);
                    intent.addFlags(268435456);
                    intent.addFlags(67108864);
                    intent.putExtra("id_order", (String) this.source);
                    app.startActivity(intent);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 1: {
                // source carries the dialog helper and extra the tapped Chip; the amount field is
                // looked up in the app's order dialog, so that dialog must already be built.
                OrderDialogHelper helper = (OrderDialogHelper) this.source;
                EditText editText = (EditText) helper.app.orderDialog.findViewById(R.id.auctionEditInput2);
                editText.requestFocus();
                double current = 0d;
                try {
                    // Adds the chip's tag to the typed amount, e.g. "150" plus tag "50" gives
                    // "200.0". A value that fails to parse counts as 0.
                    current = Double.parseDouble(editText.getText().toString());
                } catch (Exception ignored) {
                }
                try {
                    // A missing or non-numeric tag leaves the amount unchanged, but the text is
                    // still written back in double form, so "150" becomes "150.0".
                    current += Double.parseDouble(((Chip) this.extra).getTag().toString());
                } catch (Exception ignored) {
                }
                editText.setText(String.valueOf(current));
                return;
            }
            // library MapLibre click delegate that nothing in the app builds; kept out of the compile
            /*
            case 2: {
                ClickListenerHolder holder = (ClickListenerHolder) this.source;
                // Dereferences the holder so that a null source fails here, before the map
                // delegate runs.
                holder.getClass();
                ((org.maplibre.android.maps.a) this.extra).onClick(view);
                return;
            }
            */
            case 3: {
                // Cases 3 and 4 do the same for two order screens: stop and reset any playing
                // sound, then take the order picked from the context menu; case 3 passes the whole
                // menu info, case 4 only its list position.
                OrdersSquareActivity2 activity = (OrdersSquareActivity2) this.source;
                if (activity.mediaPlayer != null) {
                    activity.mediaPlayer.stop();
                    activity.mediaPlayer.reset();
                }
                activity.takeOrder((AdapterView.AdapterContextMenuInfo) this.extra);
                return;
            }
            case 4: {
                OrdersSquareActivity3 activity = (OrdersSquareActivity3) this.source;
                if (activity.mp != null) {
                    activity.mp.stop();
                    activity.mp.reset();
                }
                activity.takeOrder(((AdapterView.AdapterContextMenuInfo) this.extra).position);
                return;
            }
            case 5: {
                // The dialog is dismissed before the deferred action runs, so the action always
                // starts with the dialog already closed.
                Dialog dialog = (Dialog) this.extra;
                dialog.dismiss();
                ((DeferredAction) this.source).run();
                return;
            }
            case 6: {
                // source is the tapped square's name and extra the square screen.
                String square = (String) this.source;
                SquareActivity activity = (SquareActivity) this.extra;
                try {
                    // The index links a name to its count text in counts, so the two lists must
                    // stay in the same order.
                    int idx = activity.squareNames.indexOf(square);
                    int count = activity.app.toInt((String) activity.counts.get(idx));
                    JSONObject json = new JSONObject();
                    json.put("orientation", activity.readOrientation());
                    json.put("coord", activity.touchPosition.put("name", square));
                    json.put("count", count);
                    String output = json.toString();
                    String readyText = activity.app.getLocalizedString(R.string.key_gotov);
                    // The press is reported to the server only when online and the count is
                    // nonzero; the JSON holds the orientation, the touch position tagged with the
                    // square name, and the count.
                    if (activity.app.isOnline() && count != 0) {
                        activity.app.sendCommand("press_square:" + output);
                    }
                    // Tapping the square "Стоянка" also switches to the map tab and shows an
                    // instruction dialog, in addition to the steps below.
                    if (square.equalsIgnoreCase("Стоянка")) {
                        activity.app.mainActivity.selectTab("MapOrders");
                        activity.app.orderDialogHelper.showOkDialog("Поставьте точку на карте долгим удержанием пальца. В радиусе этой точки вы будете получать заказы. Ближайшие заказы по рейтингу, более отдалённые по очереди. Все подробности в новостях.");
                    }
                    // The show_square setting picks the rule: 0 lists orders whatever the driver
                    // status; 1 lists them only when the status contains the localized ready word
                    // or equals "готов"; any other value, or a status that is not ready, gets an
                    // attention message instead.
                    if (activity.app.getIntSetting("show_square") == 0) {
                        if (idx < 0) return;
                        // A positive count requests the square's orders when online: a waiting
                        // message is shown, squareOrders is reset to an empty array and
                        // selectedSquare is set before SquareActivity.requestOrders runs.
                        if (activity.app.toInt((String) activity.counts.get(idx)) > 0) {
                            if (activity.app.isOnline()) {
                                String message = activity.app.getLocalizedString(R.string.expect_a_response_from_the_server);
                                activity.app.showMessage(0, message);
                                activity.app.squareOrders = new String[0][];
                                activity.app.selectedSquare = square;
                                SquareActivity.requestOrders(activity, square);
                            }
                        } else if (square.equals("Мост") && !activity.counts.get(idx).equals("0/0") && activity.app.isOnline()) {
                            String message = activity.app.getLocalizedString(R.string.expect_a_response_from_the_server);
                            activity.app.showMessage(0, message);
                            activity.app.squareOrders = new String[0][];
                            activity.app.selectedSquare = square;
                            SquareActivity.requestOrders(activity, square);
                        }
                    } else if (activity.app.getIntSetting("show_square") == 1
                            && (activity.app.driverStatus.toLowerCase().contains(readyText)
                            || activity.app.driverStatus.toLowerCase().equals("готов"))) {
                        if (idx < 0) return;
                        // Follows the same request steps as for setting 0.
                        if (activity.app.toInt((String) activity.counts.get(idx)) > 0) {
                            if (activity.app.isOnline()) {
                                String message = activity.app.getLocalizedString(R.string.expect_a_response_from_the_server);
                                activity.app.showMessage(0, message);
                                activity.app.squareOrders = new String[0][];
                                activity.app.selectedSquare = square;
                                SquareActivity.requestOrders(activity, square);
                            }
                        } else if (square.equals("Мост") && !activity.counts.get(idx).equals("0/0") && activity.app.isOnline()) {
                            String message = activity.app.getLocalizedString(R.string.expect_a_response_from_the_server);
                            activity.app.showMessage(0, message);
                            activity.app.squareOrders = new String[0][];
                            activity.app.selectedSquare = square;
                            SquareActivity.requestOrders(activity, square);
                        }
                    } else {
                        String title = activity.app.getLocalizedString(R.string.attention);
                        String body = activity.app.getLocalizedString(R.string.to_view_orders_you_have_placed_in_the_status_ready);
                        activity.app.showMessage(activity.app.currentActivity, title, body);
                    }
                    return;
                } catch (Exception e) {
                    // Any failure in this branch, including JSON or list errors, is logged and the
                    // click ends.
                    activity.app.logException(e);
                    return;
                }
            }
            case 7: {
                // The picker wraps the clicked view's context in the Stepper theme and opens on
                // the date held in the fragment's calendar; the listener in extra receives the
                // picked date.
                Context context = view.getContext();
                Context wrapped = new ContextThemeWrapper(context, R.style.Stepper);
                Step1Fragment stepperFragment = (Step1Fragment) this.source;
                DatePickerListener listener = (DatePickerListener) this.extra;
                Calendar calendar = stepperFragment.calendar;
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(wrapped, listener, year, month, dayOfMonth);
                // Dialog buttons exist only after show, so tinting must come after this call,
                // because getButton returns null before it.
                dialog.show();
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(stepperFragment.getResources().getColor(R.color.telsanix_logo_color));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(stepperFragment.getResources().getColor(R.color.telsanix_logo_color));
                break;
            }
            case 8: {
                // extra is the registration fragment and source the photo key; when no stepper
                // activity is attached, the click is ignored.
                StepperActivity activity = ((Step1Fragment) this.extra).stepperActivity;
                if (activity == null) return;
                String key = (String) this.source;
                // The index is looked up before a null key is turned into "", so a key not in
                // photoKeys stores -1 while currentKey still gets the key or "".
                activity.currentId = activity.app.photoKeys.indexOf(key);
                if (key == null) key = "";
                activity.currentKey = key;
                // A result of 0 is PERMISSION_GRANTED, so capture goes ahead; otherwise camera
                // permission is requested with request code 2341, and nothing is captured on this
                // click.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == 0) {
                    activity.checkCameraPermissionAndCapture();
                } else {
                    activity.requestPermissions(new String[]{"android.permission.CAMERA"}, 2341);
                }
                return;
            }
            // library toolbar navigation click that nothing in the app builds; kept out of the compile
            /*
            case 9: {
                androidx.appcompat.widget.i source = (androidx.appcompat.widget.i) this.source;
                Window.Callback callback = source.k;
                // The menu item is reported only when a callback is set and source.l is true.
                if (callback != null && source.l) {
                    callback.onMenuItemSelected(0, (NavMenuItem) this.extra);
                    return;
                }
                return;
            }
            */
            case 10: {
                String phone = (String) this.source;
                ViewOrderDialogActivity activity = (ViewOrderDialogActivity) this.extra;
                try {
                    // The number is dialed only if CALL_PHONE is already granted; otherwise, or on
                    // any error, the click does nothing.
                    if (activity.app.hasPermission(activity.app.mainActivity, "android.permission.CALL_PHONE")) {
                        activity.app.orderDialogHelper.dialPhone(phone);
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 11: {
                // Confirms the notice, switches to the map tab when mapOrdersMode is 1, records
                // the time in hiddenSince when the checkbox in extra is ticked, and stores the
                // current version name as confirmed.
                Worksheet activity = (Worksheet) this.source;
                OsmandApplication app;
                try {
                    activity.app.confirmNotice();
                    app = activity.app;
                    if (app.mapOrdersMode == 1) {
                        app.mainActivity.selectTab("MapOrders");
                    }
                    if (((CheckBox) this.extra).isChecked()) {
                        activity.app.hiddenSince = System.currentTimeMillis();
                    }
                    app = activity.app;
                    app.confirmedVersion = app.getVersionName();
                } catch (Exception e) {
                    // An error in any of these steps is logged and skips the steps after it, yet
                    // the about dialog is still closed below.
                    app = activity.app;
                    app.logException(e);
                }
                Dialog aboutDialog = activity.aboutDialog;
                if (aboutDialog != null && aboutDialog.isShowing()) {
                    activity.aboutDialog.dismiss();
                    return;
                }
                return;
            }
            case 12: {
                ((Worksheet) this.source).handleExtraAddress((LinearLayout) this.extra, false);
                return;
            }
            case 13: {
                Worksheet activity = (Worksheet) this.source;
                // Logs the tap, then dials the number held in the resolver's value.
                activity.app.logEvent("нажал кнопку тел.диспетчерской на экране заказа");
                String phone = (String) ((ProxyResolver) this.extra).value;
                activity.app.orderDialogHelper.dialPhone(phone);
                return;
            }
            case 14: {
                Worksheet activity = (Worksheet) this.source;
                // Opens the app's own store page built from its package name; if no app handles
                // the view intent, startActivity throws and the dialog below stays open.
                Uri uri = Uri.parse(activity.app.getStoreUrl(activity.app.getPackageName()));
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                Dialog dialog = (Dialog) this.extra;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            default:
                // Every kind without its own case, including 2 and 9, lands here, so source must
                // be a myPopupWindow and extra a PopupWindow; the app is told of the confirmation
                // before the popup closes.
                myPopupWindow popupWindow = (myPopupWindow) this.source;
                popupWindow.app.onPopupConfirmed();
                ((PopupWindow) this.extra).dismiss();
                break;
        }
    }
}
