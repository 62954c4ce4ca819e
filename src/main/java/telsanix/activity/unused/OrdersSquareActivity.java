/*
 * Shows the orders of the current square as a filterable list and lets the driver act on them
 * through a long-press menu. onCreate wires the radio-button filters, starts a thread running
 * StatusPanel mode 3 and, when the refresh_order_in_square setting is 1, a ten-second Timer.
 * fetchOrders posts to the server and decodes a Base64 JSON array. refreshOrders and updateOrders
 * replace app.squareOrders only when the row count or one of the first seven columns differs, and
 * applyFilter rebuilds orders through fillOrderMap and a new ListItemAdapter. Context-menu actions
 * index orders by list position, and removeOrderAt keeps app.squareOrders in step; onDestroy
 * releases the timer, popup and MediaPlayer.
 */
package telsanix.activity.unused;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

import unnamed.TextClickListener;
import androidx.core.content.ContextCompat;
import unnamed.SquareClickListener;
import telsanix.bottomDialog.BottomDialogFragmentMenuStoimost;
import unnamed.PlaybackCompletionListener;
import unnamed.StatusPanel;
import unnamed.SeekBarListener;
import unnamed.ListItemAdapter;
import unnamed.RetryClickListener;
import unnamed.ButtonClickListener2;
import unnamed.BaseActivity;
import unnamed.ActivityHolder;
import unnamed.DispatchingItemClickListener;
import unnamed.KeyListenerFactory;
import unnamed.OrderMenuBuilder;
import androidx.core.graphics.drawable.DrawableCompat;
import unnamed.ContextHolder;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * Screen listing the orders of one square (app.selectedSquare). It filters them with radio buttons
 * and offers per-order actions through a long-press context menu.
 */
public class OrdersSquareActivity  extends BaseActivity {
    /**
     * Set from getApplication() in onCreate; it holds the shared squareOrders table, settings and
     * server calls, so nearly every method needs onCreate to have run first.
     */
    public OsmandApplication app;
    //ListView
    public ListView listView;
    /**
     * applyFilter clears its text once the adapter has rows; no shown code puts text back.
     */
    public TextView emptyView;
    /**
     * Replaced by a new adapter on every applyFilter; the context-menu delete edits orders in
     * place and then calls notifyDataSetChanged on it.
     */
    public ListItemAdapter ordersAdapter;
    //var
    public String headerText;
    /**
     * Mode 1 listener shared by radio11, radio12, radio13 and radio01; built in onCreate.
     */
    public SquareClickListener modeFilterListener;
    /**
     * Mode 3 listener shared by radio1, radio2 and radio3; built in onCreate.
     */
    public SquareClickListener filterClickListener;
    /**
     * Read from the default SharedPreferences with "22" as the default and parsed as a float in
     * onCreate.
     */
    public String fontSize;
    /**
     * Static reference overwritten by each onCreate, so it points at the most recently created
     * screen.
     */
    public static OrdersSquareActivity currentInstance; //instance
    //переменные для медиаплеера и диалогов
    public Dialog commentDialog;
    /**
     * Replaced each time the offer-your-price action opens a new bottom sheet.
     */
    public BottomDialogFragmentMenuStoimost passDialogFragment;
    /**
     * Created by showPopup; onDestroy dismisses it if it is still showing.
     */
    public PopupWindow popupWindow;
    public TextView popupText;
    /**
     * Created lazily by the listen action and reused for later recordings; onDestroy releases it
     * and sets it to null.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Its maximum is the player's duration in milliseconds, set in initSeekBar.
     */
    public SeekBar seekBar;
    //адаптеры для списков и сами списки
    public final Handler handler = new Handler();
    /**
     * One HashMap per visible row, in list order; context-menu positions index straight into it,
     * so it must match what the adapter shows.
     */
    public ArrayList orders;
    /**
     * Cancelled in onDestroy together with refreshTask; when the setting is on, onCreate schedules
     * refreshTask on it every 10 s.
     */
    public Timer refreshTimer;
    public ContextHolder refreshTask;
    /**
     * Null here; onCreateDialog calls it for menuDialogId, so it has to be assigned before dialog
     * 1000 is requested.
     */
    public OrderMenuBuilder dialogFactory = null;
    //переменные для списков
    public int selectedPosition = -1;
    /**
     * Read from the hide_podacha_po_pryamoj int setting in onCreate.
     */
    public int hideDirectOrders;
    /**
     * The empty string means no filter: applyFilter's first branch then keeps every row with more
     * than 13 columns.
     */
    public String currentFilter = "";
    public int menuDialogId = 1000;
    /**
     * Re-read from pr_fast_get_order in onCreate and again in onResume.
     */
    public boolean fastGetOrder=false;
    /**
     * Posted by showPopup 100 ms after the popup appears and removed from the handler in
     * onDestroy.
     */
    public final StatusPanel hidePopupRunnable = new StatusPanel(this,0);
    /**
     * Builds the form fields for getOrders_with_birga2.php, posts them through app.postRequest and
     * returns the decoded array, or null for a sentinel reply or any exception.
     */
    public final JSONArray fetchOrders(String raion, String coord)
    {
        JSONArray jArray;
        try
        {
        // raion, coord, phone and firma are URL-encoded as UTF-8 before being added; REMOTE_ADDR,
        // DB_PORT and DBNAME go in unchanged.
        List<NameValuePair> rdata = new ArrayList< NameValuePair >();
        rdata.add(new BasicNameValuePair("REMOTE_ADDR", app.remoteAddr));
        rdata.add(new BasicNameValuePair("DB_PORT", String.valueOf(app.dbPort)));
        rdata.add(new BasicNameValuePair("raion", URLEncoder.encode(raion, "UTF-8")));
        rdata.add(new BasicNameValuePair("coord", URLEncoder.encode(coord, "UTF-8")));
        rdata.add(new BasicNameValuePair("phone", URLEncoder.encode(app.phoneNumber, "UTF-8")));
        rdata.add(new BasicNameValuePair("firma", URLEncoder.encode(app.firmId, "UTF-8")));
        rdata.add(new BasicNameValuePair("DBNAME", app.dbName));
        String result = app.postRequest(app.getServerUrl() + "/driverService2/getOrders_with_birga2.php",rdata);
        // Each sentinel reply (connectionerror, nothing, the second literal and error) returns
        // null, so callers see no orders and a failure the same way.
        if(result.equals("connectionerror")){
            return null;
        }
        if(result.equals("nothing")||result.equals("w89="))
        {
            return null;
        }
        else if(result.equals("error")) {
            return null;
        }
        // Any other body is read as Base64 of UTF-8 JSON text; a body that does not decode or
        // parse throws into the catch and also yields null.
        byte[] data = Base64.decode(result, Base64.DEFAULT);
        result = new String(data, "UTF-8");
        jArray = new JSONArray(result);
        return  jArray;
        }
        catch(Exception e)
        {
            app.logException(e);
            return null;
        }
    }

