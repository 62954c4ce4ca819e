/*
 * Shows an incoming order with a countdown and a map. The intent supplies the order text, price,
 * distance, two button labels and a time. The map shows the order point and, when a last location
 * is known, the car. Each button label has the form "caption:payload"; the payloads go to the
 * accept and decline listeners. otv sends the chosen answer to the server and closes the screen.
 * While resumed, a Timer calls onTick every second to post the remaining seconds and replay an
 * alert sound; when time runs out, or on pause, cancelTimers stops everything and finishes.
 */
package telsanix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.OverlayManager;
import ru.yandex.yandexmapkit.map.MapLayer;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

import telsanix.activity.unused.OrdersSquareActivity;
import unnamed.BeruClickListener;
import unnamed.NeBeruClickListener;
import unnamed.CountdownTask;
import unnamed.SoundStartTask;
import unnamed.CountdownRunnable;
import unnamed.SoundRunnable;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class CarMapActivity extends Activity {

	public OsmandApplication app;

	private Button buttonpril;
	private Button buttonotk;

	/**
	 * Decline caption, the text before the colon in the "textbutton2" extra, exposed through
	 * getDeclineLabel.
	 */
	private String otk;

	private MapView mapView;
	private MapController mapController;
	private OverlayManager overlayManager;
	private String mapType;
	
	private OverlayItem pass;

	private OverlayItem car;

	private Overlay overlay;

	public   Handler  handler = new Handler();

	/**
	 * Countdown length in whole seconds, derived in onCreate from the time extra.
	 */
	private int sec;

	/**
	 * Seconds elapsed; onTick counts it up and cancelTimers resets it.
	 */
	private int timesec = 0;

	/**
	 * Items placed on the map by buildOverlay: the order point first, then the car if a location
	 * is known. zoomToFit reads items in this order.
	 */
	ArrayList overlayItemArray = new ArrayList();





	Timer  timer;
	TimerTask  timerTask;

	/**
	 * Ticks since the last sound; onTick starts a sound when it is 0 or above 4.
	 */
	private  int timecount = 0;
	
	
	
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.car_map_activity);


		app= (OsmandApplication) getApplication();

		instance = this;

		timer= new Timer();

		// Any exception from here on, such as a missing extra or a malformed label, skips the rest
		// of the setup, including the map.
		try {

			

			Intent intent = getIntent();

			String ts = intent.getStringExtra("text");
			String te = intent.getStringExtra("textbutton1");
			String to = intent.getStringExtra("textbutton2");
			String cena = intent.getStringExtra("cena");
			String distance = intent.getStringExtra("distance");



			// Maximum number of alert sounds; 0 when the extra is absent, which means no sound
			// plays.
			countPlaySound=intent.getIntExtra("countPlaySound", 0);

					
					String time = intent.getStringExtra("time");

					// Only the part before the first colon is used. It is read as milliseconds and
					// turned into whole seconds, so "30000:x" gives 30. Non-numeric text throws.
					time = time.split(":")[0].toString();


					sec = Integer.parseInt(time);

					sec=(sec/1000);

					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					int w = metrics.widthPixels;

					TextView tv1 = (TextView) findViewById(R.id.tochka1);
					TextView tv3 = (TextView) findViewById(R.id.price);

					tv3.setText(cena);
					tv3.setTextColor(Color.WHITE);


					String str = getResources().getString(
							R.string.podacha); 

				
					String text = app.formatOrderText(ts);
					// The text is split on the localized pickup word. With one occurrence, the
					// part after it goes to the distance view and the part before becomes the
					// order text. Otherwise the whole text is shown and the distance extra is
					// used. If the word ends the text, split drops the empty tail, and the else
					// branch is taken.
					String [] mete= text.split(str);
					
						TextView tv2 = (TextView) findViewById(R.id.distance);
						tv2.setTextColor(Color.WHITE);

					if (mete.length==2 ){

						String disRes=(String) mete[1].trim();
	
						tv2.setText(str+" " + disRes);
						
						
						final String a=mete[0].trim();

							
							// Font size shrinks with length: under 150 characters 20sp, under 255
							// 17sp, under 500 12sp, otherwise 8sp. For example, 300 characters
							// gives 12sp.
							if (a.length()<150)
							tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP ,20);
						else if (a.length()<255)	
							tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP ,17);
						else if (a.length()<500)	
							tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP ,12);
						else tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP ,8);


						tv1.setText(a);

					}else{
						
						
						if (!distance.equals("")){
						
							tv2.setText(distance);
						
						} 
						
						
						final String a= text.trim();
					
							if (a.length()<150)
							tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP ,20);
						
						else if (a.length()<255)		
							tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP ,17);
						else if (a.length()<500)	
							tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP ,12);
						else {
							tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP ,8);
						}


						tv1.setText(a);

					}



				
					buttonpril = (Button) findViewById(R.id.buttonBeru);
					buttonotk = (Button) findViewById(R.id.buttonNeBeru);



					String button1 = te;
					String button2 = to;

					// The caption is the text before the colon and the payload the text after it.
					// A label without a colon throws here, leaving both buttons without captions
					// or listeners.
					String[] separated = button1.split(":");
					String beru = separated[0];
					String ras = separated[1];

					String[] separated1 = button2.split(":");
					otk = separated1[0];
					String otk1  = separated1[1];

					buttonpril.setText(beru);

					buttonotk.setText(otk);

					Resources resources = getResources();

					// The 10sp margin and 60sp height are converted to pixels. Each button gets
					// half the screen width minus the margin; for example, 1080 px wide with a 30
					// px margin gives 510 px.
					int maginf = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_SP, 10, resources
							.getDisplayMetrics());

					int dlin = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_SP, 60, resources
							.getDisplayMetrics());

					buttonpril.setHeight(dlin);
					buttonotk.setHeight(dlin);

					buttonpril.setWidth((w / 2) - maginf);
					buttonotk.setWidth((w / 2) - maginf);

					buttonpril.setOnClickListener(new BeruClickListener(this,ts,beru, ras));

					buttonotk.setOnClickListener(new NeBeruClickListener(this, ts, otk1));

				



