/*
 * Shows one order from intent extras: price, route text, distance, an optional call row, and two
 * action buttons whose labels and payloads come from "label:data" extras. It also shows a map with
 * a marker at the target point and a car marker at the last location. onCreate builds all of this
 * and then starts OrderTimerTask timers. sendAction logs the pressed button, sends the command to
 * the server if connected, stops the timers through resetAndFinish, wakes the disconnect watcher
 * and clears the app's order-dialog flag. The map layer follows the shared "mapType_driver"
 * setting and can be changed from the options menu. The static instance points to the live
 * activity until onDestroy.
 */
package telsanix.activity.unused;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.OverlayManager;
import ru.yandex.yandexmapkit.map.MapLayer;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

import sidemenu.SidemenuSampleActivity;

import unnamed.ActionButtonListener;
import unnamed.OrderButtonListener;
import unnamed.OrderTimerTask;
import unnamed.DisconnectWatch;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class ViewOrderActivity extends Activity {
	public OsmandApplication app;
	public MapView mapView;
	public MapController mapController;
	public OverlayManager overlayManager;
	public Overlay overlay;
	 public String mapType;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still refers to that activity.
	 * sendAction passes it to showMessage.
	 */
	public static ViewOrderActivity instance = null;
	public Timer timer;
	public OrderTimerTask refreshTask;
	/**
	 * Countdown value: commandTime as given, or else the first colon-separated field of time
	 * divided by 1000.
	 */
	public int timeLeft;
	public Button beruButton;
	public Button neBeruButton;
	public String neBeruLabel = "";
	/**
	 * Parsed from the gotoLat/gotoLon extras; both stay 0.0 when the lat extra is empty, and
	 * drawMarkers uses them either way.
	 */
	public double gotoLat, gotoLon;
	public OverlayItem passItem;
	public final ArrayList overlayItems = new ArrayList();

	public ViewOrderActivity() {
		new Handler();
	}

	@Override
	public final void attachBaseContext(Context newBase) {
		OsmandApplication app = (OsmandApplication) newBase
				.getApplicationContext();
		super.attachBaseContext(app.wrapContext(newBase));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_order_activity);
		app = (OsmandApplication) getApplication();
		instance = this;
		timer = new Timer();

		// Any exception (a missing extra, a bad number, a button extra without a colon) is printed
		// by the catch below, and the remaining setup, including map, markers and timers, is
		// skipped.
		try {

			String text = getIntent().getStringExtra("text");
			String textButton1 = getIntent().getStringExtra("textbutton1");
			String textButton2 = getIntent().getStringExtra("textbutton2");
			String textCena = getIntent().getStringExtra("cena");
			String distance = getIntent().getStringExtra("distance");
			soundPlayCount = getIntent().getIntExtra("countPlaySound", 0);

			
			// The loop keeps only the last match. For example, "call +111 or +222" yields "+222".
			String patternString = "\\+[0-9]+";
			Pattern pattern = Pattern.compile(patternString);
			Matcher matcher = pattern.matcher(text);
			String phoneNumber = "";
			while (matcher.find()) {
				phoneNumber = matcher.group();

			}

			String time = getIntent().getStringExtra("time");
			String commandTime = getIntent().getStringExtra("commandTime");

			// Example: commandTime "25" gives 25. With no commandTime, time "30000:x" gives 30000
			// / 1000 = 30.
			if (commandTime != null && !commandTime.equals("")) {
				timeLeft = Integer.parseInt(commandTime);

			} else {
				String[] massTime = time.split(":");
				timeLeft = Integer.parseInt(massTime[0].toString());
				timeLeft = timeLeft / 1000;
			}

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			int width = metrics.widthPixels;

			final TextView textViewPrice = (TextView) findViewById(R.id.price);
			textViewPrice.setText(textCena);

			textViewPrice.setTextColor(Color.WHITE);

			String zakaz1 = app.formatOrderText(text);

			String pod = app.getLocalizedString(R.string.podacha);
			// Exactly two parts means the localized separator occurs once. The text after it goes
			// to the distance view and the text before it to tochka1.
			String[] massZakaz = zakaz1.split(pod);

			final TextView textViewDistance = (TextView) findViewById(R.id.distance);
			textViewDistance.setTextColor(Color.WHITE);

			if (massZakaz.length == 2) {
				textViewDistance.setText(pod + " " + massZakaz[1].trim());
				final TextView tv = (TextView) findViewById(R.id.tochka1);
				setFontSizeForText(tv, massZakaz[0].trim());
				tv.setText(massZakaz[0].trim());

			} else {

				if (!distance.equals(""))
					textViewDistance.setText(distance);

				final TextView tv = (TextView) findViewById(R.id.tochka1);
				setFontSizeForText(tv, zakaz1.trim());
				tv.setText(zakaz1.trim());
			}
			

			// The call row replaces the price row only when the text contains "SOS" and a phone
			// number was found.
			if (text.contains("SOS")) {
				if (phoneNumber.length() > 0) {
					LinearLayout ltn = (LinearLayout) findViewById(R.id.LinearLayoutCall);
					ltn.setVisibility(View.VISIBLE);

					LinearLayout lth = (LinearLayout) findViewById(R.id.LinearLayoutPrice);
					lth.setVisibility(View.GONE);

					Button dialogButtonCall = (Button) findViewById(R.id.dialogButtonCall);
					dialogButtonCall
							.setOnClickListener(new OrderButtonListener(this,
									phoneNumber, 0));
				}
			}

			beruButton = (Button) findViewById(R.id.buttonBeru);
			neBeruButton = (Button) findViewById(R.id.buttonNeBeru);

			// The label is the text before the first colon and the data is the second field; any
			// further colon-separated fields are dropped.
			String[] massBeru = textButton1.split(":");
			String nameButtonBeru = massBeru[0];
			String beruData = massBeru[1];

			String[] massNeBeru = textButton2.split(":");
			neBeruLabel = massNeBeru[0];
			String neBeruData = massNeBeru[1];

			beruButton.setText(nameButtonBeru);
			neBeruButton.setText(neBeruLabel);

			// Initialize a new Resources object for getting the dimension
			// value
			// specified in sp
			Resources mResources = getResources();

			// Get the button padding in pixels
			int buttonPadding = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, 10, mResources
							.getDisplayMetrics());

			// 60 sp, converted to pixels with the display metrics so the height follows the user's
			// font scale.
			int buttonHeight = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, 60, mResources
							.getDisplayMetrics());

			beruButton.setHeight(buttonHeight);
			neBeruButton.setHeight(buttonHeight);

			// Each button gets half the screen width minus the padding. For example, at 1080 px
			// wide with 10 sp converting to 30 px, each is 510 px.
			beruButton.setWidth(width / 2 - buttonPadding);
			neBeruButton.setWidth(width / 2 - buttonPadding);

			beruButton.setOnClickListener(new ActionButtonListener(this,
					nameButtonBeru, beruData, 5));

			neBeruButton.setOnClickListener(new OrderButtonListener(this,
					neBeruData, 1));

			mapView = (MapView) findViewById(R.id.map);
			mapView.showBuiltInScreenButtons(false);
			mapController = mapView.getMapController();			
			overlayManager = mapController.getOverlayManager();
			mapController.setZoomCurrent(15.0f);
			
			Location location=app.getLastLocation();
			String lat=getIntent().getStringExtra("gotoLat");
			String lon=getIntent().getStringExtra("gotoLon");
	        // A non-empty lat extra centres the map on the target (lon is parsed only then).
	        // Otherwise the map centres on the last location if one exists.
	        if(!lat.equals("")){	        		        
	        	gotoLat=Double.valueOf(lat);
		        gotoLon=Double.valueOf(lon);	        		                 
		        mapController.setPositionNoAnimationTo(new GeoPoint(gotoLat,gotoLon));		        		       
	        }	        
	        
	        else{   			
	    		if (location != null) {
	    		 
	    			mapController.setPositionNoAnimationTo(new GeoPoint(location
	    			.getLatitude(), location.getLongitude()));

	        			
	        		}
	    		   }		        
	           						  

			this.mapView.getMapController().showJamsButton(false);
			this.mapView.getMapController().showScaleView(false);
			
			styleSearchLayout();
		       
	        applyMapLayer();
	        drawMarkers();
			// Cleared before the timers start so their first ticks see the activity as active.
			paused = false;

			startTimers();
		} catch (Exception ex) {
			ex.printStackTrace();

		}

	}
	/**
	 * Taken from the "countPlaySound" extra and reset to zero in resetAndFinish.
	 */
	public int soundPlayCount=0;
   public final void drawMarkers(){
    	
    	try {
    		 
    		Resources r = this.getResources();
            // Marker offsets scale with screen density. At density 2, the target marker shifts -14
            // px in x and 40 px in y.
            float px = 7 * r.getDisplayMetrics().density;
            float py = 20 * r.getDisplayMetrics().density;
            overlayItems.clear();
    		 GeoPoint p=new GeoPoint(gotoLat,gotoLon);
   			    			  
			  Drawable drawablePass = this.getResources().getDrawable(R.drawable.pass);
			  passItem = new OverlayItem(p,drawablePass);
	          passItem.setOffsetX((int)(-px));
	          passItem.setOffsetY((int)py);
	          
	          overlayItems.add(passItem); 
	          
	        Location location=app.getLastLocation();
	   		if (location != null) {
	   		  
	   			GeoPoint carPoint=new GeoPoint(location
	    			.getLatitude(), location.getLongitude());
	   			Drawable drawableCar = this.getResources().getDrawable(R.drawable.car);
		        
		        overlayItems.add(new OverlayItem(carPoint,drawableCar)); 
	   			}  
	   		
	   		// The previous overlay is removed before a new one is built, so repeated calls do not
	   		// stack overlays on the map.
	   		if (overlay != null)
	   			overlayManager.removeOverlay(overlay);
	   		overlay=new Overlay(mapController);	   		
	   		for(int j=0;j<overlayItems.size();j++){
	    	  
	    		 overlay.addOverlayItem((OverlayItem)overlayItems.get(j));
	    		}
	   		overlayManager.addOverlay(overlay);
	   		
	   		
		} catch (Exception e) {
			 e.printStackTrace();
		}
    	
    	
    	
    }
   /**
    * Has the public void (View) signature Android requires for a layout onClick handler. It
    * toggles between the search panel and the map-mode panel, showing the map's zoom buttons only
    * while search is hidden.
    */
   public void arrowOnClick(View v){
		 
		    ImageView img=(ImageView)findViewById(R.id.imageViewArrow);
		    LinearLayout searchLayout=(LinearLayout)findViewById(R.id.searchLayout);
		    RelativeLayout searchLayoutMap=(RelativeLayout)findViewById(R.id.mapmodeRelativeLayout);
		    
		    if(searchVisible){
		    	mapView.showBuiltInScreenButtons(true);
		    	img.setImageResource(R.drawable.arrow_down2);
		    	searchLayout.setVisibility(View.GONE);
		    	searchLayoutMap.setVisibility(View.VISIBLE);
		    	searchVisible=false;
		    }
		    else{
		    	mapView.showBuiltInScreenButtons(false);
		    	img.setImageResource(R.drawable.arrow_up2);
		    	searchVisible=true;
		    	searchLayout.setVisibility(View.VISIBLE);	
		    	searchLayoutMap.setVisibility(View.GONE);
		    }			
		}
   public final void startTimers() {				
		app.logMessage("startViewOrderActivity schedule");		
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		// Mode 0 ticks every second, starting after 1 s. Mode 1 runs once after 2 s on the same
		// timer.
		refreshTask = new OrderTimerTask(this,0);
		timer.schedule(refreshTask, 1000, 1000);
		timer.schedule(new OrderTimerTask(this,1),2000);
	}
   /**
    * Same selection as the scheme fallback elsewhere: an unknown or missing setting selects the
    * "map" layer and saves the scheme name.
    */
   public final void applyMapLayer(){
	    mapType = app.getSetting("mapType_driver");
		String satelliteMapType = app
				.getLocalizedString(R.string.satellite);
		String peopleMapType = app
				.getLocalizedString(R.string.people);
		if (satelliteMapType.equals(mapType)) {
			MapLayer satelliteLayer = mapController
					.getMapLayerByLayerRequestName("sat");
			mapController.setCurrentMapLayer(satelliteLayer);
		} else if (peopleMapType.equals(mapType)) {
			MapLayer schemeLayer = mapController
					.getMapLayerByLayerRequestName("pmap");
			mapController.setCurrentMapLayer(schemeLayer);
		} else {
			mapType = app.getLocalizedString(R.string.scheme);
			app.putSetting("mapType_driver", mapType);
			MapLayer satelliteLayer = mapController
					.getMapLayerByLayerRequestName("map");
			mapController.setCurrentMapLayer(satelliteLayer);
		}
   }
   public final void styleSearchLayout(){
	   final TextView tv = (TextView) findViewById(R.id.tochka1);
       LinearLayout searchLayout=(LinearLayout)findViewById(R.id.searchLayout);
       tv.setTextColor(Color.WHITE);
       // Semi-transparent black (alpha 0x99, about 60% opaque) behind white text keeps it readable
       // over any map layer.
       searchLayout.setBackgroundColor(Color.parseColor("#99000000"));
   }

	public final void setFontSizeForText(TextView tv, String text) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		String prefFontOrderDialog = prefs.getString(
				this.getString(R.string.pref_fontOrderDialog), "20");
		
			// The preference defaults to "20". For example, a 300-character text gets 20 - 4 = 16
			// sp, and 500 or more characters get 14 sp.
			int fontCurrent = Integer.valueOf(prefFontOrderDialog);
			if (text.length() < 150)
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontCurrent);
			else if (text.length() < 255)
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontCurrent - 2);
			else if (text.length() < 500)
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontCurrent - 4);
			else
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontCurrent - 6);

		
	}

	public final void resetAndFinish() {
		// Cancelling the timer also drops the one-shot mode-1 task that startTimers scheduled
		// alongside refreshTask.
		if (refreshTask != null) {
			refreshTask.cancel();
			timer.cancel();
		}
	 	  		
        elapsed=0;
    	tickCount=0;
    	soundPlayCount=0;
    	retryCount=0;
    	finish();
	}

	 public final void sendAction(String actionName,String command){
		 try {
			 // Timers are stopped first so no tick runs while the command is being sent.
			 paused = false;
			 resetAndFinish();
			 

				String pressedButton = app.getLocalizedString(R.string.pressed_button);
				app.logEvent(pressedButton, actionName);

				if (app.isConnected()) { 					
					
					// Example: "get&12&ok" becomes "get;12;ok" and is sent as "05:get;12;ok". The
					// order list screen is also closed if it is open.
					if (command.startsWith("get&")) {						
						command = command.replace("&", ";");
						app.sendCommand("05:" + command);
						this.finish();
						Activity ordersSquare = OrdersSquareActivity.currentInstance;
						 if (ordersSquare != null) {
					         	ordersSquare.finish();
						   }
					
					}

					// the converted "get" command is sent again below with the "02:" prefix
					if (command.equals("navigate")) {
						SidemenuSampleActivity k = app.sidemenuActivity; 
						if (k!= null)
						// nav
						   k.navigateTo(app.orderLat, app.orderLon, this);						 
																			
						app.sendCommand("02:" + command);
					} else {
						app.sendCommand("02:" + command);
					}

				} else {
					String errorPressedButton = app.getLocalizedString(R.string.error);
					String notSend = app.getLocalizedString(R.string.last_action_failed_the_connection_to_the_server_is_lost);
					app.showMessage(instance,
							errorPressedButton, notSend);	
				}

				// Runs whether or not the send happened. The start time comes from
				// app.calculateStartTime and is saved as a string under "timeStartDriver".
				if (command.contains("prinyat") || command.contains("beru predv") || command.contains("dau=") ){                 		                		
             		long currentTime=System.currentTimeMillis();                		
             		long timeStart=app.calculateStartTime(currentTime,
             				command);
             		if(app.worksheet!=null)
                    	app.worksheet.startDriverTimer(timeStart);
             		app.putSetting("timeStartDriver", String.valueOf(timeStart));
             	                	           		
             	}	
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The block must hold the watcher's monitor because Object.notify throws
			// IllegalMonitorStateException otherwise. Clearing command and then interrupting and
			// notifying wakes the thread whether it is sleeping or waiting.
			DisconnectWatch connectionThread = app.disconnectWatch;
			if( connectionThread!=null){
				synchronized (connectionThread) {
					app.disconnectWatch.command="";
					
					app.disconnectWatch.interrupt();
					app.disconnectWatch.notify();				
				}
				
			}
			app.orderDialogOpen=false;
			finish();
}
	  /**
	   * These counters, together with soundPlayCount, are zeroed by resetAndFinish.
	   */
	  public int tickCount=0;
	  public int elapsed = 0;
	  /**
	   * True while the search layout is shown; arrowOnClick flips it.
	   */
	  public boolean searchVisible=true;
	  /**
	   * True only between onPause and onResume; onCreate, sendAction and onDestroy also reset it
	   * to false.
	   */
	  public boolean paused=false;
	  public int retryCount=0;

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {

		Menu selectMapType = menu.addSubMenu(app.getLocalizedString(
				R.string.selecting_map));
		// Ids 111, 222 and 333 are matched in onOptionsItemSelected, and each uses the
		// mapTypeNames index saved there.
		selectMapType.add(0, 111, 0, this.app.mapTypeNames()[0]);
		selectMapType.add(0, 222, 0, this.app.mapTypeNames()[1]);
		selectMapType.add(0, 333, 0, this.app.mapTypeNames()[2]);

		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case 111:// scheme

			MapLayer schemeLayer = mapController
					.getMapLayerByLayerRequestName("map");
			mapController.setCurrentMapLayer(schemeLayer);
			this.app.putSetting(
					"mapType_driver", mapType = this.app.mapTypeNames()[0]);
			// Re-applies the white text and dark background after the layer changes.
			styleSearchLayout();
			return true;
		case 222:// satellite

			MapLayer satelliteLayer = mapController
					.getMapLayerByLayerRequestName("sat");
			mapController.setCurrentMapLayer(satelliteLayer);
			this.app.putSetting(
					"mapType_driver", mapType = this.app.mapTypeNames()[1]);
			styleSearchLayout();
			return true;
		case 333:// people
			MapLayer peopleLayer = mapController
					.getMapLayerByLayerRequestName("pmap");
			mapController.setCurrentMapLayer(peopleLayer);
			this.app.putSetting(
					"mapType_driver", mapType = this.app.mapTypeNames()[2]);
			styleSearchLayout();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public final void onDestroy() {		
		super.onDestroy();
		paused = false;
		resetAndFinish();
		// Checking identity keeps a newer activity's reference from being cleared when an older
		// one is destroyed later.
		if (instance == this)
			instance = null;
	
	}
	 @Override 
	    public final void onPause() 
	    { 
	        super.onPause(); 
	       paused = true; 
	    } 
	 @Override 
	    public final void onResume() 
	    { 
	        super.onResume(); 
	        paused = false; 
	    } 

}
