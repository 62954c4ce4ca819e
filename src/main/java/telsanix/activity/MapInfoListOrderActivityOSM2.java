/*
 * Shows one order on an osmdroid map, with its addresses, price, length and a way to accept or
 * decline it. onCreate sets up the map, the zoom and menu buttons, two item overlays and a
 * location overlay. If the intent carries non-empty order JSON, it passes that JSON to
 * showOrderInfo. showOrderInfo fills the text views, rebuilds the address markers through
 * addMarkers, and adds either buttons or a slider depending on a preference. It then stores a
 * RouteOverlay that onResume posts to the map after 100 ms. The static instance field holds the
 * live activity from onCreate until onDestroy, and zoomToRoute fits the map to a route passed in
 * from outside.
 */
package telsanix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.osmdroid.config.Configuration;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.CustomZoomButtonsDisplay;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedOverlayWithFocus;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

import bravitec.BraviTec;

import unnamed.SliderInteractionListener;
import unnamed.ButtonClickListener2;
import unnamed.MapButtonListener;
import unnamed.MarkerGestureListener;
import unnamed.TouchObserver;
import unnamed.RouteOverlay;
import unnamed.ClientHolder;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class MapInfoListOrderActivityOSM2 extends Activity {
	
		public final String LOG_TAG="MILOAOSM2";
		/**
		 * Set by the two arrow click handlers to record whether the description panel is
		 * collapsed; nothing in this file reads it.
		 */
		public   boolean arrowHidden = false;
		/**
		 * Backing list of the overlay added at index 1 in onCreate; showOrderInfo clears it and no
		 * code here adds to it.
		 */
		public final ArrayList<OverlayItem> pointItems   = new ArrayList<OverlayItem>();
		/**
		 * Backing list of markerOverlay; addMarkers clears and refills it on each call, one item
		 * per point.
		 */
		public final ArrayList<OverlayItem> markerItems  = new ArrayList<OverlayItem>();
		public OsmandApplication app;
		/**
		 * Set in onCreate and cleared in onDestroy only while it still points at the activity
		 * being destroyed, so destroying an older activity after a newer one was created leaves
		 * the newer reference in place.
		 */
		public static MapInfoListOrderActivityOSM2 instance;
		public   ImageButton menuButton;
		public   ImageButton centerButton;
		/**
		 * Assigned at the end of showOrderInfo and posted to the map as a Runnable by onResume.
		 */
		public  RouteOverlay routeOverlay;
		public  MyLocationNewOverlay locationOverlay;
		/**
		 * One entry per name given to addButtons, in the same order; replaced as a whole on each
		 * call.
		 */
		public  Button[] buttons;
		public ItemizedOverlayWithFocus<OverlayItem> markerOverlay;
		public boolean orderLoaded = false;
		/**
		 * Set to true both when onCreate receives order JSON and when showOrderInfo gets an empty
		 * one; nothing here resets it to false.
		 */
		public boolean noOrderInfo = false;
		public MapView map;
		 /**
		  * Text size in sp for the description, price and distance views, parsed from a string
		  * preference in onCreate.
		  */
		 public Integer fontSize;
		 /**
		  * Outer info panel; it must be found in onCreate before hideDescription, showDescription
		  * or showOrderInfo can use it.
		  */
		 public RelativeLayout infoLayout;

		public MapInfoListOrderActivityOSM2()
		{
			new Handler();
			new ArrayList<>();
		}
		 
		//---------------------------------------------------------------------------------------------
		//---------------------------------------------------------------------------------------------
		public void backOnClick(View view) 
		{
			// Calls Activity's own back handling through super, which skips this class's
			// onBackPressed override, then finishes the activity.
			super.onBackPressed();
			finish();
		}
		public void arrowOnClickShow(View view) 
		{
			// The state is recorded before the views change, so arrowHidden matches what is about
			// to be shown.
			arrowHidden = false;
			showDescription();
		}
		public void arrowOnClickHide(View view) {
			arrowHidden = true;
			hideDescription();
		}
		
		//---------------------------------------------------------------------------------------------
		//---------------------------------------------------------------------------------------------
		public static void zoomToRoute(MapInfoListOrderActivityOSM2 activity, Polyline road)
		{
			List<GeoPoint> points;
			// Copies the points into a new list, so appending the last location leaves the
			// polyline's own point list unchanged.
			points = new ArrayList<GeoPoint>(road.getActualPoints());
			Location tempLoc = activity.app.getLastLocation();
			if(tempLoc!=null) {
				points.add(new GeoPoint(tempLoc.getLatitude(), tempLoc.getLongitude()));
			}
		    int size = points.size();
		    
		    // A single point has no span to fit, e.g. a route with no points but a known location
		    // centres on that location at zoom 15.
		    if(size == 1) {
		    	activity.map.getZoomLevelDouble();
		    	activity.map.getController().setZoom(15d);
		    	activity.map.getController().setCenter(points.get(0));
		    }
		    else {
		    	// With no route points and no location there is nothing to show, so the method
		    	// returns before any redraw.
		    	if(size==0) return;
		    
		
		    // The sentinels start at the opposite extremes, so the first point sets all four
		    // bounds.
		    double north = -Double.MAX_VALUE;
		    double south = Double.MAX_VALUE;
		    double west  = Double.MAX_VALUE;
		    double east  = -Double.MAX_VALUE;
		    for (int i = 0; i < size; i++) 
		    {
		        double lat = points.get(i).getLatitude();
		        double lon = points.get(i).getLongitude();
		        // Example: points at (55.7, 37.6) and (55.8, 37.5) give north 55.8, south 55.7,
		        // east 37.6 and west 37.5, so both spans are 0.1.
		        north = Math.max(lat, north);
		        south = Math.min(lat, south);
		        east  = Math.max(lon, east);
		        west  = Math.min(lon, west);
		    }
		    double latSpan = north-south;
		    double absLatSpan = Math.abs(latSpan);
		    double lonSpan = east-west;
		    double absLonSpan = Math.abs(lonSpan);
		    
		    // When all points share a latitude or a longitude, the box has no height or width to
		    // fit. The map instead zooms out one level from its current zoom and centres on the
		    // midpoint.
		    if (absLatSpan==0 || absLonSpan==0) 
		    {
		    	activity.map.getZoomLevelDouble();
		    	activity.map.getController().setZoom(activity.map.getZoomLevelDouble()-1);
		    	activity.map.getController().setCenter(new GeoPoint((north+south)/2, (east+west)/2));
		    }
		    else
		    {
		    	activity.map.getZoomLevelDouble();
		    	// BoundingBox takes its bounds in the order north, east, south, west.
		    	BoundingBox box = new BoundingBox(north, east, south, west);
				activity.map.getController().zoomToSpan(latSpan, lonSpan);
				// Both calls ask for the same spans, and the later call, using the box's spans, is
				// the one that stands.
				activity.map.getController().zoomToSpan(box.getLatitudeSpan(), box.getLongitudeSpan());
				activity.map.getController().setCenter(box.getCenter());
			activity.map.getZoomLevelDouble();
			// Re-centres on the arithmetic midpoint of the bounds, replacing the centre set from
			// the box just above.
			activity.map.getController().setCenter(new GeoPoint((north + south) / 2d, (east + west) / 2d));
			activity.map.getZoomLevelDouble();
			// Caps the fitted zoom at 18, so a very short route is not shown closer than that
			// level.
			if(activity.map.getZoomLevelDouble() > 18)
		    {
		        activity.map.getController().setZoom(18d);
			    activity.map.getZoomLevelDouble();
		    }
		}
		    // Only the branch with two or more points reaches this redraw request.
		    activity.map.postInvalidate();
		    }   
		}
		//---------------------------------------------------------------------------------------------
		//---------------------------------------------------------------------------------------------
		@Override
		public final boolean onContextItemSelected(MenuItem item) {

			// The item id is the index into the map list assigned in onCreateContextMenu, so both must
			// keep the same order. The choice is stored first, then the tile source is looked up.
			app.putSetting("mapType_driver", app.mapTypeProvider.getMapList()[item.getItemId()]);
			map.setTileSource(app.mapTypeProvider.getTileSource());
			
			map.postInvalidate();
			return true;		
		}
		
		//---------------------------------------------------------------------------------------------
		//---------------------------------------------------------------------------------------------
		@Override
		public final boolean onOptionsItemSelected(MenuItem item) {
				// Reports every options item as handled without acting on it.
				return true;
		}
		
		//---------------------------------------------------------------------------------------------
		//---------------------------------------------------------------------------------------------
		public final void hideDescription() {
			
		 	// Hides both the inner description layout and the outer infoLayout, then swaps which
		 	// arrow is visible; showDescription below is the exact mirror.
		 	findViewById(R.id.info_order_description_layout).setVisibility(View.GONE);
		 	infoLayout.setVisibility(View.GONE);
		 	findViewById(R.id.arrowLayoutShow).setVisibility(View.VISIBLE);
		 	findViewById(R.id.arrowLayoutHide).setVisibility(View.GONE);
		 }

		//---------------------------------------------------------------------------------------------
		//---------------------------------------------------------------------------------------------
		public final void showDescription() {
	
			findViewById(R.id.info_order_description_layout).setVisibility(View.VISIBLE);
			infoLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.arrowLayoutShow).setVisibility(View.GONE);
			findViewById(R.id.arrowLayoutHide).setVisibility(View.VISIBLE);
		}
		
		//---------------------------------------------------------------------------------------------
		//---------------------------------------------------------------------------------------------
		@Override
		public final void onCreate(Bundle savedInstanceState) 
		{
			// Window features must be requested before setContentView, so this call comes first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.car_map_activity2);
			// Published before the try block, so the reference is set even when the setup below
			// fails part way.
			instance = this;
			app = (OsmandApplication) this.getApplication();
			try 
			{
				// A VM policy built with no detections enabled replaces any earlier one, so no VM
				// policy violations are reported after this.
				StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
				StrictMode.setVmPolicy(builder.build());

				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);		
				
				String fontSize1 = prefs.getString (getString(R.string.pref_fontOrderDialog), "20");
				// Integer.valueOf throws on a non-numeric preference, and that exception lands in
				// the catch at the end of this method, skipping all the setup after this line.
				fontSize = Integer.valueOf(fontSize1);
				
				
				// Null when the intent has no such extra; only a non-null, non-empty value leads
				// to showOrderInfo below.
				String info_order = getIntent().getStringExtra("info_order_json");

				LinearLayout layout = findViewById(R.id.headerLayout);
				// The header stays hidden unless order JSON is present, which makes it visible
				// again further down.
				layout.setVisibility(View.GONE);

				// Sets the User-Agent header that osmdroid sends with its tile requests.
				Configuration.getInstance().setUserAgentValue("example.driver");
				
				// ========================================================================
				// OSMDROID
				// ========================================================================
				map = findViewById(R.id.mapview);
				map.setUseDataConnection(true);
				
				map.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.ALWAYS);
				map.getZoomController().getDisplay().setPositions(false, CustomZoomButtonsDisplay.HorizontalPosition.RIGHT, CustomZoomButtonsDisplay.VerticalPosition.TOP);
				map.getZoomController().getDisplay().setAdditionalPixelMargins(0f, 0f, -5f, -5f);
				map.setMultiTouchControls(true);
				// поддержка планшетов
				map.setTilesScaledToDpi(true);
				// Uses the same provider as the map-type context menu, so the initial tiles follow
				// the saved choice.
				map.setTileSource(app.mapTypeProvider.getTileSource());
				
				infoLayout = (RelativeLayout)findViewById(R.id.relLayout2);
				// The info panel stays hidden until showOrderInfo makes it visible.
				infoLayout.setVisibility(View.GONE);
				
				menuButton   = (ImageButton) findViewById(R.id.ic_menu_mapmode);
				menuButton.setVisibility(View.VISIBLE);
				centerButton = (ImageButton) findViewById(R.id.ic_center_map);
				centerButton.setVisibility(View.VISIBLE);
				// The same listener class serves both buttons; its second argument is 0 for the
				// centre button and 1 for the menu button.
				centerButton.setOnClickListener(new MapButtonListener(this, 0));
				menuButton.setOnCreateContextMenuListener(this);
				// Registering for a context menu lets a long press on the menu button open the map
				// list built in onCreateContextMenu.
				registerForContextMenu(menuButton);
				menuButton.setOnClickListener(new MapButtonListener(this, 1));
			
				// The marker and point overlays are inserted at indices 0 and 1, ahead of the
				// location overlay added later in the overlay list.
				markerOverlay = new ItemizedOverlayWithFocus<>(getApplicationContext(), markerItems, new MarkerGestureListener(this));
				map.getOverlays().add(0, markerOverlay);			
				ItemizedOverlayWithFocus<OverlayItem> pointOverlay = new ItemizedOverlayWithFocus<>(getApplicationContext(), pointItems, new MarkerGestureListener(this));
				map.getOverlays().add(1, pointOverlay);				
			
				// ------------------------------------------------------------------------
				// местоположение

				if(locationOverlay == null)	{
				// The field is null on a fresh activity, so a location overlay is built here from
				// a GPS provider.
				locationOverlay = new MyLocationNewOverlay(new GpsMyLocationProvider(this), map);
				}
				if(map != null)
				{
					// One bitmap serves as both the person icon and the direction icon, and the
					// direction icon is anchored at its centre.
					Bitmap bitmap = ((BitmapDrawable) map.getContext().getResources().getDrawable(R.drawable.twotone_navigation_black_48)).getBitmap();
					app.getSetting("map_view_mode");
					if(locationOverlay != null)
					{
						locationOverlay.setPersonIcon(bitmap);
						locationOverlay.setDirectionIcon(bitmap);
						locationOverlay.setDirectionAnchor(0.5f, 0.5f);
						locationOverlay.setPersonIcon(bitmap);
					}
				}

				if(locationOverlay != null)
				{
					try
					{
						// Location updates are enabled before the overlay is added, and a failure
						// here falls into the catch below.
						locationOverlay.enableMyLocation();
						map.getOverlays().add(locationOverlay);
						map.postInvalidate();
					}
					catch (Exception e)
					{
						map.getOverlays().add(null);
						e.printStackTrace(System.out);
					}
				}
				else
				{
					map.getOverlays().add(null);
				}


				// ------------------------------------------------------------------------
				
				if(info_order!=null)
				{
					// showOrderInfo runs only after the overlays exist, because addMarkers writes
					// into markerOverlay.
					if(!info_order.equals(""))
					{
						TextView textView = findViewById(R.id.headerTextView);
						textView.setText(app.getLocalizedString(R.string.info_about_order));
						layout.setVisibility(View.VISIBLE);
						noOrderInfo=true;
						showOrderInfo(info_order);
					}
				}
				map.setOnTouchListener(new TouchObserver(6, this));
			
				}
		    catch (Exception e) 
			{
				// Any exception is printed, and the activity keeps whatever part of the setup had
				// already finished.
				e.printStackTrace(System.out);
			}
	}

		//---------------------------------------------------------------------------------------------
		//---------------------------------------------------------------------------------------------
		@Override
		public final void attachBaseContext(Context newBase) 
		{
		    
			// The framework passes a context whose application context is cast to
			// OsmandApplication; the wrapped context then becomes this activity's base.
			OsmandApplication app = (OsmandApplication) newBase.getApplicationContext();
			super.attachBaseContext( app.wrapContext(newBase));
		}
		
		//---------------------------------------------------------------------------------------------
		//---------------------------------------------------------------------------------------------
		@Override
		public final void onBackPressed() 
		{
			super.onBackPressed() ;
			finish();
		} 

		//---------------------------------------------------------------------------------------------
		//---------------------------------------------------------------------------------------------
		@Override
		public final void onDestroy() {
			  // The location overlay is disabled, stops following and is detached from the map, in that
			  // order.
			  super.onDestroy(); 	
			  if(instance == this)
			  	instance = null;
			  if(locationOverlay!=null)
			  {
			  	locationOverlay.disableMyLocation();
				locationOverlay.disableFollowLocation();
				locationOverlay.onDetach(map);
				}
		}
		
		@Override
		public final void onPause() {
			  super.onPause();
		}
		
		@Override
		public final void onResume() {
			  super.onResume(); 	
			  // Because onResume follows onCreate, a route stored by showOrderInfo during creation
			  // is posted here on the first resume as well.
			  if(map!=null){
				  if(routeOverlay!=null)
					  map.postDelayed(routeOverlay, 100);
			  }
		}
		//---------------------------------------------------------------------------------------------
		//---------------------------------------------------------------------------------------------
		@Override
		public final void onCreateContextMenu(ContextMenu menu, 
		                                View v, 
		                                ContextMenu.ContextMenuInfo 
		                                menuInfo) 
		{
		    // Each item id is its index in the map list; the loop asks the provider for the list
		    // again on every pass.
		    menu.setHeaderTitle(app.getLocalizedString(R.string.selecting_map));
		 
		    //создание пунктов меню
		    for(int i = 0; i < app.mapTypeProvider.getMapList().length; i++){
		        // Item id i equals the index into the map list, which onContextItemSelected relies on.
		        menu.add(Menu.NONE, i, Menu.NONE, app.mapTypeProvider.getMapList()[i]);
		    }
		}
		
		//---------------------------------------------------------------------------------------------
		// Добавляет маркеры точек
		//---------------------------------------------------------------------------------------------
		public final void addMarkers(ArrayList <GeoPoint> points, ArrayList <String> notesList, ArrayList<Boolean> isPreorder)
		{
		    // Rebuilds the marker list from parallel lists. notesList must have at least as many
		    // entries as points, and isPreorder is read only at index 0.
		    try 
		    {		
			    markerItems.clear();
				//here we add something to switch bg color between white and black
			    OverlayItem olItem;
			    float   scale = getResources().getDisplayMetrics().density;
			    Drawable newMarker;
			    // The map type is upper-cased, so the comparisons below match regardless of the
			    // stored case; satellite and hybrid types get white icons, the rest black.
			    String mapType = app.mapTypeProvider.getMapType().toUpperCase();
			    for (int i=0; i < points.size(); i++) {
			        olItem = new OverlayItem(notesList.get(i), "", points.get(i));
			        //if marker is first point
			        if (i==0)
			        {
			        	//if order is preorder
			            if (isPreorder.get(i))
			            {
			            	//set marker as preorder flag
				            newMarker = getResources().getDrawable(R.drawable.pass_pre);
				            olItem.setMarker(newMarker);
			            }
			            //else set marker a normal flag
			            else {
			            	newMarker = getResources().getDrawable(R.drawable.pass);
						   olItem.setMarker(newMarker);
			            }
			        }
			        else
			        {
			        	if (mapType.toUpperCase().equals("GOOGLE-SAT") || mapType.toUpperCase().equals("GOOGLE-HYBRID"))
			            	olItem.setMarker(getResources().getDrawable(R.drawable.marker_white));
			            else
			            	olItem.setMarker(getResources().getDrawable(R.drawable.marker_black));
			       }
			       //last point gets finish flag icon
			       if (i!=0 && i == points.size() -1)
			       {
			    	   if (mapType.toUpperCase().equals("GOOGLE-SAT") || mapType.toUpperCase().equals("GOOGLE-HYBRID"))
					        olItem.setMarker(getResources().getDrawable(R.drawable.finish_flag_white));
					   else
						   olItem.setMarker(getResources().getDrawable(R.drawable.finish_flag));
			       }
			       markerItems.add(olItem);
			    }			
		    	// The copy is taken before removeAllItems, so the new items remain even if the
		    	// overlay clears the same list it was built with.
		    	ArrayList<OverlayItem> items = new ArrayList<OverlayItem>(markerItems);
		    	markerOverlay.removeAllItems(false);
		    	markerOverlay.addItems(items);
		    	// Re-adds the overlay if something removed it from the map, so the markers are
		    	// shown again.
		    	if(!map.getOverlays().contains(markerOverlay))
		    		map.getOverlays().add(markerOverlay);
		    	map.invalidate();
		   
		    } catch (Exception e) {e.printStackTrace();}			
		}
		
		//---------------------------------------------------------------------------------------------
		// 
		//---------------------------------------------------------------------------------------------
		public final void addButtons(String[] buttonNames, int widthX, int heightY)
		{
			// Each name has the form label:action, split at colons. A name with no colon throws
			// when parts[1] is read, and an action with its own colon is cut short, e.g. "Go:a:b"
			// gives action "a".
			buttons = new Button[buttonNames.length];
			LinearLayout linLayoutParammetr = (LinearLayout) findViewById(R.id.buttonLayout);
			// Clears the buttons from any earlier call before the new ones are added.
			linLayoutParammetr.removeAllViewsInLayout();
			for (int i = 0; i < buttons.length; i++) {
			    String[] parts = buttonNames[i].split(":");
			    String TextButton = parts[0];
			    String Action = parts[1];
			    Button button = new Button(this);
			    button.setText(TextButton.toUpperCase());
			    app.orderDialogHelper.setButtonBackground(Action, button);   
			    button.setTextColor(Color.WHITE);
			    // The 80 sp minimum height is converted to pixels for the current display.
			    int fifePX= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 80,   getResources().getDisplayMetrics());
			    button.setLayoutParams(new TableLayout.LayoutParams(
		                TableLayout.LayoutParams.MATCH_PARENT,
		                TableLayout.LayoutParams.MATCH_PARENT, 1.0f));
			    button.setMinHeight(fifePX); // сделать маленьким
			    boolean isTimeOut = "time_dialoga:60000".contains(Action.split("=")[0]);
			    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			    float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2,getResources().getDisplayMetrics());
			    float text_size = 20f;
	
			    // если кнопок больше чем 1 и длина текста на кнопке больше 20 символов
			   
			    if(buttonNames.length>1 && TextButton.length()>20){
			    	text_size = 13f;
			    }
			    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);
			    // The listener receives the action and label parsed from this button's name.
			    button.setOnClickListener(new ButtonClickListener2(this, Action, TextButton, 4));
			    buttons[i] = button;
			    linLayoutParammetr.addView(button);
		 	    linLayoutParammetr.invalidate();  
		 	}	
		}
		//---------------------------------------------------------------------------------------------
		// Добавить слайдер для подтверждения заказа
		//---------------------------------------------------------------------------------------------
		public final void addSlider(String [] buttonNames)
		{
			// Needs at least two names in label:action form; the first goes to one end of the
			// slider and the second to the other. Any exception is passed to app.logException.
			try
			{
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
				int widthX = metrics.widthPixels;
				Resources res = getResources();
		
				LinearLayout sliderLayout = (LinearLayout)findViewById(R.id.sliderLayout);
				LinearLayout buttonLayout = (LinearLayout)findViewById(R.id.buttonLayout);
				// The slider replaces the button row, so the button layout is hidden.
				sliderLayout.setVisibility(View.VISIBLE);
				buttonLayout.setVisibility(View.GONE);
				BraviTec psbHor = findViewById(R.id.psb_hor);
				// Three drawables are handed to the slider's adapter.
				psbHor.setAdapter(new ClientHolder(res, new int[]{R.drawable.btn_like_selector, R.drawable.btn_triangle_selector, R.drawable.btn_unlike_selector}));
				String[] parts = buttonNames[0].split(":");
			   
				String TextButton = parts[0];
				String Action = parts[1];
		
				parts = buttonNames[1].split(":");
			    String TextButton2 = parts[0];
			    String Action2 = parts[1];
			    
			    // The screen width in pixels is passed along to the slider listener.
			    psbHor.setInteractionListener( new SliderInteractionListener(this, widthX, Action, TextButton, Action2, TextButton2, psbHor, 1));
		    }catch(Exception e){app.logException(e);}
			    
		}
		
		
	//---------------------------------------------------------------------------------------------
	// отображение информации по заказу
	//---------------------------------------------------------------------------------------------
	public final void showOrderInfo(String json)
	{			
		// Parses the order JSON, builds the address text, options and distance, then updates
		// markers and buttons and stores a route overlay. Any exception is printed and ends the
		// method early.
		try 
		{
			app.prepareOrderView();


				// An empty object or empty string shows a toast and returns, leaving the views
				// from any earlier order in place. A null json throws at the equals call and is
				// caught below.
				if((json.equals("{}")) || (json.equals("")))
				{
					noOrderInfo = true;
					Toast.makeText(getApplicationContext(), "С сервера не пришла информация о заказе", Toast.LENGTH_SHORT).show();
					return;
				}

			pointItems.clear();
			markerItems.clear();
			infoLayout.setVisibility(View.VISIBLE);
			TextView infoOrder = findViewById(R.id.info_order_description);
			infoOrder.setText("");
			JSONObject order  = new JSONObject(json);
			String orderId = app.getJsonString("order_id", order);
			String tariff = app.getJsonString("tariff", order);
			String orderLength = app.getJsonString("order_length", order);
			String addressesJSON = app.getJsonString("addresses", order);
			String optionsJSON = app.getJsonString("options", order);
			String firma = app.getJsonString("firma", order);
			String datePreorder = app.getJsonString("date_preorder", order);
			//parsing incoming String given date_preorder to yyyy-MM-dd HH:mm:ss'+'ss
			String formattedEdited = "";
			// The input pattern expects a literal '+' followed by a second seconds field. A parse
			// failure is logged and leaves formattedEdited empty, so the order is not treated as a
			// preorder.
			if(datePreorder!=null && !datePreorder.equals(""))
			{
				try {
					DateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss'+'ss");
					DateFormat myFormat = new SimpleDateFormat("dd MMMM, HH:mm");
					formattedEdited = myFormat.format(fromUser.parse((datePreorder)));
				} catch (Exception e) {
					app.logException(e);
				}
			}
			// Take their values from the address whose side is 1; with no such address they stay
			// 0.0 and are still passed to the distance text.
			double myLat = 0.0;
			double myLon = 0.0;
			JSONArray addresses = new JSONArray(addressesJSON);


			ArrayList <GeoPoint> mapPoints  = new ArrayList<GeoPoint>();
			ArrayList <String>   noteList   = new ArrayList<String>();
			ArrayList<Boolean>   preorder   = new ArrayList<Boolean>();

			// Address labels start at this code point and move up by one for each address that has
			// coordinates.
			String charsToUnicodeChar = Character.toString((char)10122);
			int decimalSymbolForChar = (int)charsToUnicodeChar.charAt(0); 
			Polyline line = new Polyline();
			line.setGeodesic(true);
			
			line.getOutlinePaint().setStrokeCap(Paint.Cap.ROUND);
			line.getOutlinePaint().setColor(app.getResources().getColor(R.color.osmbug_closed));
			
			String comment = "";
			for(int i=0;i<addresses.length();i++)
			{
				double coord_x = addresses.getJSONObject(i).getDouble("coord_x");
				double coord_y = addresses.getJSONObject(i).getDouble("coord_y");
				JSONObject address = addresses.getJSONObject(i);
				// Checked before the zero-coordinate skip, so a side-1 address counts even without
				// coordinates; if several have side 1, the last one wins.
				if (address.getInt("side")==1) 
				{
					comment = app.getJsonString("comment", address);
					myLat = coord_y;
					myLon = coord_x;
				}

				// skip addresses without coordinates
				if(coord_x == 0.0d || coord_y == 0d)
				{
					continue;
				}
				String addressText = app.mapTypeProvider.formatAddress(address);
				
				// addressesJSON is reused to hold the labelled line of the current address.
				addressesJSON = charsToUnicodeChar +" "+addressText;
	            decimalSymbolForChar++;
				charsToUnicodeChar = Character.toString((char)decimalSymbolForChar);
				//запоминаем точки для маршрута
				if (i<10)
				{
					GeoPoint point = new GeoPoint(coord_y,coord_x);
					mapPoints.add(point);
					noteList.add(addressesJSON);
				}
				else{
					int temp = Integer.valueOf(i);
					temp++;
					charsToUnicodeChar = "("+temp+")";
					GeoPoint point = new GeoPoint(coord_y,coord_x);
					mapPoints.add(point);
					noteList.add(addressesJSON);
				}
			
				
			} 
			// The straight polyline uses the same points as the markers, in JSON order.
			line.setPoints(mapPoints);

			//adding all points from noteList to one string
			addressesJSON = "";
			// Joins the labelled addresses with one trimmed line each.
			for (int i = 0; i<noteList.size();i++) 
			{
				addressesJSON += noteList.get(i).trim() + "\n";
			}
			Boolean isPreorder = false;
			if (!formattedEdited.equals(""))
			{
				formattedEdited = "⏰" +formattedEdited+"\n";
				isPreorder = true;
			}
			// Only one flag is added, because addMarkers reads it only for the first point.
			preorder.add(isPreorder);
			
			if (!(optionsJSON.equals("")))
			{
				// Example: ["A","B",""] loses its quotes and brackets, becomes A,B, after the
				// split, and yields one line per non-empty option, each with a check mark.
				optionsJSON = optionsJSON.replaceAll("\"", "");
				optionsJSON = optionsJSON.replace("[", "");
				optionsJSON = optionsJSON.replace("]", "");
				String[] orderOptions = optionsJSON.split(",");
				optionsJSON = ""; 
				for (int i=0;i<orderOptions.length;i++) {
					if (!(orderOptions[i].trim().equals(""))) {
						optionsJSON+= "✅"+orderOptions[i].trim()+"\n";
					}
				}
			}
			if(!comment.equals(""))
			{
				comment = "📨"+comment.trim()+"\n";					
			}
			
			// The distance text is measured from the side-1 address, with longitude passed before
			// latitude.
			String coordinates = optionsJSON + app.mapTypeProvider.distanceTextFromCurrent(myLon, myLat);
			// The text order is preorder time, addresses, comment, options, then distance.
			String text =  formattedEdited + addressesJSON + comment + coordinates;
			
				infoOrder.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
				infoOrder.setVisibility(View.VISIBLE);
				infoOrder.setText(text);
	
			TextView price = findViewById(R.id.price);
			// A missing or empty tariff hides the price view instead of showing an empty label.
			if(tariff != null && !tariff.equals(""))
			{
				price.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
				price.setText("💰"+tariff);
				price.setSelected(true);
			}
			else
			{
				price.setVisibility(View.GONE);
			}

				TextView dist= findViewById(R.id.distance);
				dist.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
				String title = app.getLocalizedString(R.string.length_order);
				// A length starting with "0.0 " is treated as unknown; the block below repeats
				// this check and also sets the view's visibility.
				if(!orderLength.startsWith("0.0 "))
				{
					dist.setText("📏"+title+" "+orderLength);
				}
				else 
				{
					dist.setText("");
				}
				dist.setSelected(true);
				
			
			//---------------------------------------------
			// Отображение
			//---------------------------------------------
			if(!orderLength.startsWith("0.0 "))
			{
				dist.setVisibility(View.VISIBLE);
				dist.setText("📏"+title+" "+orderLength);
				dist.setSelected(true);
			}
			else 
			{
				dist.setText("");
				dist.setVisibility(View.GONE);
			}
			
			// Markers are built only from addresses that had coordinates.
			addMarkers(mapPoints, noteList, preorder);
			// The provider builds a route from the order's points field; its result decides which
			// overlay is used below.
			Polyline orderRoad = app.mapTypeProvider.buildRoute(app.getJsonString("points", order), map);
			
			// Both entries use label:action form, which addButtons and addSlider split at colons.
			// The accept action carries the order id, firm and tariff joined by semicolons, so a
			// colon in any of them would cut the action short.
			String [] button_names = { app.getLocalizedString(R.string.take_the_order) + ":" + "get;" + orderId + ";" + firma + ";" + tariff,
									   app.getLocalizedString(R.string.cancel) + ":" + "ok"};
	    
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
	
			int widthX = metrics.widthPixels;
			int heightY = metrics.heightPixels;
	
			try {
				
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				String btn  = app.getLocalizedString(R.string.buttons);
				String slid = app.getLocalizedString(R.string.slider);
	            // The default is the buttons string, so the slider is used only when the stored
	            // preference equals the localized slider string.
	            if(prefs.getString("pref_beru", btn).equals(slid))
				{
				 	addSlider(button_names);				   
				}
				else 
				{
					addButtons(button_names, widthX, heightY);				   
				}
			} catch (Exception e) { e.printStackTrace();}
				
			
			RouteOverlay roadOverlay;
			// Проверка маршрута водителя
			if(orderRoad.getActualPoints().size() > 0)
			{
				roadOverlay = new RouteOverlay(this, orderRoad,0);			
			}
			else
		    {
		      if(line.getActualPoints().size() > 0) {
		    	  roadOverlay = new RouteOverlay(this, line, 1);
		      }
		      else return;
		    }
			// The overlay is only stored here; it reaches the map when onResume posts it.
			this.routeOverlay = roadOverlay;
			
		}
		catch(Exception e) {e.printStackTrace();}
		
	}
}