//-----------------------------------------------------------------------------------------карта-------------------------------------------------------------------------------------------

				    mapView = (MapView) findViewById(R.id.map);

					mapView.showBuiltInScreenButtons(true);
					
					mapController = mapView.getMapController();
					
					overlayManager = mapController.getOverlayManager();


					//////////////////latlon и zoom
					
					mapController.setZoomCurrent(15f);
					
					Location loc =app.getLastLocation();
					
					// The map centers on the order when its latitude is non-zero, otherwise on the
					// last known location. With neither, the map keeps its default position.
					if (app.orderLat!=0){
					mapController.setPositionNoAnimationTo(new GeoPoint(app.orderLat, app.orderLon));
					
					}else{
						
						if (loc!=null)
					     mapController.setPositionNoAnimationTo(new GeoPoint(loc.getLatitude(), loc.getLongitude()));
					}
					
					mapView.getMapController().showJamsButton(false);
					mapView.getMapController().showScaleView(false);
					

					gogprmTxt();

					//////////////////////////////
					
					
					mapType=app.getSetting("maptype");
					String sputString=getResources().getString(R.string.satellite);
					String liudiString=getResources().getString(R.string.people);
					String shemaString=getResources().getString(R.string.scheme);
					
					
					// The saved map type is compared with localized names. An unknown or empty
					// value falls back to the scheme layer and is saved, so later reads find a
					// known name.
					if (sputString.equals(mapType)){

						MapLayer mapLayer=mapController.getMapLayerByLayerRequestName("sat"); 
						mapController.setCurrentMapLayer(mapLayer);
		
					}else if (liudiString.equals(mapType)){

								MapLayer mapLayer=mapController.getMapLayerByLayerRequestName("pmap"); 
								mapController.setCurrentMapLayer(mapLayer);
				
					
					} else{
						
						mapType=shemaString;
						app.putSetting("maptype",mapType);
						
						MapLayer mapLayer=mapController.getMapLayerByLayerRequestName("map"); 
						mapController.setCurrentMapLayer(mapLayer);
				
					}	
					/////////////////////////////////////////////
					

				try {
					
					float scale=getResources().getDisplayMetrics().density;
				

				overlayItemArray.clear();
				
				GeoPoint  geoPoint = new GeoPoint(app.orderLat, app.orderLon);
			
				final Drawable dr  = getResources().getDrawable(R.drawable.pass);
				pass = new OverlayItem(geoPoint, dr);
	   			// The order marker is offset 32 density-independent pixels vertically, scaled to
	   			// pixels; at density 3 that is 96.
	   			pass.setOffsetX((int) (0*scale));
	   			pass.setOffsetY((int) (32*scale));
				
	   			overlayItemArray.add(pass);

		

				Location loc2=app.getLastLocation();
				
				if (loc2!=null){
				GeoPoint  geoPoint2= new GeoPoint( loc2.getLatitude(),loc2.getLongitude());
				
	            Drawable dr2  = getResources().getDrawable(R.drawable.car);

	            car = new OverlayItem(geoPoint2, dr2);
	            overlayItemArray.add(car);
				
				}
				buildOverlay();


				} catch (Exception e) {
					e.printStackTrace();
				}

				
			} catch (Exception e2) {
				e2.printStackTrace();
		}

	}

