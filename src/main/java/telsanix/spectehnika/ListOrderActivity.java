/*
 * Shows the entries of app.specOrders as a list and lets the user cancel one through the context
 * menu. Each entry is a String array: field 0 is the order number, field 1 holds "&"-separated
 * route points and notes, and field 2 is the order text. loadOrders builds one map per entry that
 * has more than two fields and binds the maps through OrderListAdapter, saving and restoring the
 * ListView state around the adapter swap. Because short entries are skipped, a list row's position
 * can differ from its index in app.specOrders, and orderIndex repeats the same filter to map a row
 * back. Both back paths return to the main tab through app.openMainTab.
 */
package telsanix.spectehnika;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import unnamed.CancelOrderTask;
import unnamed.ConfirmDialogClickListener;
import unnamed.ButtonListener;
import unnamed.OrderListAdapter;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * Shows the orders held in app.specOrders as a list, with a cancel entry in each row's context menu.
 * The most recently created instance is kept in the static field.
 */
public class ListOrderActivity extends Activity {
    public static ListOrderActivity instance = null;
    public OsmandApplication app;
    /**
     * Created in onCreate and cancelled in onDestroy. The null check there covers a destroy that
     * happens before onCreate ran.
     */
    private Timer myTimer;

    public ListOrderActivity() {
        new Handler();
    }

    /**
     * Calls super.onBackPressed rather than this.onBackPressed, so openMainTab runs once here
     * instead of twice.
     */
    public void backOnClick(View v) {
        super.onBackPressed();
        app.openMainTab();
    }


    /**
     * Builds a dialog that can't be cancelled, so it closes only through yes or no. message
     * becomes the title and orderString the centred body text. activity is the context for the
     * builder and the views, while the yes/no strings and background colour come from app
     * resources. Yes goes to ConfirmDialogClickListener with orderId and code 0, and no to
     * ButtonListener with code 7.
     */
    public final void showConfirmDialog(final String message, String orderString,
                                  ListOrderActivity activity, final int orderId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);


        String yes = this.app.getResources().getString(R.string.yes);
        String no = this.app.getResources().getString(R.string.no);

        final TextView view = new TextView(activity);
        view.setText(orderString);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setTextSize(20f);
        view.setGravity(Gravity.CENTER);


        LinearLayout ll = new LinearLayout(activity);
        ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ll.setGravity(Gravity.CENTER);
        ll.setBackgroundColor(this.app.getApplicationContext().getResources().getColor(R.color.fon_bg));

        ll.addView(view);


        builder.setTitle(message)
                .setView(ll)
                .setCancelable(false)
                .setPositiveButton(yes,
                        new ConfirmDialogClickListener(this, orderId, 0));

        builder.setNegativeButton(no, new ButtonListener(7));

        builder.setInverseBackgroundForced(true);
        builder.create().show();
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // results of request 321 are ignored
        if (requestCode == 321) {
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.listorderlayout);
        // app is assigned before loadOrders, which dereferences it throughout.
        this.app = (OsmandApplication) getApplication();
        instance = this;

