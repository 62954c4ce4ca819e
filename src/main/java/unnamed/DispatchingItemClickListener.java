/*
 * Routes list item clicks for several screens through one listener class. The type given to the
 * constructor picks a branch in onItemClick, and v holds the screen or view that branch casts to.
 * Most branches read the clicked row's HashMap from the screen's list by position. They then send
 * a command through the application object, store a setting, show a dialog or context menu, or
 * finish screens. Several branches catch any exception and pass it to the application's
 * logException, so a bad row or a missing key ends the click without crashing.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.SearchView;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;

import org.json.JSONObject;

import sidemenu.SidemenuListActivity;

import telsanix.activity.leftmenu.ShopActivity;
import telsanix.activity.ordermenu.DomActivity;
import telsanix.activity.rightmenu.MessageActivity;
import telsanix.activity.tab.OrdersSquareActivity3;
import telsanix.activity.tab.myPredzakazActivity;
import telsanix.activity.unused.OrdersSquareActivity;
import telsanix.activity.unused.OrdersSquareActivity2;
import telsanix.activity.unused.modelActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.spectehnika.MapMyLocationChangeActivityOSM;

public final class DispatchingItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Selects the branch in onItemClick. The value must match the concrete class of v, or that
     * branch's cast throws ClassCastException. Any value without its own case goes to the default
     * branch, which expects a myPredzakazActivity.
     */
    public final int type;
    /**
     * The screen or view the chosen branch acts on. It is typed as Object so that one class can
     * serve every branch.
     */
    public final Object v;

    public DispatchingItemClickListener(int i, Object obj) {
        this.type = i;
        this.v = obj;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        String showMenuStoimost;
        switch (this.type) {
            // library spinner popup click that nothing in the app builds; kept out of the compile
            /*
            case 0:
                SpinnerPopup spinnerPopup = (SpinnerPopup) this.v;
                AdapterView spinner = spinnerPopup.spinner;
                // The selection is set before the click is forwarded, so a listener reading the
                // spinner sees the new position. The popup is dismissed whether or not a listener
                // exists.
                spinner.setSelection(i);
                if (spinner.getOnItemClickListener() != null) {
                    spinner.performItemClick(view, i, spinnerPopup.adapter.getItemId(i));
                }
                spinnerPopup.dismiss();
                return;
            */
            case 1:
                DomActivity domActivity = (DomActivity) this.v;
                try {
                    // Reads the value from the clicked row's hystorytext3 view. If the row layout
                    // lacks that id, the resulting NullPointerException ends in the outer catch.
                    String str = ((TextView) view.findViewById(R.id.hystorytext3)).getText().toString();
                    // Driver users send one of three commands, chosen by action; any other action
                    // sends nothing. All other user types store the point as a setting instead.
                    if (domActivity.userType.equals("driver")) {
                        if (domActivity.action.equals("edit")) {
                            // Fields are joined by semicolons. For example, region R, city C,
                            // street S and clicked value 5 give 05:2adres=R;C;S;5.
                            domActivity.app.sendCommand("05:2adres=" + domActivity.region + ";" + domActivity.city + ";" + domActivity.street + ";" + str);
                        } else if (domActivity.action.equals("add")) {
                            domActivity.app.sendCommand("05:add_2_adres=" + domActivity.region + ";" + domActivity.city + ";" + domActivity.street + ";" + str);
                        } else if (domActivity.action.equals("add_end")) {
                            domActivity.app.sendCommand("05:add_end_adres=" + domActivity.region + ";" + domActivity.city + ";" + domActivity.street + ";" + str);
                        }
                    } else {
                        try {
                            // The JSON holds city, street, the clicked value under dom, and an
                            // empty textpoint. It is saved under tochka plus userType, for example
                            // tochka3 for userType 3.
                            JSONObject jSONObject = new JSONObject();
                            jSONObject.put("city", domActivity.city);
                            jSONObject.put("street", domActivity.street);
                            jSONObject.put("dom", str);
                            jSONObject.put("textpoint", "");
                            OsmandApplication osmandApplication = domActivity.app;
                            osmandApplication.putSetting("tochka" + domActivity.userType, jSONObject.toString());
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                    // refreshState runs for every user type except 1, 2 and driver.
                    if (!domActivity.userType.equals("1") && !domActivity.userType.equals("2") && !domActivity.userType.equals("driver")) {
                        domActivity.app.refreshState();
                    }
                    // The map screen is also closed through its static instance when one exists,
                    // so both screens leave together.
                    Activity mapActivity = MapMyLocationChangeActivityOSM.instance;
                    if (mapActivity != null) {
                        mapActivity.finish();
                    }
                    domActivity.finish();
                    return;
                } catch (Exception e2) {
                    try {
                        domActivity.app.logException(e2);
                        return;
                    } catch (Exception e3) {
                        domActivity.app.logException(e3);
                        return;
                    }
                }
            // library MaterialAutoCompleteTextView popup click that nothing in the app builds; kept out of the compile
            /*
            case 2:
                MaterialAutoCompleteTextView materialAutoCompleteTextView = (MaterialAutoCompleteTextView) this.v;
                ListPopupWindow listPopupWindow = materialAutoCompleteTextView.modalListPopup;
                // A negative position means the click came without an item, so the popup's
                // selected item is used, or null when the popup is hidden. Passing false sets the
                // text without filtering again.
                materialAutoCompleteTextView.setText(MaterialAutoCompleteTextView.a(materialAutoCompleteTextView, i < 0 ? !listPopupWindow.mPopup.isShowing() ? null : listPopupWindow.mDropDownList.getSelectedItem() : materialAutoCompleteTextView.getAdapter().getItem(i)), false);
                AdapterView.OnItemClickListener onItemClickListener = materialAutoCompleteTextView.getOnItemClickListener();
                if (onItemClickListener != null) {
                    // A missing view or position is replaced by the popup's current selection.
                    // When the popup is hidden this becomes a null view, position -1 and id
                    // Long.MIN_VALUE.
                    if (view == null || i < 0) {
                        view = !listPopupWindow.mPopup.isShowing() ? null : listPopupWindow.mDropDownList.getSelectedView();
                        i = !listPopupWindow.mPopup.isShowing() ? -1 : listPopupWindow.mDropDownList.getSelectedItemPosition();
                        j = !listPopupWindow.mPopup.isShowing() ? Long.MIN_VALUE : listPopupWindow.mDropDownList.getSelectedItemId();
                    }
                    onItemClickListener.onItemClick(listPopupWindow.mDropDownList, view, i, j);
                }
                // The popup is dismissed only after the click has been forwarded.
                listPopupWindow.dismiss();
                return;
            */
            case 3:
                try {
                    // Each message row is a HashMap with index and name keys. A null index throws
                    // here, and that exception is logged.
                    String str2 = (String) ((HashMap) ((MessageActivity) this.v).messages.get(i)).get("index");
                    String str3 = (String) ((HashMap) ((MessageActivity) this.v).messages.get(i)).get("name");
                    // Dialing also requires orderDialogHelper to be set. When it is null, a dial
                    // row falls through and its name fills the textMessage field instead.
                    if (str2.equals("dial") && ((MessageActivity) this.v).app.orderDialogHelper != null) {
                        ((MessageActivity) this.v).app.orderDialogHelper.dialPhone(str3);
                        return;
                    }
                    ((TextInputEditText) ((MessageActivity) this.v).findViewById(R.id.textMessage)).setText(str3);
                    return;
                } catch (Exception e4) {
                    ((MessageActivity) this.v).app.logException(e4);
                    return;
                }
            case 4:
                TextView textView = (TextView) view.findViewById(R.id.hystorytext5);
                OrdersSquareActivity ordersSquareActivity = (OrdersSquareActivity) this.v;
                // Without fastGetOrder, a click builds and shows a menu of actions for the order.
                // With it, the order is taken at once.
                if (!ordersSquareActivity.fastGetOrder) {
                    try {
                        Resources resources = ordersSquareActivity.getResources();
                        // Each click gets a new dialog id, so showDialog never receives an id
                        // whose dialog the Activity has already created and cached from an earlier
                        // menu.
                        ordersSquareActivity.menuDialogId++;
                        ordersSquareActivity.dialogFactory = new OrderMenuBuilder(OrdersSquareActivity.currentInstance, ordersSquareActivity.menuDialogId);
                        // two_string picks the base items. One fixed text gives only the delete
                        // item (code 200), a second gives only menu_getcurrent (code 2), and any
                        // other or missing value gives menu_getcurrent plus see-on-map (code 110).
                        if (((HashMap) ordersSquareActivity.orders.get(i)).get("two_string") != null && ((String) ((HashMap) ordersSquareActivity.orders.get(i)).get("two_string")).equals("\u0417\u0430\u044f\u0432\u043a\u0430 \u043f\u043e \u0441\u0438\u0441\u0442\u0435\u043c\u0435 \u041c\u043e\u0441\u0442")) {
                            ordersSquareActivity.dialogFactory.addItem(resources, "\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u0437\u0430\u044f\u0432\u043a\u0443", R.drawable.ic_delete_forever_white_36dp, 200);
                        } else if (((HashMap) ordersSquareActivity.orders.get(i)).get("two_string") != null && ((String) ((HashMap) ordersSquareActivity.orders.get(i)).get("two_string")).equals("\u0417\u0430\u043a\u0430\u0437 \u043f\u043e \u0441\u0438\u0441\u0442\u0435\u043c\u0435 \u041c\u043e\u0441\u0442")) {
                            String getCurrentText = ordersSquareActivity.app.getLocalizedString(R.string.menu_getcurrent);
                            ordersSquareActivity.dialogFactory.addItem(resources, getCurrentText, R.drawable.ic_touch_app_white_36dp, 2);
                        } else {
                            String getCurrentText2 = ordersSquareActivity.app.getLocalizedString(R.string.menu_getcurrent);
                            String seeOnMapText = ordersSquareActivity.app.getLocalizedString(R.string.menu_see_on_map);
                            ordersSquareActivity.dialogFactory.addItem(resources, getCurrentText2, R.drawable.ic_touch_app_white_36dp, 2);
                            ordersSquareActivity.dialogFactory.addItem(resources, seeOnMapText, R.drawable.ic_streetview_white_36dp, 110);
                        }
                        // The listen item (code 120) needs a url that is present, not empty, and
                        // not the literal text null.
                        if (((HashMap) ordersSquareActivity.orders.get(i)).get("url") != null && !((String) ((HashMap) ordersSquareActivity.orders.get(i)).get("url")).equals("") && !((String) ((HashMap) ordersSquareActivity.orders.get(i)).get("url")).equals("null")) {
                            String listenText = ordersSquareActivity.app.getLocalizedString(R.string.menu_listen_to_the_order);
                            ordersSquareActivity.dialogFactory.addItem(resources, listenText, R.drawable.ic_hearing_white_36dp, 120);
                        }
                        // A non-String value makes the cast fail. It is then treated as empty,
                        // which hides the price item.
                        try {
                            showMenuStoimost = (String) ((HashMap) ordersSquareActivity.orders.get(i)).get("show_menu_stoimost");
                        } catch (Exception unused) {
                            showMenuStoimost = "";
                        }
                        // The price item (code 130) needs both the global show_menu_stoimost
                        // setting and the row's own flag equal to true or t.
                        if (ordersSquareActivity.app.getBooleanSetting("show_menu_stoimost") && ("true".equals(showMenuStoimost) || "t".equals(showMenuStoimost))) {
                            String offerPriceText = ordersSquareActivity.app.getLocalizedString(R.string.menu_offer_your_price);
                            ordersSquareActivity.dialogFactory.addItem(resources, offerPriceText, R.drawable.connect, 130);
                        }
                        // The error item (code 140) appears only when
                        // allow_order_error_from_driver is exactly 1.
                        if (ordersSquareActivity.app.getIntSetting("allow_order_error_from_driver") == 1) {
                            String errorOrderText = ordersSquareActivity.app.getLocalizedString(R.string.menu_error_order);
                            ordersSquareActivity.dialogFactory.addItem(resources, errorOrderText, R.drawable.ic_notification_important_white_36dp, 140);
                        }
                        ordersSquareActivity.dialogFactory.listener = new MenuItemListener(i, 8, ordersSquareActivity);
                        ordersSquareActivity.showDialog(ordersSquareActivity.menuDialogId);
                        return;
                    } catch (Exception e5) {
                        ordersSquareActivity.app.logException(e5);
                        return;
                    }
                }
                try {
                    // The row's point value is stored under setting p before takeOrder runs for
                    // the same position.
                    String str4 = (String) ((HashMap) ordersSquareActivity.orders.get(i)).get("point");
                    ordersSquareActivity.app.putSetting("p", str4);
                    ordersSquareActivity.takeOrder(i);
                    return;
                } catch (Exception e6) {
                    ordersSquareActivity.app.logException(e6);
                    return;
                }
            case 5:
                ((OrdersSquareActivity2) this.v).listView.showContextMenuForChild((TextView) view.findViewById(R.id.hystorytext5));
                return;
            case 6:
                TextView textView2 = (TextView) view.findViewById(R.id.hystorytext5);
                OrdersSquareActivity3 ordersSquareActivity3 = (OrdersSquareActivity3) this.v;
                // The list is registered for a context menu only while fastGetOrder is off.
                // Registration is redone on every click, so it follows any change of the flag.
                boolean z = !ordersSquareActivity3.fastGetOrder;
                ListView listView = ordersSquareActivity3.listView;
                if (listView != null) {
                    if (z) {
                        ordersSquareActivity3.registerForContextMenu(listView);
                    } else {
                        ordersSquareActivity3.unregisterForContextMenu(listView);
                    }
                }
                // With the flag off, the click opens the context menu on the row. With it on,
                // point is stored under p and the order is taken, as in branch 4.
                if (!ordersSquareActivity3.fastGetOrder) {
                    ordersSquareActivity3.listView.showContextMenuForChild(textView2);
                    return;
                }
                try {
                    String str5 = (String) ((HashMap) ordersSquareActivity3.orders.get(i)).get("point");
                    ordersSquareActivity3.app.putSetting("p", str5);
                    ordersSquareActivity3.takeOrder(i);
                    return;
                } catch (Exception e7) {
                    ordersSquareActivity3.app.logException(e7);
                    return;
                }
            // library SearchView suggestion click that nothing in the app builds; kept out of the compile
            /*
            case 7:
                ((SearchView) this.v).n(i);
                return;
            */
            case 8:
                ShopActivity shopActivity = (ShopActivity) this.v;
                try {
                    // If otkazatsya_mojno is true or t, the user is asked to confirm with prefix
                    // 05:shop_del=. Otherwise the item is offered for purchase with prefix
                    // 05:shop=.
                    String str6 = (String) ((HashMap) shopActivity.bonusList.get(i)).get("otkazatsya_mojno");
                    String str7 = (String) ((HashMap) shopActivity.bonusList.get(i)).get("descr");
                    String str8 = (String) ((HashMap) shopActivity.bonusList.get(i)).get("id");
                    if (str6 != null && (str6.equals("true") || str6.equals("t"))) {
                        shopActivity.showConfirmDialog(shopActivity.getResources().getString(R.string.warning), shopActivity.getResources().getString(R.string.otkaz_ot) + " " + str7 + "?", ShopActivity.instance, i, "05:shop_del=");
                        return;
                    }
                    String str9 = (String) ((HashMap) shopActivity.bonusList.get(i)).get("price");
                    String str10 = (String) ((HashMap) shopActivity.bonusList.get(i)).get("descr_for_driver");
                    // A purchase needs a price no higher than balance minus MIN_BALANS. For
                    // example, balance 100 and MIN_BALANS 20 allow 80 but reject 80.01. A missing
                    // or non-numeric price throws, and that exception is logged.
                    if (Double.parseDouble(str9) > shopActivity.app.balance - shopActivity.MIN_BALANS) {
                        shopActivity.app.showMessage(ShopActivity.instance, shopActivity.getResources().getString(R.string.error), shopActivity.getResources().getString(R.string.your_account_has_insufficient_funds));
                        return;
                    }
                    // The confirm text shows descr, descr_for_driver, and the price with currency.
                    // The position and command prefix travel with the dialog.
                    shopActivity.showConfirmDialog(shopActivity.getResources().getString(R.string.warning), shopActivity.getResources().getString(R.string.you_want_to_buy) + " " + str7 + ". \n \n" + str10 + " \n \n" + shopActivity.getResources().getString(R.string.your_account_will_be_debited) + " " + str9 + " " + shopActivity.app.currency + " " + shopActivity.getResources().getString(R.string.are_you_sure), ShopActivity.instance, i, "05:shop=");
                    return;
                } catch (Exception e8) {
                    shopActivity.app.logException(e8);
                    return;
                }
            case 9:
                SidemenuListActivity sidemenuListActivity = (SidemenuListActivity) this.v;
                ListView listView2 = (ListView) adapterView;
                return;
            case 10:
                ((AutoCompleteTextView) this.v).setError(null, null);
                return;
            case 11:
                modelActivity modelactivity = (modelActivity) this.v;
                try {
                    // The clicked view itself must be a TextView. Otherwise the cast fails and the
                    // exception is logged.
                    modelactivity.returnModelAndFinish(((TextView) view).getText().toString());
                    return;
                } catch (Exception e9) {
                    modelactivity.app.logException(e9);
                    return;
                }
            default:
                myPredzakazActivity mypredzakazactivity = (myPredzakazActivity) this.v;
                myPredzakazActivity mypredzakazactivity2 = myPredzakazActivity.instance;
                // Passes both the position and the row id to the screen's own item menu.
                mypredzakazactivity.showItemMenu(i, j);
                return;
        }
    }
}