    /**
     * Shows a bottom popup for the recording of the order at selectPos, with songName as its text.
     * initSeekBar reads mediaPlayer's duration, so this has to run after the player is prepared.
     */
    public final void showPopup(final int selectPos, String songName)
    {
        try
        {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.popup,null);
            initSeekBar(layout);
            TextView playPause = (TextView)layout.findViewById(R.id.textViewBeru);
            popupText = (TextView) layout.findViewById(R.id.url);
            TextView close = (TextView) layout.findViewById(R.id.TextViewClose);
            popupText.setMovementMethod(LinkMovementMethod.getInstance());
            popupText.setText(songName);
            popupText.setTextSize(TypedValue.COMPLEX_UNIT_SP,20.0F);
            // The last argument, false, makes the popup non-focusable; it fills the width and
            // wraps its content in height.
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            new Handler();
            // The close label, the play/pause label (bound to selectPos) and the text each get
            // their own listener mode.
            close.setOnClickListener(new SquareClickListener(this,4));
            playPause.setOnClickListener(new RetryClickListener(this, selectPos, 0));
            popupText.setOnClickListener(new SquareClickListener(this,0));
            // Posts hidePopupRunnable 100 ms later on the main handler; onDestroy removes it if it
            // has not run yet.
            handler.postDelayed(hidePopupRunnable, 100);
        }
        catch(Exception ex)
        {
            app.logException(ex);
        }
    }

    /**
     * itemId is a position in orders, not in app.squareOrders. It sends a take-order command built
     * from that row and then closes the screen.
     */
    public final void takeOrder(int itemId)
    {
        try
        {
            // Two checks happen in turn: the app's own connection flag first, then network
            // reachability, each with its own message.
            if(!app.hasActiveConnection) {
                String t_msg = app.getLocalizedString(R.string.attention);
                String m_msg = app.getLocalizedString(R.string.first_connect);
                app.showMessage(app.currentActivity, t_msg, m_msg);
                return;
            }
            String firma = (String)((HashMap)orders.get(itemId)).get("firmaOrder");
            String id_order = (String)((HashMap)orders.get(itemId)).get("id_order");
            String tarif = (String)((HashMap)orders.get(itemId)).get("tarif");
            // The fee is the second word of tarif with the currency removed: "T 150$" with
            // currency "$" splits into two parts and gives "150". A tarif with any other word
            // count leaves tarifStr empty.
            String[] tar = tarif.split(" ");
            String tarifStr = "";
            if(tar.length == 2)
            {
                tarifStr = tar[1].trim();
                tarifStr = tarifStr.replace(app.currency, "");
            }
            boolean connected = app.isOnline();
            if(!connected)
            {
                String m_msg = app.getLocalizedString(R.string.connection_error);
                String t_msg = app.getLocalizedString(R.string.check_connection);
                app.showMessage(app.currentActivity, m_msg, t_msg);
                return;
            }
            // Order alerts are stopped before the command goes out, on both branches.
            app.stopOrderAlerts();
            String two_string = (String)((HashMap)orders.get(itemId)).get("two_string");
            // Rows whose two_string contains "Мост" send get_mejgorod with price and car_opt; a
            // missing car_opt falls back to the empty string.
            if(two_string != null && two_string.contains("Мост"))
            {
                String car_opt = "";
                try
                {
                    car_opt = (String)((HashMap)orders.get(itemId)).get("car_opt");
                }
                catch(Exception ex)
                {
                    car_opt = "";
                }
                if(!car_opt.equals(""))
                    car_opt = car_opt.replace("[", "{");
                // Square brackets become braces, so "[1,2]" is sent as "{1,2}".
                car_opt = car_opt.replace("]", "}");
                String priceOrder = (String)((HashMap)orders.get(itemId)).get("price");
                String reply = "05 get_mejgorod;"+id_order+";"+firma+";"+priceOrder+";"+car_opt;
                app.sendCommand(reply);
                String m_msg = app.getLocalizedString(R.string.pressed_button);
                String t_msg = app.getLocalizedString(R.string.take_the_order);
                app.showNotice(0, m_msg + "\n" + t_msg);
            }
            else
            {
                // Other rows send the 05:get command with the fee parsed above instead of price
                // and options.
                String reply = "05:get;"+id_order+";"+firma+";"+tarifStr;
                app.sendCommand(reply);
                String m_msg = app.getLocalizedString(R.string.pressed_button);
                String t_msg = app.getLocalizedString(R.string.take_the_order);
                app.showNotice(0, m_msg + "\n" + t_msg);
            }
            // Reached after either command, so the screen closes once a take request has gone out.
            finish();
        }
        catch(Exception ex)
        {
            app.logException(ex);
        }
    }

    /**
     * Drops the row of the list's order at position from app.squareOrders, found by its id, by
     * copying into an array one shorter. Null or empty squareOrders, or no row with that id, is
     * left alone.
     */
    public final void removeOrderAt(int position)
    {
        try
        {
            if((app.squareOrders==null)||(app.squareOrders.length<=0))
                return;
            // The filtered list can skip rows, so the row is matched through its id_order rather
            // than by position.
            String orderId = (String)((HashMap)orders.get(position)).get("id_order");
            int index = -1;
            // The scan stops at the first match, and rows with no columns are skipped.
            for(int i=0;i<app.squareOrders.length && index<0;++i)
                if(app.squareOrders[i].length>0 && app.squareOrders[i][0].equals(orderId))
                    index = i;
            if(index<0)
                return;
            // Example: with 5 rows and a match at index 2, rows 0, 1, 3 and 4 are copied in order
            // into a 4-row array.
            String[][] orderArray = new String[app.squareOrders.length-1][];
            int k = 0;
            for(int i=0;i<app.squareOrders.length;++i)
            {
                if(i!=index)
                {
                    orderArray[k] = app.squareOrders[i];
                    k++;
                }
            }
            app.squareOrders = orderArray;
        }
        catch(Exception ex)
        {
            app.logException(ex);
        }
    }

    /**
     * Gives textView the corners_text_view drawable tinted with color, an ARGB int.
     */
    public final void setCornerBackground(TextView textView, int color)
    {
        Drawable mDrawable = ContextCompat.getDrawable(app, R.drawable.corners_text_view);
        DrawableCompat.setTint(mDrawable, color);
        textView.setBackground(mDrawable);
    }

    /**
     * Runs before onCreate, when the app field is still unset, so the application object is taken
     * from newBase and its wrapContext result becomes the base context.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        OsmandApplication osmandApp = (OsmandApplication)newBase.getApplicationContext();
        super.attachBaseContext(osmandApp.wrapContext(newBase));
    }

    /**
     * Back button in the layout: when online it sends press_back_square_up with the square name.
     * super.onBackPressed calls BaseActivity's version, not the override below, so the bottom
     * command is not sent as well.
     */
    public void backOnClick(View view)
    {
        if(app.isOnline())
        {
            String order_path = "press_back_square_up:"+headerText;
            app.sendCommand(order_path);
        }
        super.onBackPressed();
        finish();
    }

    /**
     * Must run after mediaPlayer is prepared, because getDuration supplies the bar's maximum.
     */
    public void initSeekBar(View view)
    {
        seekBar = (SeekBar)view.findViewById(R.id.seekBar1);
        seekBar.setMax(mediaPlayer.getDuration());
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(0, this));
    }
    /**
     * System back: when online it reports press_back_square_bottom with the square name, then does
     * the normal back handling.
     */
    @Override
    public final void onBackPressed()
    {
        if(app.isOnline())
        {
            String order_path = "press_back_square_bottom:"+headerText;
            app.sendCommand(order_path);
        }
        super.onBackPressed();
    }
    /**
     * Handles the ids that onCreateContextMenu adds: 200 delete a request, 130 offer a price, 120
     * listen, 140 report an error, 110 view on the map, and 2 take the order. info.position
     * indexes orders.
     */
    @Override
    public final boolean onContextItemSelected(MenuItem item)
    {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        try
        {
            // Deleting happens only when online; offline, nothing is sent and the list is left
            // unchanged.
            if(item.getItemId() == 200)
            {

                String id_order = (String)((HashMap)orders.get(info.position)).get("id_order");
                selectedPosition = info.position;
                boolean connected = app.isOnline();
                if(connected)
                {
                    String order_path = "05:del_borts_mejgorod:"+id_order;
                    app.sendCommand(order_path);
                    // The row is removed from app.squareOrders (found by its id) and from orders
                    // before the adapter is notified, so the list redraws without it.
                    removeOrderAt(selectedPosition);
                    orders.remove(selectedPosition);
                    ordersAdapter.notifyDataSetChanged();
                }

            }
            else if (item.getItemId() == 130)//Мое предложение
            {
                // Opens the price-offer bottom sheet with the row's price, id and firm.
                String price = (String)((HashMap)orders.get(info.position)).get("price");
                String idOrder = (String)((HashMap)orders.get(info.position)).get("id_order");
                String firma = (String)((HashMap)orders.get(info.position)).get("firmaOrder");
                selectedPosition = info.position;
                showPassBottomDialog(price,idOrder,firma);
            }
            else if(item.getItemId() == 120)//Слушать заказ
            {
                // A recording exists only when url is non-null, not empty and not the text "null",
                // the same test onCreateContextMenu uses to offer this item.
                if((((HashMap)orders.get(info.position)).get("url") != null)
                        &&  (!((String)((HashMap)orders.get(info.position)).get("url")).equals(""))
                        &&  (!((String)((HashMap)orders.get(info.position)).get("url")).equals("null"))
                )
                {
                    String url = "http://"+ (String)((HashMap)orders.get(info.position)).get("url")+".mp3";
                    // One player is kept across requests. stop() can throw when the player was
                    // never started, so it is wrapped, and reset() returns the player to idle so
                    // setDataSource is allowed again.
                    if(mediaPlayer == null)
                    {
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(app.audioStreamType);
                    }
                    else
                    {
                        try{
                            mediaPlayer.stop();
                        }catch(Exception ex)
                        {
                            app.logException(ex);
                        }
                        mediaPlayer.reset();
                    }
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, 0));
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer player) {
                            player.start();
                            String str = OrdersSquareActivity.this.getString(R.string.pause_str);
                            // The popup comes once prepared, because its seek bar needs the duration.
                            showPopup(info.position,str);
                        }
                    });
                    // prepareAsync() returns at once; the stream is buffered off the main thread.
                    mediaPlayer.prepareAsync();
                }
                // Recorded even when the row has no recording.
                selectedPosition = info.position;
            }
            else if(item.getItemId() == 140)//Сообщить об ошибке в заказе
            {
                // The report dialog opens only when online and carries the row's id_order; offline
                // shows a connection message instead.
                if(app.isOnline())
                {
                    String msg2 = (String) ((HashMap) orders.get(info.position)).get("id_order");
                    showErrorCommentDialog(msg2);
                }
                else{
                    String t_msg = app.getLocalizedString(R.string.connection_error);
                    String m_msg = app.getLocalizedString(R.string.check_connection);
                    app.showMessage(app.currentActivity, t_msg, m_msg);
                }
            }
            else if(item.getItemId() == 110)//посмотреть на карте
            {
                String firma = (String)((HashMap)orders.get(info.position)).get("firmaOrder");
                String id_order = (String)((HashMap)orders.get(info.position)).get("id_order");
                String tarif = (String)((HashMap)orders.get(info.position)).get("tarif");
                String msg1 = (String)((HashMap)orders.get(info.position)).get("info");
                String msg2 = (String)((HashMap)orders.get(info.position)).get("distance");
                String points = (String)((HashMap)orders.get(info.position)).get("point");
                // The raw point string is saved to setting "p" before any parsing.
                app.putSetting("p", points);
                int orderPoints = 0;
                // Brackets are stripped and the rest is split on commas: "(1,2),(3,4)" becomes
                // "1,2,3,4", which gives 4 parts.
                if(points != null)
                {
                    points = points.replace("(","");
                    points = points.replace(")","");
                    String[] mpoints = points.split(",");
                    orderPoints = mpoints.length;
                }
                String[] tar = tarif.split(" ");
                String tarifStr = "";
                if(tar.length == 2)
                {
                    tarifStr = tar[1].trim();
                    tarifStr = tarifStr.replace(app.currency, "");
                }
                String m_msg = app.getLocalizedString(R.string.cancel);
                String t_msg = app.getLocalizedString(R.string.take_the_order);
                // The map request is sent only when GPS has a fix that is non-zero on both axes;
                // otherwise a message explains that the map view is not possible.
                if(app.gpsListener.lastLatitude != 0.0 && app.gpsListener.lastLongitude != 0.0 )
                {
                    String order_for_see = "get_info_order3:"+id_order+":"+firma;
                    app.sendCommand(order_for_see);
                }
                else
                {
                    String m_msg2 = app.getLocalizedString(R.string.message);
                    String t_msg2 = app.getLocalizedString(R.string.view_on_the_map_is_not_possible);
                    app.showMessage(this, m_msg2, t_msg2);
                }
            }
            else if (item.getItemId() == 2)//взять заказ
            {
                try
                {
                    // Saves the row's point string to setting "p" before takeOrder, then returns
                    // true whether or not that throws, so super is not called.
                    String point = (String)((HashMap)orders.get(info.position)).get("point");
                    app.putSetting("p", point);
                    takeOrder(info.position);
                    return true;
                }
                catch(Exception ex)
                {
                    app.logException(ex);
                    return true;
                }
            }
        }
        catch(Exception ex)
        {
            app.logException(ex);
        }
        // Reached for ids not matched above and after the other handled branches finish.
        return super.onContextItemSelected(item);
    }

    @Override
    public final void onCreate(Bundle b)
    {
        // A window feature must be requested before content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(b);
        try
        {
            setContentView(R.layout.predzakazlayout);
            app = (OsmandApplication)getApplication();
            // Registers this screen as the current activity and as the app's orders-square screen;
            // onDestroy undoes only the second.
            currentInstance = this;
            app.currentActivity = this;
            app.ordersSquareActivity = this;
            new HashMap();

            headerText = app.selectedSquare;
            emptyView = (TextView)findViewById(R.id.emptyPredz);

            listView = (ListView) findViewById(R.id.listPredz);
            // 8 dp in pixels, for example 16 px at density 2, used as the list's elevation.
            int of4dp = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            listView.setElevation(of4dp);
            hideDirectOrders = app.getIntSetting("hide_podacha_po_pryamoj");
            // When show_button_auction is 1, radio4 is shown and the group's weight sum is 4;
            // otherwise radio4 is gone and the weights add up to 3.
            int showAuction = app.getIntSetting("show_button_auction");
            if(showAuction == 1)
            {
                RadioButton radio4 = (RadioButton)findViewById(R.id.radio4);
                radio4.setVisibility(View.VISIBLE);
                RadioGroup radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
                radioGroup.setWeightSum((float)(4.0));
            }
            else
            {
                RadioGroup radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
                radioGroup.setWeightSum((float)(3.0));
                RadioButton radio4 = (RadioButton)findViewById(R.id.radio4);
                radio4.setVisibility(View.GONE);
            }
            LinearLayout titleTopLayout = (LinearLayout) findViewById(R.id.headerLayout);
            titleTopLayout.setVisibility(View.VISIBLE);
            TextView titleTopTextView = (TextView)findViewById(R.id.headerTextView);
            titleTopTextView.setText(headerText);


        }
        catch(Exception e)
        {
            app.logException(e);
        }
        // Runs outside the try above, so the listeners are wired even if the layout setup logged
        // an error.
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        fontSize = mySharedPreferences.getString(getString(R.string.pref_fontSizeOrderList), "22" );
        fastGetOrder = app.getBooleanSetting("pr_fast_get_order");
        modeFilterListener = new SquareClickListener(this,1);
        filterClickListener = new SquareClickListener(this,3);
        Float fs = Float.parseFloat(fontSize);
        RadioGroup radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
        radioGroup.setVisibility(View.VISIBLE);
        RadioButton radio1 = (RadioButton)findViewById(R.id.radio1);
        // radio1 starts checked, which matches currentFilter starting empty.
        radio1.setChecked(true);
        radio1.setOnClickListener(filterClickListener);
        RadioButton radio2 = (RadioButton)findViewById(R.id.radio2);
        radio2.setOnClickListener(filterClickListener);
        RadioButton radio3 = (RadioButton)findViewById(R.id.radio3);
        radio3.setOnClickListener(filterClickListener);

        RadioButton radio11 = (RadioButton)findViewById(R.id.radio11);
        radio11.setOnClickListener(modeFilterListener);
        RadioButton radio12 = (RadioButton)findViewById(R.id.radio12);
        radio12.setOnClickListener(modeFilterListener);
        RadioButton radio13 = (RadioButton)findViewById(R.id.radio13);
        radio13.setOnClickListener(modeFilterListener);
        RadioButton radio01 = (RadioButton)findViewById(R.id.radio01);
        radio01.setOnClickListener(modeFilterListener);
        // Starts StatusPanel mode 3 on a separate thread.
        new Thread(new StatusPanel(this,3)).start();
        // When enabled, refreshTask runs every 10 s after a 10 s delay; any earlier task and timer
        // are cancelled first.
        int refresh_order_in_square = app.getIntSetting("refresh_order_in_square");
        if(refresh_order_in_square == 1)
        {
            try
            {
                if(refreshTask != null)
                    refreshTask.cancel();
                if(refreshTimer != null)
                    refreshTimer.cancel();
                refreshTimer = new Timer();
                refreshTask = new ContextHolder(3,this);
                refreshTimer.schedule(refreshTask,10000,10000);
            }
            catch (Exception ex)
            {
                app.logException(ex);
            }
        }
    }
    /**
     * Builds the long-press menu from the orders row under the press; its ids must match the
     * branches in onContextItemSelected.
     */
    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        try
        {
            super.onCreateContextMenu(menu, v, menuInfo);
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

            // A two_string exactly equal to "Заявка по системе Мост" gets only the delete item
            // (200). "Заказ по системе Мост" gets only take (2), and every other row gets take
            // plus view on map (110).
            if((((HashMap)orders.get(info.position)).get("two_string") != null ) && (((String)((HashMap)orders.get(info.position)).get("two_string")).equals("Заявка по системе Мост")))//Заявка
            {
                menu.add(10,200,1, "Удалить заявку").setIcon(R.drawable.ic_action_remove_w);
            }
            else if((((HashMap)orders.get(info.position)).get("two_string") != null ) && (((String)((HashMap)orders.get(info.position)).get("two_string")).equals("Заказ по системе Мост")))//В Мост
            {
                String msg2 = app.getLocalizedString(R.string.menu_getcurrent);//взять заказ
                menu.add(0,2,0,msg2);
            }
            else
            {
                String msg2 = app.getLocalizedString(R.string.menu_getcurrent);//взять заказ
                String msg3 = app.getLocalizedString(R.string.menu_see_on_map);//посмотреть
                menu.add(0,2,0,msg2);
                menu.add(1,110,1,msg3);
            }
            // The listen item (120) is added only when the row has a usable url, by the same three
            // checks used when playing.
            if( (((HashMap)orders.get(info.position)).get("url") != null )
                    && (!((String)((HashMap)orders.get(info.position)).get("url")).equals(""))
                    && (!((String)((HashMap)orders.get(info.position)).get("url")).equals("null"))
                    )
            {
                String msg3 = app.getLocalizedString(R.string.menu_listen_to_the_order);//Слушать заказ
                menu.add(2,120,2,msg3);
            }

            String show_menu_stoimost = "";
            try
            {
                // A row that does not hold this key leaves show_menu_stoimost null, and the
                // "t".equals test below then fails without throwing.
                show_menu_stoimost = (String)((HashMap)orders.get(info.position)).get("show_menu_stoimost");
            }
            catch(Exception ex)
            {
                show_menu_stoimost = "";
            }
            boolean _show_menu_stoimost = app.getBooleanSetting("show_menu_stoimost");
            // The price-offer item (130) needs both the global show_menu_stoimost setting on and
            // the row's value "t".
            if((_show_menu_stoimost == true) && ("t".equals(show_menu_stoimost)))
            {
                String msg3 = app.getLocalizedString(R.string.menu_offer_your_price);//Предложить свою цену
                menu.add(3,130,3,msg3);
            }
            // The error-report item (140) appears only when allow_order_error_from_driver is 1.
            int colorWords1 = app.getIntSetting("allow_order_error_from_driver");
            if(colorWords1 == 1)
            {
                String msg5 = app.getLocalizedString(R.string.menu_error_order);//Сообщить об ошибке в заказе
                menu.add(2,140,2,msg5);
            }

        }
        catch(Exception ex)
        {
            app.logException(ex);
        }
    }

    /**
     * Only menuDialogId (1000) is built here, through dialogFactory; other ids go to the
     * framework.
     */
    @Override
    public final Dialog onCreateDialog(int id) {
        if (id == this.menuDialogId){
            return dialogFactory.createDialog("Menu Title");
        }
        return super.onCreateDialog(id);
    }

    /**
     * Adds a single settings item with id 99 and always shows the menu.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        String msg = app.getLocalizedString(R.string.settings);
        menu.add(99,99,0, msg);
        return  true;
    }
    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // The app pointer is cleared only if it still refers to this instance, so a newer screen
        // that already took the slot keeps it.
        if(app.ordersSquareActivity == this)
            app.ordersSquareActivity = null;
        if(refreshTask!= null)
            refreshTask.cancel();
        if(refreshTimer!= null)
            refreshTimer.cancel();
        // Removes the delayed popup task before dismissing the popup, then releases the player and
        // drops the reference so it is not reused.
        handler.removeCallbacks(hidePopupRunnable);
        if(popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
        if(mediaPlayer != null)
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * Item 99 opens the preferences screen; the method returns false for every item.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        boolean onConnect = false;
        if(item.getItemId()== 99)
        {
            Intent newIntent = new Intent();
            newIntent.setClass(this, myPreferencesActivity.class);
            startActivity(newIntent);
        }
        return  onConnect;
    }
    @Override
    public final void onPause()
    {
        super.onPause();
    }
    @Override
    public final void onResume()
    {
        super.onResume();
        // Re-read on each resume, so a change made while the screen was paused takes effect.
        fastGetOrder = app.getBooleanSetting("pr_fast_get_order");
    }
    /**
     * msg2 is the order id; the OK listener receives it together with the text field, and the
     * cancel button uses SquareClickListener mode 2.
     */
    public final void showErrorCommentDialog(String msg2)
    {
        commentDialog = new Dialog(this,R.style.CustomDialog);
        commentDialog.setContentView(R.layout.comment_dialog);
        String msg5 = app.getLocalizedString(R.string.menu_error_order);
        commentDialog.setTitle(msg5.toUpperCase());
        final EditText editTextDescription = (EditText) commentDialog.findViewById(R.id.comment);
        editTextDescription.requestFocus();
        editTextDescription.setOnClickListener(new TextClickListener(editTextDescription,1));
        Button button1 = (Button) commentDialog.findViewById(R.id.dialogButtonOK);

        button1.setOnClickListener(new ButtonClickListener2(this, editTextDescription, msg2));
        Button button2 = (Button) commentDialog.findViewById(R.id.dialogButtonCancel);
        button2.setOnClickListener(new SquareClickListener(this,2));

        // Key events in the dialog go to a KeyListenerFactory mode 6 listener.
        commentDialog.setOnKeyListener(new KeyListenerFactory(6));
        commentDialog.show();

    }
    /**
     * Passes price, id_order and firmaOrder to the bottom sheet as arguments under those exact
     * keys.
     */
    public final void showPassBottomDialog(String price, String idOrder, String firma) {
        passDialogFragment = new BottomDialogFragmentMenuStoimost();
        Bundle bundle = new Bundle();
        bundle.putString("price", price);
        bundle.putString("id_order", idOrder);
        bundle.putString("firmaOrder", firma);
        passDialogFragment.setArguments(bundle);
        passDialogFragment.show(getSupportFragmentManager(), "requestPassBottomDialogFragment");
    }
    /**
     * Turns row initialPosition of app.squareOrders into a display map and appends it to orders.
     * Columns 0 to 13 are required; later ones are read only when the row is long enough. Any
     * exception drops the row silently, because the add is the last step.
     */
    public final void fillOrderMap(final int initialPosition,HashMap order)
    {
        /*<item>0 : id заказа</item>
            <item>1 : дата статус</item>
            <item>2 : описание - расстояние</item>
            <item>3 : описание - откель, куда</item>
            <item>4 : рейтинг</item>
            <item>5 : фирма</item>
            <item>6 : цвет фона 1-й строки</item>
            <item>7 : цвет текста 1-й строки</item>
            <item>8 : цвет фона 2-й строки</item>
            <item>9 : цвет текста 2-й строки</item>
            <item>10 : буква</item>
            <item>11 : цвет буквы</item>
            <item>12 : цвет фона</item>
            <item>13: тариф или точки</item>
            <item>14: точки</item>
            <item>15: надпись action_btn</item>
            <item>16: цвет текста action_btn</item>
            <item>17: цвет фона action_btn</item>
            <item>18 : размер текста</item>
            <item>19 : заказ / завка по мосту
            <item>20 : цвет comment</item>
            <item>21 : цвет фона comment</item>
            <item>22 : размер comment, по умолч 20</item>
            <item>23 : id аудиозаписи</item>
            <item>24 : цена</item>
            <item>25 : в меню предложить свою цену</item>*/

        try
        {
            // The text "null" in column 13 becomes an empty tarif; any other value is kept as it
            // is.
            if(app.squareOrders[initialPosition][13].equals("null"))
                order.put("tarif","");
            else
                order.put("tarif",app.squareOrders[initialPosition][13]);
            // time_podachi is always set, but dt_pre_order only when column 1 is not the text
            // "null".
            order.put("time_podachi",app.squareOrders[initialPosition][1]);
            if(!app.squareOrders[initialPosition][1].equals("null"))
                order.put("dt_pre_order", app.squareOrders[initialPosition][1]);
            // Every "null" substring is removed from the distance text.
            order.put("distance", app.squareOrders[initialPosition][2].replace("null", ""));
            order.put("info", app.formatInfo(app.squareOrders[initialPosition][3]).trim());
            order.put("reiting", app.squareOrders[initialPosition][4]);
            order.put("id_order", app.squareOrders[initialPosition][0]);
            String idOrder = app.squareOrders[initialPosition][0];
            order.put("firmaOrder", app.squareOrders[initialPosition][5]);


            order.put("color_fon1", app.squareOrders[initialPosition][6]);
            order.put("color_text1", app.squareOrders[initialPosition][7]);
            order.put("color_fon2", app.squareOrders[initialPosition][8]);
            order.put("color_text2", app.squareOrders[initialPosition][9]);
            order.put("bukva", app.squareOrders[initialPosition][10]);
            if(app.squareOrders[initialPosition].length > 14)
            {
                order.put("point", app.squareOrders[initialPosition][14]);
            }
            // Sum of the lengths of columns 2, 13 and 4 stored as text: "3 km" (4), "T 150" (5)
            // and "4.5" (3) give "12".
            String len = String.valueOf(app.squareOrders[initialPosition][2].length()+app.squareOrders[initialPosition][13].length()+app.squareOrders[initialPosition][4].length());
            order.put("len", len);

            // A blank letter colour falls back to FFFF00 and a blank letter background to 000000.
            if(app.squareOrders[initialPosition][11].trim().length() ==0)
                order.put("bukva_cvet","FFFF00");
            else
                order.put("bukva_cvet", app.squareOrders[initialPosition][11]);

            if(app.squareOrders[initialPosition][12].trim().length() ==0)
                order.put("bukva_fon", "000000");
            else
                order.put("bukva_fon",app.squareOrders[initialPosition][12]);
            //надпись на action_btn
            if(app.squareOrders[initialPosition].length > 15)
            {
                order.put("spisanie", app.squareOrders[initialPosition][15]);
            }
            //цвет надписи на action_btn
            if(app.squareOrders[initialPosition].length > 16)
            {
                if(app.squareOrders[initialPosition][16].trim().length() ==0)
                    order.put("spisanie_cvet","FFFF00");
                else
                    order.put("spisanie_cvet",app.squareOrders[initialPosition][16]);
            }
            //цвет фона action_btn
            if((app.squareOrders[initialPosition].length > 18)&&(app.squareOrders[initialPosition][17].trim().length() ==0))
                order.put("spisanie_fon","000000");
            else if(app.squareOrders[initialPosition].length > 17)
            {
                String spisanie_fon = app.squareOrders[initialPosition][17];
                if(spisanie_fon.equals(""))
                    spisanie_fon = "000000";
                order.put("spisanie_fon",spisanie_fon);
            }
            //размер текста action_btn
            if(app.squareOrders[initialPosition].length > 18)
            {
                // An empty size falls back to "20".
                String spisanie_size = app.squareOrders[initialPosition][18];
                if(spisanie_size.equals(""))
                    spisanie_size = "20";
                order.put("spisanie_size",spisanie_size);
            }
            //заказ / завка по мосту
            if(app.squareOrders[initialPosition].length > 19)
            {
                String zajavka = app.formatInfo(app.squareOrders[initialPosition][19]).trim();
                order.put("two_string", zajavka);
                // A row mentioning "Мост" swaps radioGroup for radioGroupMost; nothing here swaps
                // them back for later rows or refreshes.
                if((app.squareOrders[initialPosition][19] != null)&&(app.squareOrders[initialPosition][19].contains("Мост")))//для моста другое оформление
                {
                    RadioGroup radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
                    radioGroup.setVisibility(View.GONE);
                    radioGroup = (RadioGroup)findViewById(R.id.radioGroupMost);
                    radioGroup.setVisibility(View.VISIBLE);
                }
            }
            //цвет comment
            if(app.squareOrders[initialPosition].length > 20)
            {
                // The default comment colour depends on column 19: fe852c for "Заказ по системе
                // Мост", 6ad1fe for "Общие заказы по системе Мост", otherwise 00FF00. An explicit
                // value in column 20 wins.
                String defaultColor = "00FF00";
                if(app.squareOrders[initialPosition][19].contains("Заказ по системе Мост"))
                    defaultColor = "fe852c";
                else if(app.squareOrders[initialPosition][19].contains("Общие заказы по системе Мост"))
                    defaultColor = "6ad1fe";
                String comment_cvet = app.squareOrders[initialPosition][20];
                if(comment_cvet.equals(""))
                    comment_cvet = defaultColor;
                order.put("comment_cvet",comment_cvet);
            }
            //цвет фона comment
            if(app.squareOrders[initialPosition].length > 21)
            {
                String comment_fon = app.squareOrders[initialPosition][21];
                if(comment_fon.equals(""))
                    comment_fon = "000000";
                order.put("comment_fon",comment_fon);
            }
            //размер текста comment
            if(app.squareOrders[initialPosition].length > 22)
            {
                String comment_size = app.squareOrders[initialPosition][22];
                if(comment_size.equals(""))
                    comment_size = "20";
                order.put("comment_size",comment_size);
            }
            //айди аудиозаписи
            if(app.squareOrders[initialPosition].length > 23)
            {
                order.put("url", app.squareOrders[initialPosition][23]);
            }
            //цена
            if(app.squareOrders[initialPosition].length > 24)
            {
                order.put("price", app.squareOrders[initialPosition][24]);
            }
            //в меню предложить свою цену
            if(app.squareOrders[initialPosition].length > 25)
            {
                order.put("show_menu_stoimost", app.squareOrders[initialPosition][25]);
            }
            if(app.squareOrders[initialPosition].length > 26)
            {
                order.put("car_opt", app.squareOrders[initialPosition][26]);
            }
            //дополнительная строка перед описанием заказа
            if(app.squareOrders[initialPosition].length > 27)
            {
                // A non-empty new_js other than "null" is stored, and info is rebuilt from it
                // joined to column 3 with "&", replacing the earlier info.
                String new_js = app.squareOrders[initialPosition][27];
                if((new_js.length() > 0)&&(!new_js.equals("null")))
                {
                    order.put("new_js", app.squareOrders[initialPosition][27]);
                    String infoN = app.formatInfo(app.squareOrders[initialPosition][27]+"&"+app.squareOrders[initialPosition][3]);
                    order.put("info", infoN.trim());
                }
            }
            // The add is the last statement, so a row is appended only after every field above was
            // read without error.
            orders.add(order);
        }catch(Exception ex)
        {
        }
    }


    /**
     * Polls the server and replaces app.squareOrders when the row count or one of columns 0 to 6
     * differs. Changes only in columns 7 and above are ignored. A null fetch changes nothing.
     */
    public final synchronized void refreshOrders()
    {
        try
        {
            // Called from refreshTask's timer thread, so the UI work is handed to handler as a
            // StatusPanel task instead of being done here.
            JSONArray jArray = fetchOrders(app.selectedSquare,  app.gpsListener.getCoordsString());

            if(jArray != null)
            {
                String[][] temp = app.parseOrders(jArray);
                // A different row count replaces the table and posts StatusPanel mode 1.
                if(temp.length != app.squareOrders.length)
                {
                    app.squareOrders = temp;
                    handler.post(new StatusPanel(this,1));
                    return;
                }
                // Only columns 0 to 6 are compared. Example: if just column 9 of a row changed,
                // nothing is replaced; if column 3 changed, the table is replaced and mode 2 is
                // posted.
                for(int i=0;i<jArray.length();++i)
                for(int j=0;j<7;++j)
                {
                    if(!temp[i][j].equals(app.squareOrders[i][j]))
                    {
                        app.squareOrders = temp;
                        handler.post(new StatusPanel(this,2));
                        return;
                    }
                }

            }
        }
        catch(Exception ex)
        {
            // Logging is wrapped again so that a failure while logging cannot escape the timer
            // task.
            try{
                app.logException(ex);
            }
            catch(Exception ex2)
            {
                app.logException(ex2);
            }
        }

    }


    /**
     * Same comparison as refreshOrders, with a null squareOrders counted as a change. It calls
     * applyFilter directly, so callers must be on the main thread.
     */
    public final synchronized void updateOrders(JSONArray jArray)
    {
        try
        {
            String[][] temp = app.parseOrders(jArray);
            // With a null table or a different row count, the new table is taken at once;
            // otherwise it is taken only at the first difference in columns 0 to 6.
            if((app.squareOrders != null)&&(temp.length == app.squareOrders.length))
            {
                for(int i=0;i<jArray.length();++i)
                    for(int j=0;j<7;++j)
                    {
                        if(!temp[i][j].equals(app.squareOrders[i][j]))
                        {
                            app.squareOrders = temp;
                            // Reapplies the filter in force, so the visible list keeps the user's
                            // current radio selection.
                            applyFilter(currentFilter);
                            return;
                        }
                    }
            }
            else
            {
                app.squareOrders = temp;
                applyFilter(currentFilter);
            }
        }
        catch(Exception ex)
        {
            app.logException(ex);
        }
    }


    /**
     * Rebuilds orders and the adapter from app.squareOrders under filter. Rows with 13 or fewer
     * columns are skipped.
     */
    public final void applyFilter(String filter)
    {
        try
        {
            // Stored first, so later updateOrders calls reapply the same filter.
            currentFilter = filter;
            // The scroll state is saved before the adapter is replaced and restored after
            // setAdapter, so the list keeps its position.
            Parcelable state = listView.onSaveInstanceState();
            if(app.squareOrders != null)
            {
                orders = new ArrayList<HashMap>();
                int len = app.squareOrders.length;
                // The pre-order prefix is compared with a trailing space, both as a filter value
                // and as text inside column 3.
                String prefixPreOrder = app.getLocalizedString(R.string.pre_order);
                for(int initialPosition=0;initialPosition < len;initialPosition++)
                {
                    String prefixCurrent = app.getLocalizedString(R.string.current);
                    if(app.squareOrders[initialPosition].length > 13)
                    {
                        HashMap order = new HashMap();
                        // An empty filter keeps every row; the "current" filter keeps rows without
                        // the pre-order prefix in column 3, and the pre-order filter keeps only
                        // those that have it.
                        if(filter.equals(""))
                            fillOrderMap(initialPosition,order);
                        else if((filter.equals(prefixCurrent))&&(!app.squareOrders[initialPosition][3].contains(prefixPreOrder+" ")))
                        {
                            fillOrderMap(initialPosition,order);
                        }
                        else if((filter.equals(prefixPreOrder+" "))&&(app.squareOrders[initialPosition][3].contains(prefixPreOrder+" ")))
                        {

                            fillOrderMap(initialPosition,order);
                        }
                        else if(filter.equals("Заказы")&&(app.squareOrders[initialPosition].length > 19)&&(app.squareOrders[initialPosition][19].contains("Заказ")))
                        {

                            fillOrderMap(initialPosition,order);
                        }
                        else if(filter.equals("Заявки")&&(app.squareOrders[initialPosition].length > 19)&&(app.squareOrders[initialPosition][19].contains("Заявка")))
                        {

                            fillOrderMap(initialPosition,order);
                        }
                        else if(filter.equals("Общие")&&(app.squareOrders[initialPosition].length > 19)&&(app.squareOrders[initialPosition][19].contains("Общие")))
                        {

                            fillOrderMap(initialPosition,order);
                        }
                    }
                }
                // Only the pre-order view is sorted, through app.sortPreOrders; the other views
                // keep the server's order.
                if(filter.equals(prefixPreOrder+" "))
                {
                    app.sortPreOrders(orders);
                }
                // Each key in from fills the view at the same index in to, so the two arrays must
                // stay the same length and in the same order.
                String[] from = {"tarif", "distance", "info", "reiting", "two_string", "spisanie"};
                int[] to = {R.id.hystorytext1, R.id.hystorytext3, R.id.hystorytext5, R.id.hystorytext2, R.id.hystorytext6, R.id.hystorytext7};
                int item_row;
                // The square named "Мост" uses the mostitem row layout; every other square uses
                // ordersitem.
                if(headerText.equals("Мост"))
                    item_row = R.layout.mostitem;
                else
                    item_row = R.layout.ordersitem;
                ordersAdapter = new ListItemAdapter(this, this, orders, item_row, from, to);

                // The scroll and item-click listeners are installed again on every rebuild, each
                // as a new instance.
                listView.setOnScrollListener(new ActivityHolder(1,this));
                int currentPosition = listView.getSelectedItemPosition();
                System.out.println("currentPosition="+currentPosition);
                listView.setOnItemClickListener(new DispatchingItemClickListener(4,this));
                // The empty-view text is cleared only when rows exist; an empty result leaves
                // whatever text it already had.
                boolean empty = ordersAdapter.isEmpty();
                if(!empty)
                {
                    if(emptyView!=null)
                    {
                        emptyView.setText("");
                    }
                }
                listView.setAdapter(ordersAdapter);
                listView.onRestoreInstanceState(state);
            }
        }
        catch(Exception ex)
        {
            app.logException(ex);
        }
    }
}
