/*
 * Activity that lists stored pre-orders from the local database and lets the driver delete, edit,
 * finish or act on them. refreshList fills the ListView through PhoneStepsAdapter and switches
 * between the list and an empty text. updateEmptyState then derives the hint, label and section
 * title from that text and the main floating button. A long press gives a context menu with one
 * delete entry, while a tap builds a dialog menu in showItemMenu. The id-to-title map built there
 * is left for the click handlers. Deletion goes through a confirmation dialog whose positive
 * button sends a command built from a prefix, the row id and the order value.
 */
package telsanix.activity.tab;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

import sidemenu.SidemenuSampleActivity;

import unnamed.BaseActivity;
import unnamed.ClickHandler;
import unnamed.DbAdapter;
import unnamed.DialogButtonListener;
import unnamed.DialogShowListener;
import unnamed.DispatchingItemClickListener;
import unnamed.FabMainClickListener;
import unnamed.FabTouchListener;
import unnamed.IndexedRunnable;
import unnamed.OrderActionHandler;
import unnamed.OrderMenuBuilder;
import unnamed.PhoneStepsAdapter;
import unnamed.PredzakazClickHandler;
import unnamed.PredzakazClickListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class myPredzakazActivity extends BaseActivity{
	/**
	 * Set in onCreate before the first refreshList, because the adapter and the menu builder are
	 * given this reference; it holds the most recently created activity.
	 */
	public static myPredzakazActivity instance;
	public ListView listView;
	public Cursor cursor = null;
	public OsmandApplication app;
	public DbAdapter dataSource;
	public TextView emptyView;
	/**
	 * Raised by one in each showItemMenu call, so each menu gets a fresh id and onCreateDialog
	 * builds a new dialog instead of reusing one the activity cached under an older id.
	 */
	public int dialogId = 100;
	/**
	 * Maps a menu id as text, counting from 114, to a server button title; replaced on each
	 * showItemMenu call.
	 */
	public JSONObject buttonCommands = new JSONObject();
	public boolean pending;
	@Override
	 public final void attachBaseContext(Context newBase) {
	        // The application wraps the base context before the activity attaches it.
	        super.attachBaseContext(((OsmandApplication)newBase.getApplicationContext()).wrapContext(newBase));
	    }
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = ((OsmandApplication) getApplication());
		 
		setContentView(R.layout.basket_layout);
		listView = (ListView)findViewById(R.id.listPredz);
		// Starts hidden; refreshList shows it only when the adapter has rows.
		listView.setVisibility(View.GONE);
		registerForContextMenu(listView);
		instance = this;
		// A failure while loading is only logged, so the floating buttons below are still set up.
		try{
				this.dataSource = app.getDbAdapter();
				emptyView = (TextView)findViewById(R.id.emptyPredz);
				emptyView.setVisibility(View.VISIBLE);
				refreshList();
			} catch (Exception e) {
			app.logException(e);
		}
		FloatingActionButton fabMain = (FloatingActionButton)findViewById(R.id.fabMain);
		FloatingActionButton fabCreateTrip = (FloatingActionButton)findViewById(R.id.fabCreateTrip);
		TextView fabCreateTripLabel = (TextView)findViewById(R.id.fabCreateTripLabel);
		fabMain.setClickable(true);
		fabCreateTrip.setClickable(true);
		
		View predzList = (RelativeLayout)findViewById(R.id.predzlist);
		// The main button stays only when the first setting is on and the second is off; every
		// other combination hides it.
		boolean showExtra = app.getBooleanSetting("blablacar");
		if (showExtra){
			boolean hideMain = app.getBooleanSetting("show_blablacar");
			if (hideMain){
				fabMain.setVisibility(View.GONE);
			}
		}else{
			fabMain.setVisibility(View.GONE);
		}
		
		// Runs after the main button's visibility is settled, since it reads that visibility.
		updateEmptyState();
		
		predzList.setOnTouchListener(new FabTouchListener(this, fabMain, fabCreateTrip, fabCreateTripLabel));
		fabMain.setOnClickListener(new FabMainClickListener(this, fabCreateTrip, fabCreateTripLabel));
		fabCreateTrip.setOnClickListener(new ClickHandler(this, fabCreateTrip, fabCreateTripLabel, 0));
		fabCreateTripLabel.setClickable(true);
		fabCreateTripLabel.setOnClickListener(new ClickHandler(this, fabCreateTrip, fabCreateTripLabel, 1));
			
		// The flavor check is cached after the first lookup
		boolean isPoputd = false;
		// The field starts as null, so the first check compares the package name and caches the
		// result; with no application the flag stays false and nothing is cached.
		if (isPoputdFlavor == null) {
			if (app != null) {
				isPoputdFlavor = "telsanix.poputd".equals(app.getPackageName());
				isPoputd = isPoputdFlavor;
			}
		} else {
			isPoputd = isPoputdFlavor;
		}
		if (isPoputd) {
			// Replaces the FabMainClickListener set above for this flavor.
			fabMain.setOnClickListener(new PredzakazClickHandler(this, 1));
		}
		
		// Same list view as listView, given a touch listener without the main button.
		ListView predzListView = (ListView)findViewById(R.id.listPredz);
		predzListView.setOnTouchListener(new FabTouchListener(this, fabCreateTrip, fabCreateTripLabel));
	}
	/**
	 * Rebuilds the adapter from a new query each time; it does nothing until dataSource is set.
	 */
	public final void refreshList(){
		try {
			if (this.dataSource == null) return;
			cursor = this.dataSource.queryAllPredz();
			// The activity now manages the cursor's lifecycle.
			startManagingCursor(cursor);

			String[] from = new String[] { "messanger", "date", "description" };
			int[] to = new int[] { R.id.hystorytext1, R.id.hystorytext2, R.id.hystorytext3 };
			BaseAdapter adapter = new PhoneStepsAdapter(this, R.layout.my_predz_item, this.cursor, from, to, app, instance);

			// When emptyView is null neither branch changes visibility, and the list keeps its
			// earlier state.
			if (!adapter.isEmpty() && emptyView != null){
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				if (emptyView != null){
					String msg = app.getLocalizedString(R.string.no_personal_orders);
					emptyView.setText(msg);
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}
			
			// Called after the visibility change, because it takes emptiness from emptyView's
			// visibility.
			updateEmptyState();

			listView.setOnItemClickListener(new DispatchingItemClickListener(12, this));
			// Row children can't take focus, so taps reach the list's item click listener.
			listView.setDescendantFocusability(android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			// Keep the scroll position across the adapter change
			Parcelable state = listView.onSaveInstanceState();
			listView.setAdapter(adapter);
			listView.onRestoreInstanceState(state);
			
		} catch (Exception e) {
			app.logException(e);
		}
	}
	
	/**
	 * Checks only the outer braces after trimming and parses nothing, so "{x}" passes; callers
	 * parse inside try blocks.
	 */
	public static boolean isJsonObject(String text) {
		if (text == null) return false;
		String t = text.trim();
		return t.startsWith("{") && t.endsWith("}");
	}

	// Trip id from the JSON itself or from its nested get_info_order object; empty if none
	public static String extractTripId(String text) {
		try {
			if (!isJsonObject(text)) return "";
			JSONObject o = new JSONObject(text);
			String id = o.optString("id_trip", "");
			if (TextUtils.isEmpty(id)) id = o.optString("trip_id", "");
			if (TextUtils.isEmpty(id)) id = o.optString("idTrip", "");
			if (!TextUtils.isEmpty(id)) return id;
			String getInfo = o.optString("get_info_order", "");
			if (isJsonObject(getInfo)) {
				JSONObject oi = new JSONObject(getInfo);
				id = oi.optString("id_trip", "");
				if (TextUtils.isEmpty(id)) id = oi.optString("trip_id", "");
				if (TextUtils.isEmpty(id)) id = oi.optString("idTrip", "");
				if (id != null) return id;
			}
			return "";
		} catch (Exception e) {
			return "";
		}
	}

	// True when start_time of the JSON is not later than now
	public static boolean isStartNotInFuture(String text){
		try{
			if (!isJsonObject(text)) return false;
			JSONObject o = new JSONObject(text);
			String st = o.optString("start_time", "");
			if (TextUtils.isEmpty(st)) return false;
			SimpleDateFormat fmt = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
			Date start = fmt.parse(st);
			if (start == null) return false;
			Date now = new Date();
			return !start.after(now);
		}catch(Exception ignored){
			return false;
		}
	}
	
	@Override
	public final boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
		// The only id added in onCreateContextMenu. Columns read: 3 description, 4 order, 5
		// category.
		case 101:
			try {
				 Cursor c = this.app.getDbAdapter().getOrder(info.id);
				 String order = c.getString(4);
				 String category = c.getString(5);
				 String jsonDesc = c.getString(3);
				 c.close();
				// One category sends its delete command at once with row id and order, skipping
				// confirmation; others get the dialog, and handleOptionsItem runs in both cases.
				if (category.equals("\u041c\u043e\u0441\u0442")){
					this.app.sendCommand("05:_del_mejgorod;"+info.id+";"+order);
				}else{
					boolean isJson = isJsonObject(jsonDesc);
					showDeleteDialog(info.id, order, isJson, false);
				}
				this.app.handleOptionsItem(item);
			} catch (Exception e) {
				app.logException(e);
			}
			// The selection counts as handled even if the lookup failed.
			return true;

		}
		return super.onContextItemSelected(item);
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		this.app.handleOptionsItem(item);
		// False lets normal menu processing go on after the application has seen the item.
		return false;
	}
	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		String title = this.app.getLocalizedString(R.string.menu_delcurrent);
		try {
			if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
				AdapterView.AdapterContextMenuInfo amenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
				long id = amenuInfo.id;
				try {
					Cursor c = this.app.getDbAdapter().getOrder(id);
					String json = "";
					if (c != null){ json = c.getString(3); c.close(); }
					// A JSON description swaps in the trip-delete title that showDeleteDialog also
					// uses; any error keeps the localized default.
					if (isJsonObject(json)) title = "\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u043f\u043e\u0435\u0437\u0434\u043a\u0443";
				} catch (Exception e) { app.logException(e); }
			}
		} catch (Exception e) {
			app.logException(e);
		}
		menu.add(0, 101, 0, title);
	}
	 
	@Override
	public final Dialog onCreateDialog(int id) {
		Dialog result = null;
		// Only the current menu id is built from actionMenu, so showItemMenu must set actionMenu
		// before calling showDialog.
		if (id == dialogId) {
			result = this.actionMenu.createDialog("Menu Title");
		} else {
			result = super.onCreateDialog(id);
		}
		return result;
	}
	@Override
	public final void onBackPressed() {
		
		// The application handles back without the default activity behaviour.
		this.app.handleBackPressed();
	}
	public OrderMenuBuilder actionMenu = null;
	/**
	 * Columns read: 3 description, 4 messanger, 6 server JSON. With no server JSON, delete (200)
	 * is offered unless the description is JSON whose start has passed, edit (202) for JSON not
	 * yet started, and finish (201) when a trip id exists. So a started JSON trip with id_trip
	 * gets only finish. Any parse failure is logged, and no dialog appears.
	 */
	public final void showItemMenu(int position, long positionID) {
		try {
		String desc = ""; 
		String messanger = "";
		String json = "";
		Resources r = getResources();
		this.buttonCommands = new JSONObject();
			this.dialogId++;
			this.actionMenu = new OrderMenuBuilder(myPredzakazActivity.instance, this.dialogId);
			try {
				Cursor c = this.app.getDbAdapter().getOrder(positionID);
				if (c != null) {
					messanger = c.getString(4);
					json = c.getString(6);
					desc = c.getString(3);
					c.close();
				}
			} catch (Exception e){app.logException(e);}
			if (json.equals("")){
				boolean isJson = isJsonObject(desc);
				boolean isStart = isStartNotInFuture(desc);
				if (!isJson || !isStart){
					String title = isJson ? "\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u043f\u043e\u0435\u0437\u0434\u043a\u0443" : this.app.getLocalizedString(R.string.menu_delcurrent);
					this.actionMenu.addItem(r, title, R.drawable.ic_delete_forever_white_36dp, 200);
				}
				if (isJson){
					// Editing is offered only before the start time
					if (!isStart){
						this.actionMenu.addItem(r, "\u0420\u0435\u0434\u0430\u043a\u0442\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u043f\u043e\u0435\u0437\u0434\u043a\u0443", R.drawable.ic_edit_white_36dp, 202);
					}
					if (!TextUtils.isEmpty(extractTripId(desc))){
						this.actionMenu.addItem(r, "\u0417\u0430\u0432\u0435\u0440\u0448\u0438\u0442\u044c \u043f\u043e\u0435\u0437\u0434\u043a\u0443", R.drawable.ic_check_circle_white_36dp, 201);
					}
				}
			}
			// Map view (110) only for own entries whose description is not JSON.
			if (messanger.equals("self")){
				if (!isJsonObject(desc)){
					String title1 = this.app.getLocalizedString(R.string.menu_see_on_map);
					this.actionMenu.addItem(r, title1, R.drawable.ic_map_white_36dp, 110);
				}
			}

			boolean isJsonCheck = !json.equals("") && json.startsWith("{");
			if (isJsonCheck){
				final JSONObject mexanic = new JSONObject(json);
				// The button field is itself a JSON string whose keys are the titles shown.
				final JSONObject m = new JSONObject(mexanic.getString("button"));
				// Navigation (112) is added only when the destination field contains a comma.
				if (OsmandApplication.getJsonString("p_kuda_ehat", mexanic).contains(",")){
					this.actionMenu.addItem(r, this.app.getLocalizedString(R.string.navigation), R.drawable.navigation, 112);
				}
				this.actionMenu.addItem(r, this.app.getLocalizedString(R.string.sostav), R.drawable.list, 113);
            	// With buttons "A" and "B" this gives 114 for "A" and 115 for "B", in the key
            	// order of the JSONObject.
            	int i = 114;
			Iterator itr = m.keys();
            	// Each server-defined button gets its own menu id, remembered for the click handler
            	while (itr.hasNext()) {
                    final String title = (String) itr.next();
                	this.buttonCommands.put(String.valueOf(i), title);
                    this.actionMenu.addItem(r, title, R.drawable.command, i++);
            	}
			}
			// The handler receives the tapped list position and row id.
			this.actionMenu.handler = new OrderActionHandler(this, position, positionID);
			showDialog(this.dialogId);

		} catch (Exception e) {app.logException(e);}
}
	public final void showDeleteDialog(long adapterId, final String order, boolean isJson, boolean isCurrent){
		try{
			String title = isJson ? "\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u043f\u043e\u0435\u0437\u0434\u043a\u0443" : this.app.getLocalizedString(R.string.menu_delcurrent);
			// The JSON flag picks both the title and the command prefix passed to the confirm
			// listener with the row id, order and current flag.
			String base = isJson ? "05:del_trip:" : "05:del:";
			AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage("\u0412\u044b \u0443\u0432\u0435\u0440\u0435\u043d\u044b \u0447\u0442\u043e \u0445\u043e\u0442\u0438\u0442\u0435 \u0443\u0434\u0430\u043b\u0438\u0442\u044c \u043f\u043e\u0435\u0437\u0434\u043a\u0443?")
				.setPositiveButton("\u0414\u0430", new PredzakazClickListener(this, base, adapterId, order, isCurrent))
				.setNegativeButton("\u041d\u0435\u0442", new DialogButtonListener(1))
				.create();
			alertDialog.setOnShowListener(new DialogShowListener(this, alertDialog));
			alertDialog.show();
		}catch(Exception e){app.logException(e);}    
	}

	/**
	 * onResume saves the side menu's dim amount and sets 0.05; onPause restores the saved value,
	 * which relies on onResume running first.
	 */
	public float savedDimValue;

	@Override public final void onResume(){ super.onResume(); SidemenuSampleActivity sm=app.sidemenuActivity; savedDimValue=sm.dimAmount; sm.setDimAmount(0.05f);
	}

	@Override public final void onPause(){ super.onPause(); app.sidemenuActivity.setDimAmount(savedDimValue); }
	
	/**
	 * Cached flavor check; null means the package name has not been compared yet.
	 */
	public Boolean isPoputdFlavor = null;
	
	// Shrinks the button to zero size over 200 ms, then runs the end action
	public static void hideFab(FloatingActionButton fab, TextView fabLabel) {
		fab.animate()
			.scaleX(0.0f)
			.scaleY(0.0f)
			.setDuration(200L)
			.withEndAction(new IndexedRunnable(fab, 20, fabLabel))
			.start();
	}

	// Shows the empty hint, the FAB label and the section title depending on the list and FAB state
	public final void updateEmptyState() {
		try {
			View root = findViewById(R.id.predzlist);
			if (root == null || emptyView == null) return;
			// Emptiness comes from the empty text's visibility, not from the adapter.
			boolean isEmpty = emptyView.getVisibility() == View.VISIBLE;
			
			View fabMain = root.findViewById(R.id.fabMain);
			boolean isFabVisible = fabMain != null && fabMain.getVisibility() == View.VISIBLE;
			
			View hintView = root.findViewWithTag("homeEmptyHint");
			if (hintView != null) {
				// The hint shows only when the list is empty and the main button is visible.
				hintView.setVisibility((isEmpty && isFabVisible) ? View.VISIBLE : View.GONE);
			}
			
			View labelView = root.findViewWithTag("homeFabLabel");
			if (labelView != null) {
				// The label is shown only for the poputd flavor while the FAB is visible
				boolean isPoputd = false;
				if (isFabVisible) {
					if (isPoputdFlavor == null) {
						if (app != null) {
							isPoputdFlavor = "telsanix.poputd".equals(app.getPackageName());
							isPoputd = isPoputdFlavor;
						}
					} else {
						isPoputd = isPoputdFlavor;
					}
				}
				labelView.setVisibility(isPoputd ? View.VISIBLE : View.GONE);
				// The click listener is set again on each call, replacing any earlier one.
				labelView.setOnClickListener(new PredzakazClickHandler(this, 0));
			}
			
			View sectionTitle = root.findViewWithTag("homeSectionTitle");
			if (sectionTitle != null) {
				// The section title shows only when the list has rows.
				sectionTitle.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
			}
		} catch (Exception e) {
			app.logException(e);
		}
	}
	
	// Opens the trip form in the web view, passing driver, device and position parameters
	public final void openBlablacarForm(String id_trip) {
		String language = OsmandApplication.getLanguage();
		String fbToken = URLEncoder.encode(app.getFbToken());
		String version = URLEncoder.encode(app.getAppVersion());
		Location loc = app.getLastLocation();
		String lat = app.gpsListener.latitudeText;
		String lon = app.gpsListener.longitudeText;
		if (loc != null) {
			lat = String.valueOf(loc.getLatitude());
			lon = String.valueOf(loc.getLongitude());
		}
	// Fall back to the stored map centre, saved as "lon,lat"
	if (lat.equals("")) {
		String centrKarti = app.getSetting("centr_karti");
		if (centrKarti.contains(",")) {
			String[] centrKartiLatLon = centrKarti.split(",");
			if (centrKartiLatLon.length == 2) {
				lat = centrKartiLatLon[1];
				lon = centrKartiLatLon[0];
			}
		}
	}
	String imei = app.getImei();
	String sign = app.getSign();
	String id_bort = app.idBort;
	String positionId = app.poz;
	String phone = app.phoneNumber;
	String firmId = app.firmId;
	
	StringBuilder urlBuilder = new StringBuilder();
	urlBuilder.append("?id_bort=").append(URLEncoder.encode(id_bort));
	urlBuilder.append("&imei=").append(imei);
	urlBuilder.append("&sign=").append(sign);
	urlBuilder.append("&poz=").append(URLEncoder.encode(positionId));
	urlBuilder.append("&phone=").append(URLEncoder.encode(phone));
	urlBuilder.append("&language=").append(URLEncoder.encode(language));
	urlBuilder.append("&fbtoken=").append(fbToken);
	urlBuilder.append("&firmId=").append(firmId);
	urlBuilder.append("&ver=").append(version);
	urlBuilder.append("&os=android");
	urlBuilder.append("&method_name=get_adr");
	// Latitude goes in x and longitude in y.
	urlBuilder.append("&x=").append(lat);
	urlBuilder.append("&y=").append(lon);
	
	if (!TextUtils.isEmpty(id_trip)) {
		urlBuilder.append("&id_trip=").append(URLEncoder.encode(id_trip));
	}
	
	String urlParams = urlBuilder.toString();
	String url = app.getServerUrl() + "/driverService2/blablacarform.php" + urlParams;
	
	// The flag is stored before the URL is opened.
	app.putSetting("skip_exit_after_webview_back", "true");
	
	app.orderDialogHelper.openUrlWithPermission(url, "");
	}
}