        myTimer = new Timer();
        loadOrders();

    }

    public final void loadOrders() {
        int i;
        ListView listorderView = (ListView) findViewById(R.id.list);
        // The ListView state, including scroll position, is saved before the adapter is replaced
        // and restored afterwards, so reloading keeps the user's place.
        Parcelable state = listorderView.onSaveInstanceState();
        ArrayList items;
        // When app.specOrders is null nothing changes: the old adapter and the empty-text
        // visibility stay as they were.
        if (this.app.specOrders != null) {
            // The count is the full length of app.specOrders, including entries skipped below for
            // having too few fields.
            this.app.sidemenuActivity.setOrderCount(this.app.specOrders.length);
            items = new ArrayList();
            i = 0;
            try {
                // i advances for every entry, skipped ones included, so it always equals the
                // entry's position in app.specOrders.
                for (String[] order : this.app.specOrders) {
                    if (order.length > 2) {
                        HashMap map = new HashMap();
                        map.put("id", this.app.specOrders[i][0]);


                        String a = "";
                        String b = "";
                        String c = "";
                        String d = "";
                        String e = "";
                        String f = "";
                        if (this.app.specOrders[i][1] != "") {


                            // Field 1 holds "&"-separated parts. Parts 0 and 1 become points a and
                            // b with "(1)" and "(2)" removed. Parts 2 to 4 become c, d and e only
                            // when they contain "(3)" to "(5)". Parts from beginF onward are
                            // joined with ", " into f. For example, "(1)X&(2)Y&note" gives a=X,
                            // b=Y and f="note". A field with no "&" leaves every point and f
                            // empty.
                            String[] fromA = this.app.specOrders[i][1].split("&");
                            // Example: "(1)X&(2)Y&(3)Z&a&b" gives c=Z and beginF=3, so f="a, b".
                            int beginF = 2;
                            if (fromA.length > 1) {
                                a = fromA[0].replace("(1)", "").trim();
                                b = fromA[1].replace("(2)", "").trim();
                                if ((fromA.length > 2) && (fromA[2].contains("(3)"))) {
                                    c = fromA[2].replace("(3)", "").trim();
                                    beginF = 3;
                                }
                                if ((fromA.length > 3) && (fromA[3].contains("(4)"))) {
                                    d = fromA[3].replace("(4)", "").trim();
                                    beginF = 4;
                                }
                                if ((fromA.length > 4) && (fromA[4].contains("(5)"))) {
                                    e = fromA[4].replace("(5)", "").trim();
                                    beginF = 5;
                                }
                            }
                            for (int k = beginF; k < fromA.length; k++)
                                f += (k != (fromA.length - 1)) ? (fromA[k] + ", ") : (fromA[k]);

                            map.put("pointa", a);
                            map.put("pointb", b);
                            map.put("pointc", c);
                            map.put("pointd", d);
                            map.put("pointe", e);
                            // Text before the first ", " plus the phone-label string goes to info
                            // and the text right after it goes to tel. For example, "note,
                            // <label>123" gives info="note" and tel="123". Later occurrences are
                            // dropped. Without the label, info is the whole of f.
                            String[] al = f.split(", " + getResources().getString(R.string.command_phone_driver));
                            if (al.length > 1)
                            {
                                map.put("info", al[0]);
                                map.put("tel", al[1]);
                            } else {
                                map.put("info", f);
                            }
                        }
                        map.put("order", this.app.specOrders[i][2]);
                        items.add(map);
                    }
                    i++;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            // keys and xml_id pair by position: pointa to item1, pointb to item2, pointc to
            // item2_1, pointd to item2_2, pointe to item2_3, order to item3 and info to item4. The
            // id and tel entries are not bound here.
            String[] keys = new String[]{"pointa", "pointb", "pointc", "pointd", "pointe", "order", "info"};
            int[] xml_id = new int[]{R.id.item1, R.id.item2, R.id.item2_1,R.id.item2_2, R.id.item2_3, R.id.item3, R.id.item4};

            OrderListAdapter simpleAdapter = new OrderListAdapter(
                    this,
                    this,
                    items,
                    keys,
                    xml_id,
                    items
            );

            TextView eText = (TextView) findViewById(R.id.empty);
            // The empty-list text is visible only when no entry produced a row.
            if (simpleAdapter.isEmpty() == false)
                eText.setVisibility(TextView.GONE);
            else {
                eText.setVisibility(TextView.VISIBLE);


            }

            listorderView.setAdapter(simpleAdapter);


            registerForContextMenu(listorderView);
            listorderView.onRestoreInstanceState(state);
        }
    }


    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        if (myTimer != null)
            myTimer.cancel();
        super.onDestroy();
    }


    @Override
    public final void onResume() {
        super.onResume();
    }


    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextmenuinfo) {
        super.onCreateContextMenu(menu, view, contextmenuinfo);
        // Item id 1 is the value onContextItemSelected switches on to start a cancel.
        menu.add(0, 1, 0, getResources().getString(R.string.cancel_order));
    }


    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case 1:
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                // info.position is mapped to an index into app.specOrders, and field 0 of that entry is parsed
                // as the order number. A non-numeric value throws NumberFormatException.
                CancelOrderTask p = new CancelOrderTask(Integer.parseInt(this.app.specOrders[orderIndex(info.position)][0]), this.app);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Counts only entries with more than two fields, the same filter loadOrders uses, so list row
     * n maps to the nth such entry. For example, with entries of lengths 3, 1 and 3, position 1
     * returns index 2. A position with no matching entry is returned unchanged.
     */
    private int orderIndex(int position) {
        int row = 0;
        for (int k = 0; k < this.app.specOrders.length; k++) {
            if (this.app.specOrders[k].length > 2) {
                if (row == position)
                    return k;
                row++;
            }
        }
        return position;
    }

    @Override
    public final void onBackPressed() {
        // As in backOnClick, the back press finishes the activity first and then app.openMainTab
        // is called.
        super.onBackPressed();
        app.openMainTab();
    }
}
