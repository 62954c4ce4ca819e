/*
 * Shows orders from the application's squareOrders string table as a list and lets the driver act
 * on one row through a long-press context menu. onCreate sends "getorders:" with the filter "Все",
 * wires the radio buttons to two OrdersFilterClickListener instances and calls reloadOrders("").
 * reloadOrders keeps the rows that match a filter label, turns each into a HashMap through
 * fillOrderMap, and binds the maps to the ListView through a CustomSimpleAdapter. The context menu
 * handlers read those maps at the menu's list position, so orders must stay index-aligned with the
 * list. From there they take an order, delete a request, offer a price, stream an audio clip into
 * a popup, or request order info for the map. onResume starts a 10-second Timer task that onPause
 * and onDestroy cancel, and onDestroy also releases the MediaPlayer.
 */
package telsanix.activity.unused;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import unnamed.TextClickListener;
import unnamed.CustomSimpleAdapter;
import unnamed.SeekBarChangeListener;
import unnamed.ClickDispatcher;
import unnamed.StepClickListener;
import unnamed.OkClickListener;
import unnamed.OrdersFilterClickListener;
import unnamed.PlayButtonResetListener;
import unnamed.EdgeToEdgeActivity;
import unnamed.ActivityHolder;
import unnamed.DispatchingItemClickListener;
import unnamed.KeyListenerFactory;
import unnamed.TaggedRunnable;
import unnamed.ContextHolder;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class OrdersSquareActivity2 extends EdgeToEdgeActivity {
    /**
     * Created on the first "listen" menu choice and reused after stop/reset on later ones;
     * initSeekBar reads its duration, and onDestroy releases it and sets it back to null.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Replaced by a new Dialog on every showPriceDialog call.
     */
    public Dialog dialog;
    public ListView listView;
    public CustomSimpleAdapter adapter;
    public SharedPreferences prefs;
    /**
     * Raw list of HashMap rows built by fillOrderMap; each index equals the ListView position that
     * the context menu handlers look up, and reloadOrders replaces the whole list on each call.
     */
    public ArrayList orders;
    /**
     * Set to "Все" in onCreate and sent with getorders; reloadOrders uses the mostitem row layout
     * only when this field, not its own argument, equals "Мост".
     */
    public String filter;
    public OsmandApplication app;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity; it
     * posts hideTask after a popup is shown, and onDestroy removes that task.
     */
    public final Handler handler = new Handler();
    public PopupWindow popup;
    public TextView urlView;
    public SeekBar seekBar;
    /**
     * Stays -1 until a context menu item for delete (200), price (130) or listen (120) records the
     * row it acted on.
     */
    public int selectedPosition = -1;
    public TextView emptyView;
    /**
     * Built with tag 10 and this activity; showPopup posts it 100 ms after the popup appears, and
     * onDestroy removes it.
     */
    public final TaggedRunnable hideTask = new TaggedRunnable(10, this);
    /**
     * Selector 1; attached to radio11, radio12, radio13 and radio01 in onCreate.
     */
    public OrdersFilterClickListener typeListener;
    /**
     * Read from preferences on every onResume, with "22" when the key is absent.
     */
    public String fontSize;
    /**
     * Timer and task are replaced together on every onResume, because a cancelled java.util.Timer
     * cannot schedule again.
     */
    public Timer timer;
    public ContextHolder timerTask;
    /**
     * Selector 2; attached to radio1, radio2 and radio3 in onCreate.
     */
    public OrdersFilterClickListener filterListener;
    /**
     * Integer setting "hide_podacha_po_pryamoj", read once in onCreate.
     */
    public int hideDirectFlag;
    public static final int ZERO = 0;

    @Override
    public final void attachBaseContext(Context newBase) {
        // The cast requires the application object to be of the OsmandApplication type, otherwise
        // a ClassCastException is thrown; the activity's base context becomes whatever wrapContext
        // returns for newBase.
        OsmandApplication application = (OsmandApplication) newBase.getApplicationContext();
        super.attachBaseContext(application.wrapContext(newBase));
    }

    /**
     * str is the starting price text, str2 the order's id_order and str3 its firmaOrder, as passed
     * by the price menu item. Each call builds a new dialog and overwrites the dialog field.
     */
    public final void showPriceDialog(String str, String str2, String str3) {
        this.dialog = new Dialog(this);
        this.dialog.setContentView(R.layout.fix_dialog);
        final EditText editText = (EditText) this.dialog.findViewById(R.id.nakrutka);
        editText.setOnClickListener(new TextClickListener(editText, 2));

        // String.valueOf on a null price puts the text "null" in the field instead of throwing.
        editText.setText(String.valueOf(str));

        Button okButton = (Button) this.dialog.findViewById(R.id.dialogButtonOK);

        okButton.setOnClickListener(new OkClickListener(this, editText, str2, str3, 2));

        ImageView imageMinus = (ImageView) this.dialog.findViewById(R.id.imageMinus);
        // Minus and plus get step selectors 0 and 1 on the same EditText; cancel uses
        // OrdersFilterClickListener selector 0, and the dialog's key listener uses selector 7.
        imageMinus.setOnClickListener(new StepClickListener(this, editText, ZERO));
        ((ImageView) this.dialog.findViewById(R.id.imagePlus)).setOnClickListener(new StepClickListener(this, editText, 1));

        ((Button) this.dialog.findViewById(R.id.dialogButtonCancel)).setOnClickListener(new OrdersFilterClickListener(this, ZERO));
        this.dialog.setOnKeyListener(new KeyListenerFactory(7));
        this.dialog.show();
    }

    /**
     * Copies one app.squareOrders row into hashMap by column index and appends it to orders. The append is the
     * last step inside the try, so a row that throws anywhere is left out entirely, with nothing
     * logged.
     */
    public final void fillOrderMap(int i, HashMap hashMap) {
        try {
            // Columns 0 to 13 are read without a length check; reloadOrders calls this only for
            // rows longer than 13, so index 13 exists.
            hashMap.put("tarif", this.app.squareOrders[i][13]);
            hashMap.put("time_podachi", this.app.squareOrders[i][1]);
            // The literal text "null" in column 1 means no pre-order time, so dt_pre_order is left
            // out of the map.
            if (!this.app.squareOrders[i][1].equals("null")) {
                hashMap.put("dt_pre_order", this.app.squareOrders[i][1]);
            }
            hashMap.put("distance", this.app.squareOrders[i][2]);
            hashMap.put("info", this.app.formatInfo(this.app.squareOrders[i][3]).trim());
            hashMap.put("reiting", this.app.squareOrders[i][4]);
            hashMap.put("id_order", this.app.squareOrders[i][ZERO]);
            String str = this.app.squareOrders[i][ZERO];
            hashMap.put("firmaOrder", this.app.squareOrders[i][5]);
            hashMap.put("color_fon1", this.app.squareOrders[i][6]);
            hashMap.put("color_text1", this.app.squareOrders[i][7]);
            hashMap.put("color_fon2", this.app.squareOrders[i][8]);
            hashMap.put("color_text2", this.app.squareOrders[i][9]);
            hashMap.put("bukva", this.app.squareOrders[i][10]);
            if (this.app.squareOrders[i].length > 14) {
                hashMap.put("point", this.app.squareOrders[i][14]);
            }
            // len is the sum of the character lengths of columns 2, 13 and 4, for example "2.5",
            // "A 150" and "4" give 3 + 5 + 1 = "9".
            hashMap.put("len", String.valueOf((this.app.squareOrders[i][2].length() + this.app.squareOrders[i][13].length()) + this.app.squareOrders[i][4].length()));

            // A blank or whitespace-only column 11 falls back to FFFF00, and the same test on
            // column 12 falls back to 000000.
            if (this.app.squareOrders[i][11].trim().length() == 0) {
                hashMap.put("bukva_cvet", "FFFF00");
            }
            else {
                hashMap.put("bukva_cvet", this.app.squareOrders[i][11]);
            }

            if (this.app.squareOrders[i][12].trim().length() == 0) {
                hashMap.put("bukva_fon", "000000");
            }
            else {
                hashMap.put("bukva_fon", this.app.squareOrders[i][12]);
            }

            if (this.app.squareOrders[i].length > 15) {
                hashMap.put("spisanie", this.app.squareOrders[i][15]);
            }

            // Column 16 is read only when the row is longer than 16; whitespace-only values fall
            // back to FFFF00.
            if (this.app.squareOrders[i].length > 16 && this.app.squareOrders[i][16].trim().length() == 0) {
                hashMap.put("spisanie_cvet", "FFFF00");
            } else if (this.app.squareOrders[i].length > 16) {
                hashMap.put("spisanie_cvet", this.app.squareOrders[i][16]);
            }

            String str2 = "";
            // With more than 18 columns, a whitespace-only column 17 becomes 000000. With exactly
            // 18 columns only the else branch runs, and it substitutes 000000 only for an exactly
            // empty value.
            if (this.app.squareOrders[i].length > 18 && this.app.squareOrders[i][17].trim().length() == 0) {
                hashMap.put("spisanie_fon", "000000");
            } else if (this.app.squareOrders[i].length > 17) {
                if (this.app.squareOrders[i][17].equals("")) {
                    str2 = "000000";
                } else {
                    str2 = this.app.squareOrders[i][17];
                }
                hashMap.put("spisanie_fon", str2);
            }

            // str2 is reused as scratch by every block from here on; each block assigns it before
            // storing it.
            if (this.app.squareOrders[i].length > 18) {
                if (this.app.squareOrders[i][18].equals("")) {
                    str2 = "20";
                } else {
                    str2 = this.app.squareOrders[i][18];
                }
                hashMap.put("spisanie_size", str2);
            }

            if (this.app.squareOrders[i].length > 19) {
                hashMap.put("two_string", this.app.formatInfo(this.app.squareOrders[i][19]).trim());
                // Once any row's column 19 contains "Мост", radioGroup is hidden and
                // radioGroupMost shown for the whole screen while the list is still being built.
                if (this.app.squareOrders[i][19] != null && this.app.squareOrders[i][19].contains("Мост")) {
                    RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
                    radioGroup.setVisibility(View.GONE);
                    RadioGroup radioGroup2 = (RadioGroup) findViewById(R.id.radioGroupMost);
                    radioGroup2.setVisibility(View.VISIBLE);
                }
            }

            // The default colour depends on column 19: "Заказ по системе Мост" gives fe852c,
            // "Общие заказы по системе Мост" gives 6ad1fe, anything else 00FF00. A non-empty
            // column 20 then overrides that choice.
            if (this.app.squareOrders[i].length > 20) {
                // Unlike the check above, this contains call has no null guard; a null column 19
                // throws here, and the catch drops the row.
                if (this.app.squareOrders[i][19].contains("Заказ по системе Мост")) {
                    str2 = "fe852c";
                } else if (this.app.squareOrders[i][19].contains("Общие заказы по системе Мост")) {
                    str2 = "6ad1fe";
                } else {
                    str2 = "00FF00";
                }
                if (!this.app.squareOrders[i][20].equals("")) {
                    str2 = this.app.squareOrders[i][20];
                }
                hashMap.put("comment_cvet", str2);
            }

            // Empty column 21 falls back to 000000, and empty column 22 below falls back to "20".
            if (this.app.squareOrders[i].length > 21) {
                if (this.app.squareOrders[i][21].equals("")) {
                    str2 = "000000";
                } else {
                    str2 = this.app.squareOrders[i][21];
                }
                hashMap.put("comment_fon", str2);
            }

            if (this.app.squareOrders[i].length > 22) {
                if (this.app.squareOrders[i][22].equals("")) {
                    str2 = "20";
                } else {
                    str2 = this.app.squareOrders[i][22];
                }
                hashMap.put("comment_size", str2);
            }


            // url, price, show and car_opt are optional; when a row is too short the key is absent
            // and later lookups get null.
            if (this.app.squareOrders[i].length > 23) {
                hashMap.put("url", this.app.squareOrders[i][23]);
            }

            if (this.app.squareOrders[i].length > 24) {
                hashMap.put("price", this.app.squareOrders[i][24]);
            }

            if (this.app.squareOrders[i].length > 25) {
                hashMap.put("show", this.app.squareOrders[i][25]);
            }

            if (this.app.squareOrders[i].length > 26) {
                hashMap.put("car_opt", this.app.squareOrders[i][26]);
            }

            // A usable column 27 is stored as "new_js" and rebuilds "info" from formatInfo(col27 + "&" +
            // col3), replacing the value set earlier.
            if (this.app.squareOrders[i].length > 27 && this.app.squareOrders[i][27].length() > 0 && !this.app.squareOrders[i][27].equals("null")) {
                hashMap.put("new_js", this.app.squareOrders[i][27]);
                hashMap.put("info", this.app.formatInfo(this.app.squareOrders[i][27] + "&" + this.app.squareOrders[i][3]).trim());
            }
            this.orders.add(hashMap);
        } catch (Exception e) {
        }

    }

    /**
     * str selects rows. "" keeps all rows, and the localized "current" label keeps rows whose
     * column 3 lacks the pre-order label plus a space. That label plus a space keeps the rows that
     * have it and sorts them. "Заказы", "Заявки" and "Общие" match "Заказ", "Заявка" and "Общие"
     * in column 19 of rows longer than 19, and any other value gives an empty list.
     */
    public final void reloadOrders(String str) {
        try {
            // Scroll state is captured before the adapter is replaced and restored at the end, so
            // the visible position survives a reload.
            Parcelable onSaveInstanceState = this.listView.onSaveInstanceState();
            // With no squareOrders, the method returns and orders and the adapter keep their previous
            // contents.
            if (this.app.squareOrders == null) {
                return;
            }
            // A new list object; the context menu handlers read from whichever list is current.
            this.orders = new ArrayList();
            int length = this.app.squareOrders.length;
            int i = ZERO;
            String Z1 = this.app.getLocalizedString(R.string.pre_order);
            while (i < length) {
                String Z12 = this.app.getLocalizedString(R.string.current);
                // Rows with 13 or fewer columns are skipped because fillOrderMap reads index 13
                // unconditionally.
                if (this.app.squareOrders[i].length > 13) {
                    HashMap hashMap = new HashMap();
                    if (!str.equals("")) {
                        if (str.equals(Z12) && !this.app.squareOrders[i][3].contains(Z1 + " ")) {
                            fillOrderMap(i, hashMap);
                        } else if (str.equals(Z1 + " ") && this.app.squareOrders[i][3].contains(Z1 + " ")) {
                            fillOrderMap(i, hashMap);
                        } else if (str.equals("Заказы") && this.app.squareOrders[i].length > 19 && this.app.squareOrders[i][19].contains("Заказ")) {
                            fillOrderMap(i, hashMap);
                        } else if (str.equals("Заявки") && this.app.squareOrders[i].length > 19 && this.app.squareOrders[i][19].contains("Заявка")) {
                            fillOrderMap(i, hashMap);
                        } else if (str.equals("Общие") && this.app.squareOrders[i].length > 19 && this.app.squareOrders[i][19].contains("Общие")) {
                            fillOrderMap(i, hashMap);
                        }
                    } else {
                        fillOrderMap(i, hashMap);
                    }
                }
                i++;
            }
            // Sorting runs only for the pre-order filter, after every matching row has been
            // collected.
            if (str.equals(Z1 + " ")) {
                this.app.sortPreOrders(this.orders);
            }
            // Keys and view ids pair by position: tarif to hystorytext1, distance to hystorytext3,
            // info to hystorytext5, reiting to hystorytext2, two_string to hystorytext6, spisanie
            // to hystorytext7.
            String[] strArr = new String[]{"tarif", "distance", "info", "reiting", "two_string", "spisanie"};
            int[] iArr = new int[]{R.id.hystorytext1, R.id.hystorytext3, R.id.hystorytext5, R.id.hystorytext2, R.id.hystorytext6, R.id.hystorytext7};
            int i2 = (this.filter.equals("Мост")) ? R.layout.mostitem : R.layout.ordersitem;
            this.adapter = new CustomSimpleAdapter(this, this, this.orders, i2, strArr, iArr, Z1);

            this.listView.setOnScrollListener(new ActivityHolder(2, this));

            int selectedItemPosition = this.listView.getSelectedItemPosition();
            System.out.println("currentPosition=" + selectedItemPosition);
            this.listView.setOnItemClickListener(new DispatchingItemClickListener(5, this));
            // The empty-state text is cleared only when rows exist; an empty result leaves
            // whatever text the view already had.
            if (!this.adapter.isEmpty() && this.emptyView != null) {
                this.emptyView.setText("");
            }

            this.listView.setAdapter(this.adapter);
            // Registering the list is what makes a long press call onCreateContextMenu.
            registerForContextMenu(this.listView);
            this.listView.onRestoreInstanceState(onSaveInstanceState);
        } catch (Exception e) {
            // Any exception is logged, and the ListView keeps whatever adapter it had before.
            this.app.logException(e);
        }
    }

    /**
     * str is the text put in urlView, and the menu info goes to the ClickDispatcher on
     * textViewBeru. initSeekBar runs first and needs a non-null, prepared mediaPlayer, which holds
     * only when this is called from onPrepared.
     */
    public final void showPopup(String str, AdapterView.AdapterContextMenuInfo adapterContextMenuInfo) {
        try {
            View inflate = getLayoutInflater().inflate(R.layout.popup, null);
            initSeekBar(inflate);
            TextView textView = (TextView) inflate.findViewById(R.id.textViewBeru);
            this.urlView = (TextView) inflate.findViewById(R.id.url);
            TextView textView2 = (TextView) inflate.findViewById(R.id.TextViewClose);
            this.urlView.setMovementMethod(LinkMovementMethod.getInstance());
            this.urlView.setText(str);
            // Unit 2 is scaled pixels, so the text is 20sp.
            this.urlView.setTextSize(2, 20.0f);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; false makes the popup
            // non-focusable.
            this.popup = new PopupWindow(inflate, -1, -2, false);
            // Gravity 80 is BOTTOM, with zero x and y offsets.
            this.popup.showAtLocation(inflate, 80, ZERO, ZERO);
            this.popup.setTouchable(true);
            this.popup.setOutsideTouchable(true);
            new Handler();
            // The close text uses selector 3, textViewBeru a ClickDispatcher with selector 3 and
            // false, and the url text selector 4.
            textView2.setOnClickListener(new OrdersFilterClickListener(this, 3));
            textView.setOnClickListener(new ClickDispatcher(3, this, adapterContextMenuInfo, false));
            this.urlView.setOnClickListener(new OrdersFilterClickListener(this, 4));
            this.handler.postDelayed(this.hideTask, 100L);
        } catch (Exception e) {
            this.app.logException(e);
        }
    }

    /**
     * Sends nothing unless hasActiveConnection is set, then nothing unless isOnline() is true. Each refusal shows its own
     * message through showMessage() instead.
     */
    public final void takeOrder(AdapterView.AdapterContextMenuInfo contextMenuInfo) {
        String str = "";
        try {
            if (this.app.hasActiveConnection) {
                // Row data comes from orders at the menu position. tarif is split on single
                // spaces, and only a two-part value yields a price: "A 150X" with currency "X"
                // gives "150". Otherwise str stays empty.
                String str2 = (String) ((HashMap) this.orders.get(contextMenuInfo.position)).get("firmaOrder");
                String str3 = (String) ((HashMap) this.orders.get(contextMenuInfo.position)).get("id_order");
                String[] split = ((String) ((HashMap) this.orders.get(contextMenuInfo.position)).get("tarif")).split(" ");
                if (split.length == 2) {
                    str = split[1].trim().replace(this.app.currency, "");
                }
                if (this.app.isOnline()) {
                    String str4;
                    // Rows whose two_string contains "Мост" send a get_mejgorod command with the
                    // row's price and car_opt. Other rows send "05:get;" plus id, firm and the
                    // tarif price, for example "05:get;77;3;150".
                    if (((HashMap) this.orders.get(contextMenuInfo.position)).get("two_string") != null && ((String) ((HashMap) this.orders.get(contextMenuInfo.position)).get("two_string")).contains("Мост")) {
                        try {
                            // car_opt comes from the row at contextMenuInfo.position. If that
                            // lookup throws, an empty string is sent.
                            str4 = (String) ((HashMap) this.orders.get(contextMenuInfo.position)).get("car_opt");
                        } catch (Exception e) {
                            str4 = "";
                        }
                        try {
                            // Square brackets become braces, so "[1,2]" is sent as "{1,2}". A
                            // missing car_opt leaves str4 null, equals throws, the catch below
                            // logs it, and nothing is sent.
                            if (!str4.equals("")) {
                                str4 = str4.replace("[", "{").replace("]", "}");
                            }
                            String str5 = (String) ((HashMap) this.orders.get(contextMenuInfo.position)).get("price");
                            // This command starts with "05 " followed by a space, whereas the
                            // other branch uses "05:"; fields are joined with semicolons.
                            this.app.sendCommand("05 get_mejgorod;" + str3 + ";" + str2 + ";" + str5 + ";" + str4);
                            String Z1 = this.app.getLocalizedString(R.string.pressed_button);
                            String Z12 = this.app.getLocalizedString(R.string.take_the_order);
                            this.app.logEvent(Z1, Z12);
                            return;
                        } catch (Exception e2) {
                            this.app.logException(e2);
                            return;
                        }
                    }

                    String str6 = "05:get;" + str3 + ";" + str2 + ";" + str;
                    String Z13 = this.app.getLocalizedString(R.string.pressed_button);
                    String Z14 = this.app.getLocalizedString(R.string.take_the_order);
                    this.app.logEvent(Z13, Z14);
                    this.app.sendCommand(str6);
                    return;
                }
                // Reached when connected but isOnline() is false.
                String Z15 = this.app.getLocalizedString(R.string.connection_error);
                String Z16 = this.app.getLocalizedString(R.string.check_connection);
                OsmandApplication osmandApplication = this.app;
                osmandApplication.showMessage(osmandApplication.currentActivity, Z15, Z16);
                return;
            }
            String Z17 = this.app.getLocalizedString(R.string.attention);
            String Z18 = this.app.getLocalizedString(R.string.first_connect);
            OsmandApplication osmandApplication2 = this.app;
            osmandApplication2.showMessage(osmandApplication2.currentActivity, Z17, Z18);
        } catch (Exception e3) {
            this.app.logException(e3);
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Feature 1 is FEATURE_NO_TITLE; it has to be requested before super.onCreate and
        // setContentView install the content.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.predzakazlayout);
            this.app = (OsmandApplication) getApplication();
            new HashMap();
            this.filter = "Все";
            // The reply is expected to fill app.squareOrders, which reloadOrders reads; the first
            // reload below shows whatever rows are already there.
            this.app.sendCommand("getorders:" + this.filter);
            this.app.getClass();
            this.emptyView = (TextView) findViewById(R.id.emptyPredz);
            this.listView = (ListView) findViewById(R.id.listPredz);

            // A failure anywhere in this try is logged and setup continues, so listView or
            // emptyView can remain null.
            this.hideDirectFlag = this.app.getIntSetting("hide_podacha_po_pryamoj");
        } catch (Exception e) {
            this.app.logException(e);
        }
        // Outside the try so onResume always has preferences to read the font size from.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);

        this.typeListener = new OrdersFilterClickListener(this, 1);
        this.filterListener = new OrdersFilterClickListener(this, 2);

        ((RadioGroup) findViewById(R.id.radioGroup)).setVisibility(View.VISIBLE);
        RadioButton r0 = (RadioButton) findViewById(R.id.radio1);
        r0.setChecked(true);

        r0.setOnClickListener(this.filterListener);
        ((RadioButton) findViewById(R.id.radio2)).setOnClickListener(this.filterListener);
        ((RadioButton) findViewById(R.id.radio3)).setOnClickListener(this.filterListener);

        ((RadioButton) findViewById(R.id.radio11)).setOnClickListener(this.typeListener);
        ((RadioButton) findViewById(R.id.radio12)).setOnClickListener(this.typeListener);
        ((RadioButton) findViewById(R.id.radio13)).setOnClickListener(this.typeListener);
        ((RadioButton) findViewById(R.id.radio01)).setOnClickListener(this.typeListener);


        // The empty label keeps every row; if squareOrders is still null, no adapter is set.
        reloadOrders("");
    }

    public void initSeekBar(View view) {
        this.seekBar = (SeekBar) view.findViewById(R.id.seekBar1);
        // getDuration is in milliseconds, so seek positions are milliseconds; a null mediaPlayer
        // throws here.
        this.seekBar.setMax(this.mediaPlayer.getDuration());
        // Selector 1 on SeekBarChangeListener with this activity.
        this.seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(1, this));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops the periodic task while the activity is paused; onResume builds a new one.
        if (this.timerTask != null) {
            this.timerTask.cancel();
        }
        if (this.timer != null) {
            this.timer.cancel();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.fontSize = this.prefs.getString(getString(R.string.pref_fontSizeOrderList), "22");

        try {
            Timer timer;
            if (this.timerTask != null) {
                this.timerTask.cancel();
            }
            if (this.timer != null) {
                timer = this.timer;
                timer.cancel();
            }
            this.timer = new Timer();
            this.timerTask = new ContextHolder(4, this);
            // ContextHolder runs as a TimerTask on the Timer's own thread, first 10 s after resume
            // and then every 10 s.
            this.timer.schedule(this.timerTask, 10000L, 10000L);
        } catch (Exception e) {
            this.app.logException(e);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (this.timerTask != null) this.timerTask.cancel();
        if (this.timer != null) this.timer.cancel();

        // Drops a pending hideTask so it cannot run after destruction.
        this.handler.removeCallbacks(this.hideTask);
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        this.app.getClass();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        menu.add(99, 99, ZERO, this.app.getLocalizedString(R.string.settings));
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Item 99 opens the preferences screen; false is returned even when it was handled.
        if (menuItem.getItemId() == 99) {
            Intent intent = new Intent();
            intent.setClass(this, myPreferencesActivity.class);
            startActivity(intent);
        }
        return false;
    }

    @Override
    public final void onBackPressed() {
        // Back is handed entirely to the application object; the superclass handler is not called.
        this.app.handleBackPressed();
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        try {
            super.onCreateContextMenu(menu, view, menuInfo);
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            String Z1;
            // Exact two_string "Заявка по системе Мост" offers only delete (200), and exact "Заказ
            // по системе Мост" offers only take (2). Every other row gets take plus "see on map"
            // (110).
            if (((HashMap) this.orders.get(info.position)).get("two_string") != null && ((String) ((HashMap) this.orders.get(info.position)).get("two_string")).equals("Заявка по системе Мост")) {
                menu.add(10, 200, 1, "Удалить заявку");
            } else if (((HashMap) this.orders.get(info.position)).get("two_string") != null && ((String) ((HashMap) this.orders.get(info.position)).get("two_string")).equals("Заказ по системе Мост")) {
                menu.add(0, 2, 0, this.app.getLocalizedString(R.string.menu_getcurrent));
            } else {
                String Z12 = this.app.getLocalizedString(R.string.menu_getcurrent);
                Z1 = this.app.getLocalizedString(R.string.menu_see_on_map);
                menu.add(0, 2, 0, Z12);
                menu.add(1, 110, 1, Z1);
            }
            // The listen item (120) needs a url that is non-null, non-empty and not the text
            // "null".
            if (((HashMap) this.orders.get(info.position)).get("url") != null && !((String) ((HashMap) this.orders.get(info.position)).get("url")).equals("") && !((String) ((HashMap) this.orders.get(info.position)).get("url")).equals("null")) {
                menu.add(2, 120, 2, this.app.getLocalizedString(R.string.menu_listen_to_the_order));
            }
            Z1 = "";
            try {
                Z1 = (String) ((HashMap) this.orders.get(info.position)).get("show");
            } catch (Exception e) {
            }
            // The price item (130) needs the setting show_menu_stoimost and show equal to "t". A
            // missing show key leaves Z1 null, equals throws, and the outer catch logs it, keeping
            // the items already added.
            if (this.app.getBooleanSetting("show_menu_stoimost") && Z1.equals("t")) {
                menu.add(3, 130, 3, this.app.getLocalizedString(R.string.menu_offer_your_price));
            }
        } catch (Exception e2) {
            this.app.logException(e2);
        }
    }

    @Override
    public final boolean onContextItemSelected(MenuItem menuItem) {
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        String str;
        String str2;
        String str3;
        try {
            int i;
            // Delete works only when online and shows no message when offline. It sends
            // "05:del_borts_mejgorod:" plus the id, then removes the row from both squareOrders
            // and orders.
            if (menuItem.getItemId() == 200) {
                String str4 = (String) ((HashMap) this.orders.get(adapterContextMenuInfo.position)).get("id_order");
                this.selectedPosition = adapterContextMenuInfo.position;
                if (this.app.isOnline()) {
                    str = "05:del_borts_mejgorod:" + str4;
                    this.app.sendCommand(str);
                    int i2 = -1;
                    try {
                        for (int k = ZERO; this.app.squareOrders != null && k < this.app.squareOrders.length; k++) {
                            if (str4 != null && str4.equals(this.app.squareOrders[k][ZERO])) {
                                i2 = k;
                                break;
                            }
                        }
                        // The shorter array is built only when an id matched. For example, length
                        // 5 with a match at index 2 keeps old rows 0, 1, 3 and 4.
                        if (i2 >= 0 && this.app.squareOrders != null && this.app.squareOrders.length > 0) {
                            // copy every order except the removed one
                            String[][] strArr = new String[(this.app.squareOrders.length - 1)][];
                            int i3 = ZERO;
                            i = ZERO;
                            while (i < this.app.squareOrders.length) {
                                if (i != i2) {
                                    strArr[i3] = this.app.squareOrders[i];
                                    i3++;
                                }
                                i++;
                            }
                            this.app.squareOrders = strArr;
                        }
                    } catch (Exception e) {
                        this.app.logException(e);
                    }
                    // orders loses the row at the menu position even when no squareOrders row
                    // matched the id.
                    this.orders.remove(this.selectedPosition);
                    this.adapter.notifyDataSetChanged();
                }

            } else if (menuItem.getItemId() == 130) {
                String str5 = (String) ((HashMap) this.orders.get(adapterContextMenuInfo.position)).get("price");
                str = (String) ((HashMap) this.orders.get(adapterContextMenuInfo.position)).get("id_order");
                str2 = (String) ((HashMap) this.orders.get(adapterContextMenuInfo.position)).get("firmaOrder");
                this.selectedPosition = adapterContextMenuInfo.position;
                showPriceDialog(str5, str, str2);
            } else if (menuItem.getItemId() == 120) {
                if (!(((HashMap) this.orders.get(adapterContextMenuInfo.position)).get("url") == null || ((String) ((HashMap) this.orders.get(adapterContextMenuInfo.position)).get("url")).equals("") || ((String) ((HashMap) this.orders.get(adapterContextMenuInfo.position)).get("url")).equals("null"))) {
                    String str6 = "http://" + ((String) ((HashMap) this.orders.get(adapterContextMenuInfo.position)).get("url")) + ".mp3";
                    if (this.mediaPlayer == null) {
                        this.mediaPlayer = new MediaPlayer();
                        this.mediaPlayer.setAudioStreamType(this.app.audioStreamType);
                    } else {
                        try {
                            // stop can throw in some player states, so it is caught; reset then
                            // returns the player to the idle state that setDataSource requires.
                            this.mediaPlayer.stop();
                        } catch (Exception e2) {
                            this.app.logException(e2);
                        }
                        this.mediaPlayer.reset();
                    }
                    this.mediaPlayer.setDataSource(str6);
                    this.mediaPlayer.setOnCompletionListener(new PlayButtonResetListener(this, 0));
                    // The stream is prepared in the background. The popup is
                    // shown only after playback starts, since initSeekBar needs the duration.
                    final AdapterView.AdapterContextMenuInfo preparedMenuInfo = adapterContextMenuInfo;
                    this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            showPopup(getString(R.string.pause_str), preparedMenuInfo);
                        }
                    });
                    // Returns immediately; the listener above starts playback and shows the popup
                    // once preparation finishes.
                    this.mediaPlayer.prepareAsync();
                }
                this.selectedPosition = adapterContextMenuInfo.position;
            } else if (menuItem.getItemId() == 110) {
                double d;
                double valueOf;
                // The map view needs point in the form "(a,b)". It is saved as setting "p" even
                // when null, and "(55.7,37.6)" gives d = 55.7 and valueOf = 37.6.
                str2 = (String) ((HashMap) this.orders.get(adapterContextMenuInfo.position)).get("firmaOrder");
                str3 = (String) ((HashMap) this.orders.get(adapterContextMenuInfo.position)).get("id_order");
                String str7 = (String) ((HashMap) this.orders.get(adapterContextMenuInfo.position)).get("tarif");
                str = (String) ((HashMap) this.orders.get(adapterContextMenuInfo.position)).get("info");
                String str8 = (String) ((HashMap) this.orders.get(adapterContextMenuInfo.position)).get("distance");
                String str9 = (String) ((HashMap) this.orders.get(adapterContextMenuInfo.position)).get("point");
                this.app.putSetting("p", str9);
                if (str9 == null || str9.replace("(", "").replace(")", "").split(",").length != 2) {
                    d = 0.0d;
                    valueOf = 0.0d;
                } else {
                    try {
                        valueOf = Double.valueOf(str9.replace("(", "").replace(")", "").split(",")[1]).doubleValue();
                        try {
                            d = Double.valueOf(str9.replace("(", "").replace(")", "").split(",")[0]).doubleValue();
                        } catch (Exception e3) {
                            // When the second number parsed but the first did not, d takes the
                            // parsed value and valueOf is zeroed, so the check below still
                            // refuses.
                            d = valueOf;
                            valueOf = 0.0d;
                            this.app.logException(e3);
                        }
                    } catch (Exception e4) {
                        valueOf = 0.0d;
                        d = 0.0d;
                        this.app.logException(e4);
                    }
                }
                String[] split = str7.split(" ");
                if (split.length == 2) {
                    split[1].trim().replace(this.app.currency, "");
                }
                String Z1 = this.app.getLocalizedString(R.string.cancel);
                String Z12 = this.app.getLocalizedString(R.string.take_the_order);
                // A zero or unparsable coordinate shows the "not possible" message; otherwise
                // "get_info_order3:" plus id and firm is sent.
                if (valueOf == 0.0d || d == 0.0d) {
                    this.app.showMessage(this, this.app.getLocalizedString(R.string.message), this.app.getLocalizedString(R.string.view_on_the_map_is_not_possible));
                } else {
                    this.app.sendCommand("get_info_order3:" + str3 + ":" + str2);
                }
            } else {
                // Take stores the row's point as setting "p" before takeOrder and is the only item
                // that returns true directly.
                if (menuItem.getItemId() == 2) {
                    try {
                        String str10 = (String) ((HashMap) this.orders.get(adapterContextMenuInfo.position)).get("point");
                        this.app.putSetting("p", str10);
                        takeOrder(adapterContextMenuInfo);
                        return true;
                    } catch (Exception e5) {
                        this.app.logException(e5);
                        return true;
                    }
                }
            }
        } catch (Exception e6) {
            this.app.logException(e6);
        }
        // Every other path, including handled items 200, 130, 120 and 110, returns the superclass
        // result.
        return super.onContextItemSelected(menuItem);
    }

}
