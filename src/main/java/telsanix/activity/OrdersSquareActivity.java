/*
 * Shows the order rows held in the application's shared orderRows table as a list, lets the driver
 * filter them with radio buttons, and acts on a long-pressed row through a context menu: take it,
 * delete it, offer a price, play its recording, or show it on the map. onCreate wires the radio
 * buttons and calls filterOrders, which turns each row into a HashMap through fillOrderMap and
 * hands the list to an OrdersAdapter while keeping the scroll position. Context actions index the
 * orders list by the menu position, so that list must stay in step with the adapter's rows.
 * refreshOrders posts to a web service, decodes the Base64 JSON reply and replaces orderRows only
 * when it differs. onDestroy cancels the refresh timer, drops the pending runnable, dismisses the
 * popup and releases the player.
 */
package telsanix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

import unnamed.PopupHidingTask;
import unnamed.SeekBarChangeListener;
import unnamed.OrdersAdapter;
import unnamed.OrdersScrollListener;
import unnamed.OrdersRefreshTask;
import unnamed.OfferFieldClickListener;
import unnamed.OfferConfirmListener;
import unnamed.OfferMinusListener;
import unnamed.OfferPlusListener;
import unnamed.OfferCancelListener;
import unnamed.OfferDialogKeyListener;
import unnamed.MostGroupClickListener;
import unnamed.OrdersGroupClickListener;
import unnamed.PopupCloseListener;
import unnamed.PopupOrderClickListener;
import unnamed.UrlClickListener;
import unnamed.AudioCompletionListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class OrdersSquareActivity extends Activity  implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Application object cast in onCreate; holds orderRows, the String[][] that every list row is
	 * built from, plus the connection, preferences and message helpers.
	 */
	public OsmandApplication 	app;
	/**
	 * Replaced on every filterOrders call; the delete action notifies it after removing a row from
	 * the same list object it was built on.
	 */
	private SimpleAdapter 	adapter;
	/**
	 * One HashMap per visible row, in adapter order; filterOrders always assigns a fresh
	 * ArrayList, so menu positions index straight into it.
	 */
	public ArrayList orders;
	/**
	 * Cleared by filterOrders when the adapter has rows; otherwise left as the layout set it.
	 */
	TextView emptyText;
	private Cursor cursor = null;
	HashMap cache;

	int minOffer = 1;
	int offerStep = 1;

	
	ListView listView;
	/**
	 * Created only when the refresh_order_in_square preference is 1; cancelled in onDestroy.
	 */
	Timer refreshTimer;
	TimerTask refreshTask;
	
	/**
	 * Rebuilt for each price offer (menu item 130); showOfferValue writes into its nakrutka field,
	 * so the offer helpers need it to exist.
	 */
	private Dialog offerDialog;
	/**
	 * Taken from the "square_name" intent extra; filterOrders calls equals on it, so a missing
	 * extra throws there, is logged, and no adapter is set.
	 */
	private String squareName;
	
	private Handler popupHandler;
	/**
	 * Popup with the playback controls, created each time a recording starts.
	 */
	private PopupWindow popupWindow;
	private TextView urlView;
	/**
	 * Created lazily on the first playback, reset and reused on later ones, and released then
	 * nulled in onDestroy.
	 */
	private MediaPlayer mediaPlayer;
	private SeekBar seekBar;
	private int lastPosition = 0;
	/**
	 * Static handle to the latest created instance, set in onCreate together with
	 * app.currentActivity.
	 */
	public static OrdersSquareActivity instance;
	/**
	 * Main-thread handler created with the activity; it receives hidePopupTask 100 ms after the
	 * popup shows.
	 */
	public Handler handler = new Handler();
	private boolean hasPlayed = false;

        /**
         * -1 until a context action picks a row; items 200, 130 and 120 set it to the menu
         * position.
         */
        private int selectedPosition = -1;
	
	/**
	 * Runnable built with this activity; posted when the popup opens and removed in onDestroy so
	 * it cannot run after destruction.
	 */
	private Runnable hidePopupTask = new PopupHidingTask(this);

	// Accessors for the listener classes
	public static Dialog getOfferDialog(OrdersSquareActivity activity) {
		// Null until menu item 130 has built the dialog; later calls get the newest one.
		return activity.offerDialog;
	}

	/**
	 * Null until the first recording popup calls initSeekBar.
	 */
	public static SeekBar getSeekBar(OrdersSquareActivity activity) {
		return activity.seekBar;
	}

	public static TextView getUrlView(OrdersSquareActivity activity) {
		return activity.urlView;
	}

	public static PopupWindow getPopupWindow(OrdersSquareActivity activity) {
		return activity.popupWindow;
	}

	public static MediaPlayer getMediaPlayer(OrdersSquareActivity activity) {
		return activity.mediaPlayer;
	}
	
	/** Called when the activity is first created. */
    @Override 
    public void onCreate(Bundle savedInstanceState) {
       // Setup order matters: the content view must be set before findViewById, and emptyText and
       // listView must be found before filterOrders runs below. A failure inside the try is only
       // logged, so the radio wiring that follows still runs.
       super.onCreate(savedInstanceState);
       try {
           setContentView(R.layout.predzakazlayout);
           app = (OsmandApplication)getApplication();
           // Both the static field and app.currentActivity point here; acceptOrder shows its
           // messages on app.currentActivity.
           instance = this;
            app.currentActivity = instance;
           cache = new HashMap();
           
            squareName = getIntent().getStringExtra("square_name");
            
           OsmandApplication.initState();
			   emptyText = (TextView) findViewById(R.id.emptyPredz);
			   listView = (ListView) findViewById(R.id.listPredz);
	       
       } catch (Exception e) {
    	   app.logException(e);
       }
       // group2ClickListener serves radio11, radio12, radio13 and radio01; group1ClickListener
       // serves radio1, radio2 and radio3.
       group2ClickListener = new MostGroupClickListener(this);
       group1ClickListener = new OrdersGroupClickListener(this);
       
       // Made visible here; fillOrderMap hides it again and shows radioGroupMost as soon as any
       // row's field 19 contains "Мост".
       RadioGroup radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
       radioGroup.setVisibility(View.VISIBLE);
       RadioButton radio1 = (RadioButton)findViewById(R.id.radio1);
       // radio1 starts checked while the list below is built with the empty filter.
       radio1.setChecked(true);
       radio1.setOnClickListener(group1ClickListener);

       RadioButton radio2 = (RadioButton)findViewById(R.id.radio2);
       radio2.setOnClickListener(group1ClickListener);
       RadioButton radio3 = (RadioButton)findViewById(R.id.radio3);
       radio3.setOnClickListener(group1ClickListener);

       RadioButton radioo11 = (RadioButton)findViewById(R.id.radio11);
       radioo11.setOnClickListener(group2ClickListener);
       RadioButton radioo12 = (RadioButton)findViewById(R.id.radio12);
       radioo12.setOnClickListener(group2ClickListener);
       RadioButton radioo13 = (RadioButton)findViewById(R.id.radio13);
       radioo13.setOnClickListener(group2ClickListener);
       RadioButton radio01 = (RadioButton)findViewById(R.id.radio01);
       radio01.setOnClickListener(group2ClickListener);

       // The empty filter keeps every row that has more than 13 fields.
       filterOrders("");
       
   	if(app.getIntPreference("refresh_order_in_square") == 1){
		try {
			// On a fresh create both fields are still null, so these checks only guard against a
			// second schedule leaving an older timer running.
			if (refreshTask != null) {
				refreshTask.cancel();
			}
			if (refreshTimer != null) {
				refreshTimer.cancel();
			}
		   refreshTimer =  new Timer();
		   refreshTask = new OrdersRefreshTask(this);
		   // First run after 10000 ms, then every 10000 ms, on the Timer's own background thread
		   // rather than the UI thread.
		   refreshTimer.schedule(refreshTask, 10000, 10000);		 
		} catch (Exception e) {
			app.logException(e);
		}
   	}

    }

    /**
     * Only drags made by the user move playback; programmatic progress updates pass fromUser false
     * and are ignored. Progress is in milliseconds because initSeekBar sets the maximum to the
     * track duration.
     */
    public static void seekMediaPlayer(OrdersSquareActivity activity, int progress, boolean fromUser) {
	if (fromUser) {
		activity.mediaPlayer.seekTo(progress);
	}
}

    @Override
    public void onResume() {
    	super.onResume();

    }
    
    @Override
    public void onBackPressed() {
    	// Closes the screen directly instead of relying on the default back handling.
    	finish();
	}

    @Override 
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Item id 99 is matched in onOptionsItemSelected to open myPreferencesActivity.
    	menu.add(99, 99, 0, app.getStringById(R.string.settings));
       return true;
    } 
      
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
       // Id 100 goes to app.handleStatusMenu and 99 opens preferences; false is returned in every
       // case, so normal menu processing continues.
       if (item.getItemId() == 100) {
    	   app.handleStatusMenu();
       } else if (item.getItemId() == 99) {
           Intent intent = new Intent();
           intent.setClass(this, myPreferencesActivity.class);
           startActivity(intent);
       }
       return false;
    }     
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		try {
	        // The menu depends on the long-pressed row's map: two_string "Заявка по системе Мост"
	        // gets only delete (id 200), "Заказ по системе Мост" gets only take (id 2), and any
	        // other row gets take plus show on map (id 110). Listen (120) and offer (130) are then
	        // added on top.
	        super.onCreateContextMenu(menu, v, menuInfo);
	        AdapterView.AdapterContextMenuInfo menuInfo1 = (AdapterView.AdapterContextMenuInfo) menuInfo;
	        if(((String)((HashMap)orders.get(menuInfo1.position)).get("two_string")) != null 
	        		&& ((String)((HashMap)orders.get(menuInfo1.position)).get("two_string")).equals("Заявка по системе Мост")){
	        	menu.add(10, 200, 1,  "Удалить заявку");
	        }else{
	        	if(((String)((HashMap)orders.get(menuInfo1.position)).get("two_string")) != null 
		        		&& ((String)((HashMap)orders.get(menuInfo1.position)).get("two_string")).equals("Заказ по системе Мост")){
		        	menu.add(0, 2, 0, app.getStringById(R.string.menu_getcurrent));
		        }else{
			       	String menuTxt1 = app.getStringById(R.string.menu_getcurrent);
		        	String menuTxt2 = app.getStringById(R.string.menu_see_on_map);
		            menu.add(0, 2, 0, menuTxt1);
		            menu.add(1, 110, 1, menuTxt2);
		        }
	        }
	        // Listen is offered only when url is neither null, "" nor the text "null"; the same
	        // test is repeated when item 120 is handled.
	        if(((HashMap)orders.get(menuInfo1.position)).get("url") != null 
	        		&& ((String)((HashMap)orders.get(menuInfo1.position)).get("url"))!=null 
	        		&& !((String)((HashMap)orders.get(menuInfo1.position)).get("url")).equals("")
	        		&& !((String)((HashMap)orders.get(menuInfo1.position)).get("url")).equals("null")){
	   
	            String menuTxt7 = app.getStringById(R.string.menu_listen_to_the_order);
	            menu.add(2, 120, 2, menuTxt7);
	        }
	        // Calls equals on the "show" value, so a row shorter than 26 fields throws here; the
	        // exception is logged and the items already added remain in the menu.
	        if(app.getBooleanPreference("show_menu_stoimost") && ((String)((HashMap)orders.get(menuInfo1.position)).get("show")).equals("t")){
	        	 String menuTxt8 = app.getStringById(R.string.menu_offer_your_price);
	             menu.add(3, 130, 3, menuTxt8);
	        }
        } catch (Exception e) {
                app.logException(e);
        }
         
 }
    /**
     * Finds the orderRows entry whose field 0 equals the id_order of orders[position] and rebuilds
     * the table without it. Example: three rows with the match at index 1 give a two-row array
     * holding old rows 0 and 2. With no match or a null table orderRows is left unchanged. Reads
     * orders[position], so it must run before that entry is removed from orders.
     */
    private void removeOrderAt(int position){
        try{
            int size = 0;
            if(app.orderRows!=null) {
                size = app.orderRows.length;
                String orderId = (String)((HashMap)orders.get(position)).get("id_order");
                int index = -1;
                // The index < 0 condition stops the scan at the first match, so only one row is
                // removed even when ids repeat.
                for (int i = 0; i < size && index < 0; i++) {
                    if (app.orderRows[i].length > 0 && app.orderRows[i][0].equals(orderId)) {
                        index = i;
                    }
                }
                if (size > 0 && index >= 0) {
                    // size - 1 is valid because index >= 0 means at least one row matched.
                    String[][] tempOrders = new String[size-1][];
                    int k = 0;
                    for (int i = 0; i < app.orderRows.length; i++) {
                        if (i != index) {
                            tempOrders[k] = app.orderRows[i];
                            k++;

                        }
                    }
                    app.orderRows = tempOrders;
                }
            }
        }catch (Exception ex){
            app.logException(ex);
        }

    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            try{
                // Delete (200): the command is sent, and both tables are trimmed, only while the
                // connection is active; when it is not, nothing changes and no message is shown.
                if(item.getItemId() == 200){
                    String hisOrderID = (String)((HashMap)orders.get(info.position)).get("id_order");
                    selectedPosition = info.position;
                    if(app.isConnectionActive()){
                        app.sendCommand("05:del_borts_mejgorod:"+hisOrderID);

                        // Order is required: removeOrderAt looks the id up through orders, so
                        // orders.remove must come after it.
                        removeOrderAt(selectedPosition);
                        orders.remove(selectedPosition);
                        adapter.notifyDataSetChanged();

                    }
                }
                else if(item.getItemId() == 130){
                    // Offer (130): the dialog starts at the row's "price" value; String.valueOf
                    // turns a missing price into the text "null".
                    String cenaPred= (String)((HashMap)orders.get(info.position)).get("price");
                    String orderId= (String)((HashMap)orders.get(info.position)).get("id_order");
                    String firmaOrder = (String)((HashMap)orders.get(info.position)).get("firmaOrder");
                    selectedPosition = info.position;

                    offerDialog = new Dialog(this);
                    offerDialog.setContentView(R.layout.fix_dialog);

                    final EditText offerField = (EditText) offerDialog.findViewById(R.id.nakrutka);

                    offerField.setOnClickListener(new OfferFieldClickListener(this, offerField));

                    offerField.setText(String.valueOf(cenaPred));

                    Button dialogButtonOK = (Button)offerDialog.findViewById(R.id.dialogButtonOK);
                    // The confirm listener receives orderId and firmaOrder captured now, so later
                    // list rebuilds do not change which order the offer targets.
                    dialogButtonOK.setOnClickListener(new OfferConfirmListener(this, offerField, orderId, firmaOrder));

                    ImageView imageMinus = (ImageView)offerDialog.findViewById(R.id.imageMinus);
                    imageMinus.setOnClickListener(new OfferMinusListener(this, offerField));
                    ImageView imagePlus = (ImageView)offerDialog.findViewById(R.id.imagePlus);
                    imagePlus.setOnClickListener(new OfferPlusListener(this, offerField));

                    Button dialogButtonCancel = (Button)offerDialog.findViewById(R.id.dialogButtonCancel);
                    dialogButtonCancel.setOnClickListener(new OfferCancelListener(this));
                    offerDialog.setOnKeyListener(new OfferDialogKeyListener(this));
                    offerDialog.show();
                }
                else if(item.getItemId() == 120){	            	
                    // Listen (120): plays the recording, then shows a bottom popup with seek bar,
                    // close, take and url views.
                    if(((HashMap)orders.get(info.position)).get("url") != null
                            && ((String)((HashMap)orders.get( info.position)).get("url"))!=null
                            && !((String)((HashMap)orders.get( info.position)).get("url")).equals("")
                            && !((String)((HashMap)orders.get( info.position)).get("url")).equals("null")){
                        String url = "http://"+(String)((HashMap)orders.get(info.position)).get("url")+".mp3";
                        if (mediaPlayer == null) {
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        } else {
                            try {
                                // stop then reset bring a reused player back to the idle state,
                                // where setDataSource is accepted.
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                            } catch (Exception e) {
                                app.logException(e);
                                // stop() refuses a player that failed; reset() still makes it idle.
                                mediaPlayer.reset();
                            }
                        }
                        mediaPlayer.setDataSource(url);
                        mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
                        // prepare() is synchronous and blocks this thread until the stream is
                        // ready; if it throws, the outer catch logs it and the popup and
                        // selectedPosition steps are skipped.
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        String pauseStr = getString(R.string.pause_str);
                    try {
                        LayoutInflater inflater = getLayoutInflater();
                        View popupLayout = inflater.inflate(R.layout.popup, null);
                        // Must follow prepare, because initSeekBar reads getDuration from the
                        // player.
                        initSeekBar(popupLayout);
                        TextView beruView = (TextView) popupLayout.findViewById(R.id.textViewBeru);
                        urlView = (TextView) popupLayout.findViewById(R.id.url);
                        TextView closeView = (TextView) popupLayout.findViewById(R.id.TextViewClose);
                        urlView.setMovementMethod(LinkMovementMethod.getInstance());
                        urlView.setText(pauseStr);
                        urlView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                        // The final false makes the popup not focusable; it spans the screen width
                        // and sits at the bottom.
                        popupWindow = new PopupWindow(popupLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
                        popupWindow.showAtLocation(popupLayout, Gravity.BOTTOM, 0, 0);
                        popupWindow.setTouchable(true);
                        popupWindow.setOutsideTouchable(true);
                        popupHandler = new Handler();

                        closeView.setOnClickListener(new PopupCloseListener(this));
                        // The take listener keeps the menu info so it can act on the same row
                        // later.
                        beruView.setOnClickListener(new PopupOrderClickListener(this, info));
                        urlView.setOnClickListener(new UrlClickListener(this));
                        // hidePopupTask runs 100 ms after the popup appears.
                        handler.postDelayed(hidePopupTask, 100);

                    } catch (Exception e) {
                        app.logException(e);
                    }

                    }

                    selectedPosition = info.position;

                }
                else if (item.getItemId() == 110) {
                    try {
                        String firmaOrder = (String)((HashMap)orders.get(info.position)).get("firmaOrder");
                        String idOrder = (String)((HashMap)orders.get(info.position)).get("id_order");
                        String price = (String)((HashMap)orders.get(info.position)).get("tarif");
                        String info1 = (String)((HashMap)orders.get(info.position)).get("info");
                        String info2 = (String)((HashMap)orders.get(info.position)).get("distance");
                        String point = (String)((HashMap)orders.get(info.position)).get("point");
                        String cenaPred1 = "";
                        app.logDebug("p",point);

                        if (point != null) {
                            // The point text is stripped of parentheses and split on the comma;
                            // the first part is longitude and the second latitude. Example:
                            // "(37.6,55.7)" gives longitude 37.6 and latitude 55.7. Any other
                            // count of parts leaves the previous coordinates in place.
                            point = point.replace("(", "").replace(")", "");
                            String coords[] = point.split(",");
                            if (coords.length == 2) {
                                try {
                                    app.orderLatitude = Double.valueOf(coords[1]);
                                    app.orderLongitude = Double.valueOf(coords[0]);
                                } catch (Exception e) {
                                    app.logException(e);
                                }
                            }
                        }

                        // The price is taken from tarif only when it splits into exactly two
                        // space-separated parts; the second part, trimmed and without
                        // app.currencySymbol, is used. Example: "city 150" plus the symbol gives
                        // "150"; three parts leave the price empty.
                        String[] prices = price.split(" ");
                        if(prices.length==2){
                            cenaPred1= prices[1].trim().replace(app.currencySymbol, "");
                        }

                        String cancelStr = app.getStringById(R.string.cancel);
                        String takeTheOrder = app.getStringById(R.string.take_the_order);
                        // Each button is "label:action"; the take action carries id, firma and
                        // price joined by '&'.
                        String btns[] = new String[]{takeTheOrder+":get&"+idOrder+"&"+firmaOrder+"&"+cenaPred1, cancelStr+":ok"};
                        // With no point the user sees a message instead of the map.
                        if(point != null && !point.equals("")) {
                            app.mapHelper.showOrderOnMap(info1, btns, "-1000", 0,
                                    cenaPred1, info2);
                        }else{
                                String message = app.getStringById(R.string.message);
                                String cc  = app.getStringById(R.string.view_on_the_map_is_not_possible);
                            app.showMessage(message, cc, this);
                        }

                    } catch (Exception e) {
                            app.logException(e);
                    }
                }
                else if(item.getItemId() == 2){
                    try{
                        String point= (String)((HashMap)orders.get(info.position)).get("point");
                        app.logDebug("p",point);

                        acceptOrder(info);
                    }catch (Exception ex){
                        app.logException(ex);
                    }
                    return true;
                }

            } catch (Exception e) {
                app.logException(e);
            }



        // Every other item, and every handled item except take, falls through to the default
        // handling.
        return super.onContextItemSelected(item);
    }
    
    /**
     * Takes the order at the menu position. Requires app.dispatcherConnected and then an active
     * connection, otherwise it shows a message and stays open. Rows whose two_string contains
     * "Мост" send a get_mejgorod command with the row's raw "price" and car_opt, its square
     * brackets changed to braces ("[1,2]" becomes "{1,2}"); other rows send a get command with the
     * price parsed from tarif. The activity closes once the command is sent.
     */
    public final   void acceptOrder(AdapterView.AdapterContextMenuInfo info){
    	try{
    		if(app.dispatcherConnected){
                String firmaOrder = (String)((HashMap)orders.get(info.position)).get("firmaOrder");
                String idOrder = (String)((HashMap)orders.get(info.position)).get("id_order");
                String price = (String)((HashMap)orders.get(info.position)).get("tarif");
                String cenaPred = "";
                // Same two-part parsing of tarif as the map action; a missing tarif throws and is
                // logged.
                String prices[] = price.split(" ");
                if(prices.length==2){
                    cenaPred = prices[1].trim().replace(app.currencySymbol, "");
                }
                if(app.connection != null && app.isConnectionActive()){
                        // Uses contains, unlike the exact matches that build the context menu, so
                        // any two_string mentioning "Мост" takes this branch.
                        if(((String)((HashMap)orders.get(info.position)).get("two_string")) != null && ((String)((HashMap)orders.get(info.position)).get("two_string")).contains("Мост")){
                            String carOpt = (String)((HashMap)orders.get(info.position)).get("car_opt");
                            if(carOpt!=null){
                                carOpt =carOpt.replace("[","{");
                                carOpt =carOpt.replace("]","}");
                            }
                            String stoimostPred = (String)((HashMap)orders.get(info.position)).get("price");
                            // String concatenation writes a null car_opt as the text "null".
                            app.connection.send(app.encoder.encode("05 get_mejgorod;"+idOrder+";"+firmaOrder+";"+stoimostPred+";"+carOpt));
                        }
                        else {
                            app.connection.send(app.encoder.encode("05:get;"+idOrder+";"+firmaOrder+";"+cenaPred));
                        }
                        finish();
                } else {

                        String conn = app.getStringById(R.string.connection_error);
                        String checkCon = app.getStringById(R.string.check_connection);
                        app.showMessage(conn, checkCon, app.currentActivity);
                }
            }else{
                String title = app.getStringById(R.string.attention);
                String mess  =app.getStringById(R.string.first_connect);
                app.showMessage(title, mess, app.currentActivity);

            }
    	}catch(Exception e){
    		app.logException(e);
    	}
    }

	/**
	 * Assigned in onCreate before being attached to the radio buttons.
	 */
	View.OnClickListener group1ClickListener;
	View.OnClickListener group2ClickListener;

    /**
     * The maximum equals the track length in milliseconds, so progress values can be passed
     * directly to seekTo; the player must already be prepared.
     */
    public void initSeekBar(View v) {
        seekBar = (SeekBar) v.findViewById(R.id.seekBar1);

        seekBar.setMax(mediaPlayer.getDuration());

        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
    }

    /**
     * Falls back only for exactly ""; whitespace is kept as is, and a null candidate throws.
     */
    private static String pickNonEmpty(String candidate, String fallback) {
        return candidate.equals("") ? fallback : candidate;
    }

    /**
     * Copies positional fields of orderRows[index] into listItem under fixed keys and appends it
     * to orders. Fields 0 to 13 are required (filterOrders only passes rows longer than 13);
     * fields 14 to 26 are added only when present, so shorter rows read as null under those keys.
     * The append is the last step, so a row that throws part way is skipped and only its stack
     * trace is printed.
     */
    private void fillOrderMap(int index, HashMap listItem) {
        try {


            listItem.put("tarif", app.orderRows[index][13]);
            listItem.put("time_podachi", app.orderRows[index][1]);
            listItem.put("distance", app.orderRows[index][2]);
            String info = app.formatText(app.orderRows[index][3]);
            info = info.trim();
            listItem.put("info", info);

            listItem.put("reiting", app.orderRows[index][4]);
            listItem.put("id_order", app.orderRows[index][0]);
            listItem.put("firmaOrder", app.orderRows[index][5]);
            listItem.put("color_fon1", app.orderRows[index][6]);
            listItem.put("color_text1", app.orderRows[index][7]);
            listItem.put("color_fon2", app.orderRows[index][8]);
            listItem.put("color_text2", app.orderRows[index][9]);
            listItem.put("bukva", app.orderRows[index][10]);
			if (app.orderRows[index].length > 14) {
				listItem.put("point", app.orderRows[index][14]);
			}
            // "len" is the total length of distance, tarif and reiting; for example "3km", "150"
            // and "4.8" give 9.
            int length = app.orderRows[index][2].length()	+ app.orderRows[index][13].length() +
                    app.orderRows[index][4].length();
            listItem.put("len", String.valueOf(length));

            // A blank or whitespace-only color field falls back to a default.
            if (app.orderRows[index][11].trim().length() == 0) {
                listItem.put("bukva_cvet", "FFFF00");
            } else {
                listItem.put("bukva_cvet", app.orderRows[index][11]);
            }
            if (app.orderRows[index][12].trim().length() == 0) {
                listItem.put("bukva_fon", "000000");
            } else {
                listItem.put("bukva_fon", app.orderRows[index][12]);
            }

            if (app.orderRows[index].length > 15) {
                listItem.put("spisanie", app.orderRows[index][15]);
            }
            if (app.orderRows[index].length > 16) {
                if (app.orderRows[index][16].trim().length() == 0) {
                    listItem.put("spisanie_cvet", "FFFF00");
                } else {
                    listItem.put("spisanie_cvet", app.orderRows[index][16]);
                }
            }
            // With more than 18 fields a whitespace-only field 17 falls back to "000000"; with
            // exactly 18 fields only an empty field 17 falls back.
            if (app.orderRows[index].length > 18 && app.orderRows[index][17].trim().length() == 0) {
                listItem.put("spisanie_fon", "000000");
            } else if (app.orderRows[index].length > 17) {
                listItem.put("spisanie_fon", pickNonEmpty(app.orderRows[index][17], "000000"));
            }if (app.orderRows[index].length > 18) {
                listItem.put("spisanie_size",  pickNonEmpty(app.orderRows[index][18], "20"));
            }

            if (app.orderRows[index].length > 19) {
                listItem.put("two_string",  app.orderRows[index][19]);
                String radioTypeRequest =  app.orderRows[index][19];
                // Any single matching row switches the whole screen to the radioGroupMost buttons;
                // nothing here switches it back.
                if(radioTypeRequest!=null && radioTypeRequest.contains("Мост")){

                    RadioGroup radioGroup1 = (RadioGroup)findViewById(R.id.radioGroup);
                    radioGroup1.setVisibility(View.GONE);

                    RadioGroup radioGroup11 = (RadioGroup)findViewById(R.id.radioGroupMost);
                    radioGroup11.setVisibility(View.VISIBLE);
                }
            }

            if (app.orderRows[index].length > 20) {

                // Default comment color by field 19: "Заказ по системе Мост" gives fe852c, "Общие
                // заказы по системе Мост" gives 6ad1fe, anything else 00FF00; it applies only when
                // field 20 is empty.
                String predCvet ="00FF00";
                if(app.orderRows[index][19].contains("Заказ по системе Мост")){
                    predCvet="fe852c";
                }
                else if(app.orderRows[index][19].contains("Общие заказы по системе Мост")){
                    predCvet="6ad1fe";
                }

                listItem.put("comment_cvet",   pickNonEmpty(app.orderRows[index][20], predCvet));
            }
            if (app.orderRows[index].length > 21) {
                listItem.put("comment_fon", pickNonEmpty(app.orderRows[index][21], "000000"));
            }
            if (app.orderRows[index].length > 22) {
                listItem.put("comment_size", pickNonEmpty(app.orderRows[index][22], "20"));
            }
            if (app.orderRows[index].length > 23) {
                listItem.put("url", app.orderRows[index][23]);
            }
            if (app.orderRows[index].length > 24) {
                listItem.put("price", app.orderRows[index][24]);
            }
            if (app.orderRows[index].length > 25) {
                listItem.put("show", app.orderRows[index][25]);
            }
            if (app.orderRows[index].length > 26) {
                listItem.put("car_opt", app.orderRows[index][26]);
            }
            // Reached only when every put above succeeded.
            orders.add(listItem);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Rebuilds orders from orderRows by filter text: "" keeps all rows; the R.string.current text
     * keeps rows whose field 3 lacks the pre_order text plus a space; that pre_order text plus
     * space keeps rows containing it; "Заказы", "Заявки" and "Общие" keep rows whose field 19
     * contains "Заказ", "Заявка" or "Общие". Any other text yields an empty list. With a null
     * table nothing changes.
     */
    public final void filterOrders(String tarifTxt) {
        try {
            // Saved before the adapter is replaced and restored after, so the list keeps its
            // scroll position across rebuilds.
            Parcelable state = listView.onSaveInstanceState();
            if(app.orderRows!=null) {
                orders = new ArrayList();

                for (int i = 0; i < app.orderRows.length; i++) {

                    // Looked up again for every row; the values do not change between passes.
                    String tarif = app.getStringById(R.string.current);
                    String preTarif = app.getStringById(R.string.pre_order);
                    if (app.orderRows[i].length > 13) {
                        HashMap listItem = new HashMap();

                        if(tarifTxt.equals("")) {

                            fillOrderMap(i, listItem);

                        } else if(tarifTxt.equals(tarif)){
                            if(!app.orderRows[i][3].contains(preTarif+" ")){

                                fillOrderMap(i, listItem);

                            }
                        } else if(tarifTxt.equals(preTarif+" ")){
                            if(app.orderRows[i][3].contains(preTarif+" ")){

                                fillOrderMap(i, listItem);

                            }
                        }else if(tarifTxt.equals("Заказы")){
                            if(app.orderRows[i].length > 19 && app.orderRows[i][19].contains("Заказ"))
                                fillOrderMap(i, listItem);
                        }
                        else if(tarifTxt.equals("Заявки")){
                            if(app.orderRows[i].length > 19 && app.orderRows[i][19].contains("Заявка"))
                                fillOrderMap(i, listItem);
                        }
                        else if(tarifTxt.equals("Общие")){
                            if(app.orderRows[i].length > 19 && app.orderRows[i][19].contains("Общие"))
                                fillOrderMap(i, listItem);
                        }
                    }
                }
                // keys and ids pair by position: tarif goes to hystorytext1, distance to
                // hystorytext3, and so on, so both arrays must stay in the same order.
                String keys[] = {"tarif", "distance", "info", "reiting", "two_string", "spisanie"};
                int ids[] = {R.id.hystorytext1, R.id.hystorytext3,R.id.hystorytext5,
                        R.id.hystorytext2,R.id.hystorytext6,
                        R.id.hystorytext7};

                int layoutID = R.layout.ordersitem;

                // A square named "Мост" uses the mostitem row layout; any other name uses
                // ordersitem.
                if(squareName.equals("Мост")){
                    layoutID=R.layout.mostitem;

                }

                adapter = new OrdersAdapter(this, this, orders, layoutID, keys, ids);

                listView.setOnScrollListener(new OrdersScrollListener(this));

                int currentPosition = listView.getSelectedItemPosition();
                System.out.println("currentPosition=" + currentPosition);

                // Only cleared when rows exist; an empty result leaves whatever text emptyText
                // already shows.
                if (!adapter.isEmpty() && emptyText != null) {
                    emptyText.setText("");
                }


                listView.setAdapter(adapter);


                // Registered on every rebuild so long-presses open onCreateContextMenu.
                this.registerForContextMenu(listView);
                // Must come after setAdapter so the saved position applies to the new rows.
                listView.onRestoreInstanceState(state);
            }


        } catch (Exception e) {
                app.logException(e);
        }
    }

    /**
     * reset returns the player to idle but keeps it for the next recording; only onDestroy
     * releases it.
     */
    public final void stopPlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
        } catch (Exception e) {
                app.logException(e);
        }
    }

    @Override 
    public void onDestroy() {
        // Cancelling the timer stops further refresh runs, removing hidePopupTask keeps it from
        // firing later, dismissing the popup avoids a window outliving the activity, and release
        // frees the player.
        super.onDestroy();
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        handler.removeCallbacks(hidePopupTask);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        app.log("onDestroy", "timer.cancel");
    }

    /**
     * The interface callbacks are empty; seeking goes through the SeekBarChangeListener that
     * initSeekBar installs.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

			
			
    /**
     * The local JSONArray named orders shadows the list field. A reply with a different row count
     * replaces orderRows; with the same count, rows are compared one by one and the first
     * differing cell triggers the replacement. The list is then rebuilt with the empty filter,
     * whichever radio button is checked.
     */
    public final void refreshOrders() {
        try {
        JSONArray orders = fetchOrders(app.district, app.locationTracker.getCoordinates());

        if (orders != null) {
           String[][] newOrders = app.parseOrders(orders);
           if (app.orderRows != null && newOrders.length == app.orderRows.length) {
              for (int i = 0; i < orders.length(); i++) {
                 // Only columns 0 to 6 are compared; a change limited to column 13, say the tarif,
                 // leaves the old table in place.
                 for (int j = 0; j < 7; j++) {
                    if (!newOrders[i][j].equals(app.orderRows[i][j])) {
                       app.orderRows = newOrders;
                          filterOrders("");
                       return;
                    }
                  }
               }
               // no new orders
            } else {
               app.orderRows = newOrders;
                filterOrders("");
            }
        }
        } catch (Exception e) {
                app.logException(e);
        }
     }

    /**
     * Posts form pairs to getOrders_with_birga2.php on app.getServerHost(); raion, coord, phone
     * and firma are URL-encoded, the other values go as they are. The replies "connectionerror",
     * "nothing", "w89=" and "error" are logged and give null; anything else is Base64-decoded as
     * UTF-8 and parsed as a JSON array. Any exception also gives null, so callers only have to
     * check for null.
     */
    private JSONArray fetchOrders(String raion, String coord) {
    	JSONArray orders = null;
        try {
             ArrayList nameValuePairs = new ArrayList();
             nameValuePairs.add(new BasicNameValuePair("REMOTE_ADDR", app.remoteAddress));
             nameValuePairs.add(new BasicNameValuePair("DB_PORT", String.valueOf(app.dbPort)));
             nameValuePairs.add(new BasicNameValuePair("raion", URLEncoder.encode(raion, "UTF-8")));
             nameValuePairs.add(new BasicNameValuePair("coord", URLEncoder.encode(coord, "UTF-8")));
             nameValuePairs.add(new BasicNameValuePair("phone", URLEncoder.encode(app.phone, "UTF-8")));
             nameValuePairs.add(new BasicNameValuePair("firma", URLEncoder.encode(app.firm, "UTF-8")));
             nameValuePairs.add(new BasicNameValuePair("DBNAME", app.dbName));
            String result = app.postRequest("http://"+app.getServerHost()+"/driverService/getOrders_with_birga2.php", nameValuePairs);
            
            if (result.equals("connectionerror")) {
               app.log("getOrdersRepait", "connectionerror"); 
             } else if (result.equals("nothing") || result.equals("w89=")) {
               app.log("getOrdersRepait", "nothing"); 
             } else if (result.equals("error")) {
               app.log("getOrdersRepait", "error"); 
                  
             } else {
               byte[] buff = Base64.decode(result, Base64.DEFAULT);
               String str = new String(buff, "UTF-8");
               orders = new JSONArray(str);
               }
        } catch(Exception e) {
                app.logException(e);
                orders = null;
        }
         return orders;
     }

    /**
     * Adding 5 and then subtracting 5 writes back the parsed value only when it is zero or more:
     * "120" shows 120, "-3" leaves the field as it was. Non-numeric text throws
     * NumberFormatException to the caller.
     */
    public final void setOfferFromText(String offerValueFromText) {
        int value = Integer.parseInt(offerValueFromText) + 5;
        if (value - 5 >= 0) {
            value = value - 5;
            showOfferValue(value);
        }
    }

    /**
     * Needs offerDialog built by menu item 130, or this call throws.
     */
    private void showOfferValue(int value) {
        ((EditText) offerDialog.findViewById(R.id.nakrutka)).setText(String.valueOf(value));
    }

    /**
     * No upper bound: "120" becomes 125, and non-numeric text throws NumberFormatException.
     */
    public final void setOfferPlusFive(String offerValueFromText) {
        int value = Integer.parseInt(offerValueFromText) + 5;
        showOfferValue(value);
    }
}