//-----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------    
    
    

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {  
	

	SubMenu subMenu = menu.addSubMenu(getResources().getString(R.string.selecting_map));
	// Item ids 111, 222 and 333 select the "map", "sat" and "pmap" layers in
	// onOptionsItemSelected. Their titles come from app.mapTypeNames in that order.
	subMenu.add(0, 111, 0, app.mapTypeNames()[0]);
	subMenu.add(0, 222, 0, app.mapTypeNames()[1]);
	subMenu.add(0, 333, 0, app.mapTypeNames()[2]);
	
	return true;
}
	
	
	private void gogprmTxt(){
		
		TextView tv1 = (TextView) findViewById(R.id.tochka1);
		LinearLayout ll=(LinearLayout) findViewById(R.id.searchLayout);
		
		tv1.setTextColor(Color.WHITE);
		// Semi-transparent black (alpha 0x99) behind the order text, applied again after each
		// layer change.
		ll.setBackgroundColor(Color.parseColor("#99000000"));
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {     
		
		  
		  switch (item.getItemId()) {
		  case   111:	  
			  
			  MapLayer mapLayer=mapController.getMapLayerByLayerRequestName("map");
			  mapController.setCurrentMapLayer(mapLayer);
			  
			  mapType=app.mapTypeNames()[0];
			  app.putSetting("maptype", mapType);
			  
			    gogprmTxt();   
		      break; 
		  case   222:
			  
			  MapLayer mapLayer1=mapController.getMapLayerByLayerRequestName("sat");
			  mapController.setCurrentMapLayer(mapLayer1);
			  
			  mapType=app.mapTypeNames()[1];
			  app.putSetting("maptype", mapType);
			  
			  gogprmTxt();

		      break; 
		  case   333:
			  
			  MapLayer mapLayerLoud=mapController.getMapLayerByLayerRequestName("pmap");
			  mapController.setCurrentMapLayer(mapLayerLoud);
			  
			  mapType=app.mapTypeNames()[2];
			  app.putSetting("maptype", mapType);
			  
			  gogprmTxt();
		      break;
		 
		  default:
		      return super.onOptionsItemSelected(item);
		  }
		  
		  return true;
		  }
	
	
	/**
	 * Each call wraps all current items in a new Overlay and adds it to the manager. onCreate
	 * calls it once, after both markers are collected.
	 */
	private void buildOverlay() {

		 overlay= new Overlay(mapController);
		
		for(int i = 0; i < overlayItemArray.size(); i++) {
        overlay.addOverlayItem((OverlayItem)overlayItemArray.get(i));
    }

        overlayManager.addOverlay(overlay);

}


/**
 * Uses the bounding box of the first n overlay items. For example, items at latitude 55.0 and 55.2
 * give center 55.1 and span 0.2. n must not exceed the number of items, or get throws.
 */
public static void zoomToFit(CarMapActivity carMapActivity, int n) {
	
 List<OverlayItem> overlayItems = carMapActivity.overlay.getOverlayItems();	
 
 
	double minLat = Double.MAX_VALUE;
	double maxLat = -Double.MAX_VALUE;
	double maxLon = -Double.MAX_VALUE;
	double minLon = Double.MAX_VALUE;
	for (int i = 0; i < n; i++) {
 
		GeoPoint gp=overlayItems.get(i).getGeoPoint();
		 double lat=(double)gp.getLat();
		 double lon=(double)gp.getLon();
		
		
		maxLat = Math.max(lat, maxLat);
		minLat = Math.min(lat, minLat);
		maxLon = Math.max(lon, maxLon);
		minLon = Math.min(lon, minLon);
		
	}
	// Fit the span of the first n items, center on them and zoom out one step
	double midLat = ((maxLat + minLat) / 2);
	double midLon = ((maxLon + minLon) / 2);
	double spanLat = maxLat - minLat ;
	double spanLon = maxLon - minLon ;
	
	carMapActivity.mapController.setZoomToSpan(spanLat,spanLon);
	
	
	carMapActivity.mapController.setPositionAnimationTo(new GeoPoint(midLat, midLon));


	// After fitting the span, the zoom is lowered one level so markers on the edge of the box are
	// not at the screen border.
	float kofzoom = carMapActivity.mapController.getZoomCurrent() - 1;
	carMapActivity.mapController.setZoomCurrent(kofzoom);

	carMapActivity.mapView.getMapController().notifyRepaint();

}


	/**
	 * True while the order text panel is visible; arrowOnClick flips it along with the arrow icon.
	 */
	private boolean stSheet=true;
	
    public void arrowOnClick(View v) {

    	ImageView iV = (ImageView) findViewById(R.id.imageViewArrow);
    	LinearLayout ll=(LinearLayout) findViewById(R.id.searchLayout);
    	
    	if (stSheet){
    		
    		iV.setImageResource(R.drawable.arrow_down2);
    		ll.setVisibility(View.GONE);
    		stSheet=false;
    		
    	}else{
    		
    		iV.setImageResource(R.drawable.arrow_up2);
    		stSheet=true;
    		ll.setVisibility(View.VISIBLE);
    	}
    	
    	
    }
    
	
	/**
	 * Sends the driver's answer. Payloads starting with "get&" have every & replaced by ;, so
	 * "get&a&b" becomes "get;a;b". They are sent with prefix 05, after which this screen and any
	 * open OrdersSquareActivity close. Other payloads go with prefix 02. Without a connection an
	 * error is shown instead. Payloads containing "prinyat", "beru predv" or "dau=" start the
	 * driving timer and store its start time, even when nothing was sent.
	 */
	public final void otv(final String dst,String tx){

		try{
			

			String buttonPressed = getResources().getString(R.string.pressed_button);
			app.logEvent(buttonPressed,dst);
			
			if (app.isConnected())
			  {
				
				if (tx.startsWith("get&")){
					
					tx=tx.replace("&", ";");
					
					app.sendCommand("05:"+tx);
					
					finish();
					
					if (OrdersSquareActivity.currentInstance!=null) 	
						OrdersSquareActivity.currentInstance.finish();
					
				}else{
					
					app.sendCommand("02:"+tx);
					
				}
				
				
			}
			else{

				String talkTitle = getResources().getString(R.string.error);
				String talkMsg = getResources().getString(
						R.string.last_action_failed_the_connection_to_the_server_is_lost);
				
				app.showMessage(instance, talkTitle, talkMsg);

			} 
		
			
			if (tx.contains("prinyat") || tx.contains("beru predv")  || tx.contains("dau=") ) {
			long timeStartDriving = System.currentTimeMillis();
			if (app.worksheet != null) app.worksheet.startDriverTimer(timeStartDriving);
			app.putSetting("timeStartDriver", String.valueOf(timeStartDriving));
			
			}
				
			
			
		}catch (Exception e) {

				e.printStackTrace();
		}

		
		
		if (app.disconnectWatch!=null){
			
			// The watcher is given an empty command and woken. notify requires holding its
			// monitor, hence the synchronized block.
			synchronized (app.disconnectWatch) {
				app.disconnectWatch.command = "";

				app.disconnectWatch.interrupt();
				app.disconnectWatch.notify();

			}
			
		}
		
		// Runs after the try block, so the order dialog is marked closed even when sending threw.
		app.orderDialogOpen=false;
		
		finish();
		
		
	}
	
	/**
	 * Static accessors expose private fields to callers outside this class.
	 */
	public static Button getDeclineButton(CarMapActivity sONOrder){
		
		return sONOrder.buttonotk;
		
	}
	
	public static String getDeclineLabel(CarMapActivity sONOrder){

		return sONOrder.otk;
		
	}


	public static Overlay getOverlay(CarMapActivity carMapActivity) {

		return carMapActivity.overlay;
			
	}



	public static void setSoundsPlayed(CarMapActivity sONOrder, int i) {
		
		sONOrder.soundsPlayed=i;	
		
	}

	
	public static int getSoundsPlayed(CarMapActivity c) {
		
		return c.soundsPlayed;	
		
	}

	
	
	

	/**
	 * Stops the tick and sound tasks, resets every counter and finishes the screen, so pausing
	 * also closes the order offer. The timer is cancelled only when a tick task exists.
	 */
	private void cancelTimers() {
		

		if ( timerTask != null) {			
			timerTask.cancel();
			timer.cancel();
		}
		
	
		timesec = 0;

		soundsPlayed = 0;
		countPlaySound =0;
		timecount = 0;

		finish();		

		
	}
	
	
	 @Override
     public void onResume() {

             super.onResume();
             
             // A cancelled Timer cannot be rescheduled, so each resume needs a new one. Ticks come
             // every second after one second, and the sound task runs once after 2 seconds on the
             // same timer.
             if (timer != null) timer.cancel();
             timer= new Timer();
             
             timerTask = new CountdownTask(this);
    		 timer.schedule(timerTask, 1000, 1000);
             
             timer.schedule(new SoundStartTask(this),2000);
             
              paused=false;
       }
	 
	 
	 
	 /**
	  * Runs on the timer thread once a second. While time remains, it posts the remaining seconds
	  * through the app handler, but only when the main activity exists. Sound trace: timecount
	  * starts at 0, so tick 1 plays and leaves it at 2. It reaches 5 after tick 4, so ticks 1, 5,
	  * 9 and so on play, as long as soundsPlayed, set through setSoundsPlayed, is below
	  * countPlaySound.
	  */
	 public final void  onTick(){

				 int remaining=(sec-timesec);



				 if ( remaining>0){

					 if (app.mainActivity!=null) 
						app.handler.post(new CountdownRunnable(this,remaining));
					
					timesec++;


					if (soundsPlayed < countPlaySound) {

						if (timecount >4 || timecount == 0){

							

							handler.post(new SoundRunnable(this)); 
							timecount=1;

						}

					}

					timecount++;

				
					 
				 } else {
					 
					  // Reached when the countdown hits 0, or at once if sec was not positive. A
					  // value of exactly -1 leaves the timer running.
					  if (remaining!=-1)
					 cancelTimers(); 

				 }
		
}
	 
	 
	 
	 /**
	  * False from onResume until the next onPause.
	  */
	 public boolean paused = false;
	 @Override
	 public void onPause() {
         super.onPause();
         
         cancelTimers();
         
         paused=true;

	 }
	 
	/**
	 * Sounds played so far, read and written through the static accessors and reset to 0 in
	 * cancelTimers.
	 */
	private int soundsPlayed = 0;
	
	



private int countPlaySound =0;

	 public static CarMapActivity instance;
	
	
	@Override
	public void onDestroy() {

		super.onDestroy();
		// The static reference is cleared only if it still points to this activity, so a newer
		// instance keeps its reference.
		if (instance == this) instance = null;
	}

}
