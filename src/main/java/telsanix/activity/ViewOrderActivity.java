/*
 * Shows an incoming order on a map with accept and reject buttons and a countdown, and reports the
 * chosen button's action through the application object. onCreate reads the order from intent
 * extras, fills the text views, wires the buttons to listener objects, centers the map and builds
 * one overlay from overlayItems, then starts a one-second timer whose task drives onCountdownTick.
 * Each tick counts elapsedSeconds toward timeLeft, repeats a sound up to playSoundCount times, and
 * calls stopCountdown when time runs out. sendOrderResponse also stops the countdown before
 * sending, and the paused flag set by onPause and onResume is read on every tick.
 */
package telsanix.activity;

import android.app.Activity;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.OverlayManager;
import ru.yandex.yandexmapkit.map.MapLayer;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

import unnamed.SosCallClickListener;
import unnamed.AcceptOrderClickListener;
import unnamed.RejectOrderClickListener;
import unnamed.CountdownTimerTask;
import unnamed.DelayedStartTask;
import unnamed.ZoomToFitItemsRunnable;
import unnamed.CountdownTickRunnable;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class ViewOrderActivity extends Activity {
	private MapView mapView;
	private MapController mapController;
	private OverlayManager overlayManager;
	public OsmandApplication app;
	private String mapType;
	private OverlayItem carItem;
	private OverlayItem destinationItem;
	private Overlay overlay;
	/**
	 * Set to the newest instance in onCreate; sendOrderResponse passes it with the error message
	 * when the connection check fails.
	 */
	public static ViewOrderActivity instance;
	
	private Button acceptButton, rejectButton;
	private double gotoLat, gotoLon;
	Timer timer;
	TimerTask countdownTask;
	public Handler handler = new Handler();
	/**
	 * timeLeft is the countdown length in seconds; elapsedSeconds counts ticks since the start and
	 * is reset to 0 by stopCountdown.
	 */
	private int timeLeft, elapsedSeconds = 0;
	private String rejectText = "";
	/**
	 * Raw list of OverlayItem objects; refreshOverlay copies it into a new Overlay, so items must
	 * be added before that call to appear on the map.
	 */
	ArrayList overlayItems = new ArrayList();
	/**
	 * playSoundCount caps how many times the sound plays for this order, soundsPlayed counts the
	 * plays and ticksSincePlay spaces them out; see onCountdownTick.
	 */
	private int playSoundCount = 0, soundsPlayed = 0, ticksSincePlay = 0;
	/**
	 * Tracks whether the top search panel is shown, starting as shown; arrowOnClick flips it
	 * together with the panel's visibility.
	 */
	private boolean searchLayoutVisible = true;
	
	/**
	 * These static accessors expose private fields through a call that takes the activity, so code
	 * outside the class can read them.
	 */
	public static Button getRejectButton(ViewOrderActivity viewOrderActivity) {
		return viewOrderActivity.rejectButton;
	}
	public static String getRejectText(ViewOrderActivity viewOrderActivity) {
		return viewOrderActivity.rejectText;
	}
	public static Overlay getOverlay(ViewOrderActivity viewOrderActivity) {
		return viewOrderActivity.overlay;
	}
	public static int getPlaySoundCount(ViewOrderActivity viewOrderActivity) {
		return viewOrderActivity.playSoundCount;
	}
	public static int getSoundsPlayed(ViewOrderActivity viewOrderActivity) {
		return viewOrderActivity.soundsPlayed;
	}
	public static double getGotoLat(ViewOrderActivity viewOrderActivity) {
		return viewOrderActivity.gotoLat;
	}
	public static double getGotoLon(ViewOrderActivity viewOrderActivity) {
		return viewOrderActivity.gotoLon;
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_order_activity);
		app = (OsmandApplication) getApplication();
		instance = ViewOrderActivity.this;
		
		timer = new Timer();

		// Any exception here, such as a missing extra or a malformed number, ends setup at that
		// step; views configured before it keep their state and the countdown is not started.
		try {
			String text = getIntent().getStringExtra("text");
			String button1text = getIntent().getStringExtra("textbutton1");
			String button2text = getIntent().getStringExtra("textbutton2");
			String cena = getIntent().getStringExtra("cena");
			String distanceT = getIntent().getStringExtra("distance");
			playSoundCount = getIntent().getIntExtra("countPlaySound", 0);
			// the last phone number found in the order text
			Pattern p = Pattern.compile("\\+[0-9]+");
			Matcher m = p.matcher(text);
			String phoneNumber = "";
			// Each find overwrites the previous match, so "call +1 or +22" leaves "+22"; with no
			// match phoneNumber stays empty and the SOS block below is skipped.
			while (m.find()) {
				phoneNumber = m.group();
			}
			
			String time1 = getIntent().getStringExtra("time");
			String commandTime = getIntent().getStringExtra("commandTime");
			// Without a commandTime the first colon-separated field of "time" is read as
			// milliseconds: "30000:x" gives 30000 / 1000 = 30 seconds, and integer division drops
			// the remainder, so "1500" gives 1.
			if(commandTime==null||commandTime.equals("")) {
				timeLeft = Integer.parseInt(time1.split(":")[0].toString());
				timeLeft /= 1000;
			} else
				timeLeft = Integer.parseInt(commandTime);
			
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int width = metrics.widthPixels;
			int height = metrics.heightPixels;
			
			TextView adres = (TextView) findViewById(R.id.tochka1);

			TextView priceObject = (TextView) findViewById(R.id.price);
			priceObject.setText(cena);
			priceObject.setTextColor(Color.WHITE);
			
			String orderText = app.j(text);

			String podacha = app.c(R.string.podacha);
			// split treats podacha as a regular expression and yields two parts only when it
			// occurs once with text after it; then the tail goes to the distance view and the head
			// to the address, otherwise the whole text is the address and the distance extra is
			// shown if non-empty.
			String[] split = orderText.split(podacha);
			TextView dist = (TextView) findViewById(R.id.distance);
			dist.setTextColor(Color.WHITE);
			
			if (split.length == 2) {
				dist.setText(podacha + " " + split[1].trim());
				applyTextSizeForLength(split[0].trim(), adres);
				adres.setText(split[0].trim());
			} else {
				if (!distanceT.equals(""))
					dist.setText(distanceT);
				
				applyTextSizeForLength(orderText.trim(), adres);
				adres.setText(orderText.trim());
			}
			
			// The call panel replaces the price panel only when the raw text contains "SOS" and a
			// phone number was found.
			if (text.contains("SOS") && phoneNumber.length() > 0) {
				((LinearLayout)findViewById(R.id.LinearLayoutCall)).setVisibility(View.VISIBLE);
				((LinearLayout)findViewById(R.id.LinearLayoutPrice)).setVisibility(View.GONE);
				
				((Button) findViewById(R.id.dialogButtonCall))
					.setOnClickListener(
						new SosCallClickListener(this, phoneNumber)
					);
			}
			
			acceptButton = (Button) findViewById(R.id.buttonBeru);
			rejectButton = (Button) findViewById(R.id.buttonNeBeru);
			
			// Each button extra has the form label:action and needs at least one colon; only the
			// part before a second colon is kept as the action, so "Take:yes:1" gives action
			// "yes".
			String[] button1Split = button1text.split(":");
			String button1Textt = button1Split[0];
			String button1action = button1Split[1];
			
			String[] button2Split = button2text.split(":");
			rejectText = button2Split[0];
			String button2action = button2Split[1];
			
			acceptButton.setText(button1Textt);
			rejectButton.setText(rejectText);
			
			Resources r = getResources();
			int MARGIN = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, 10, r.getDisplayMetrics());
			
			int buttonHeight = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, 60, r.getDisplayMetrics());
			
			acceptButton.setHeight(buttonHeight);
			rejectButton.setHeight(buttonHeight);
			// Each button gets half the screen width minus a 10sp margin, e.g. a 720px width and a
			// 20px margin give 340px per button.
			acceptButton.setWidth((width / 2) - MARGIN);
			rejectButton.setWidth((width / 2) - MARGIN);
			
			acceptButton.setOnClickListener(
					new AcceptOrderClickListener(this, 
							button1Textt, 
							button1action)
				);
			rejectButton.setOnClickListener(
					new RejectOrderClickListener(this, button2action)
				);
			
			mapView = (MapView) findViewById(R.id.map);
			mapView.showBuiltInScreenButtons(true);

			mapController = mapView.getMapController();
			overlayManager = mapController.getOverlayManager();

			mapController.setZoomCurrent((float) 15);
			
			Location currentLocation = app.a();
			String latt = getIntent().getStringExtra("gotoLat");
			String lonn = getIntent().getStringExtra("gotoLon");

			// An empty gotoLat means no destination: the map centers on the current location if
			// there is one, and the destination marker is not added below.
			if (!(latt.equals(""))) {
				gotoLat = Double.valueOf(latt);
				gotoLon = Double.valueOf(lonn);
				mapController.setPositionNoAnimationTo(new GeoPoint(gotoLat,
						gotoLon));

			} else {
				if (currentLocation != null) {
					mapController
							.setPositionNoAnimationTo(new GeoPoint(
									currentLocation.getLatitude(),
									currentLocation.getLongitude()));
				}
			}
			
			mapView.getMapController().showJamsButton(false);
			mapView.getMapController().showScaleView(false);
			
			styleTopBar();
			
			// Any stored map type other than the satellite or people strings, including an unknown
			// one, falls back to the scheme layer and is saved as the new preference.
			mapType = app.i("maptype");
			String satellite = app.c(R.string.satellite);
			String people = app.c(R.string.people);
			if (mapType.equals(satellite)) {
				MapLayer mapLayer2 = mapController
						.getMapLayerByLayerRequestName("sat");
				mapController.setCurrentMapLayer(mapLayer2);
			} else if (mapType.equals(people)) {

				MapLayer mapLayer3 = mapController
						.getMapLayerByLayerRequestName("pmap");
				mapController.setCurrentMapLayer(mapLayer3);
			} else {
				String scheme = app.c(R.string.scheme);
				mapType = scheme;
				app.g("maptype", scheme);
				
				MapLayer mapLayer1 = mapController
						.getMapLayerByLayerRequestName("map");
				mapController.setCurrentMapLayer(mapLayer1);
				
			}
			
			// An error while building markers is only logged here, so the countdown below still
			// starts.
			try {
				float scale = getResources().getDisplayMetrics().density;
				
				overlayItems.clear();
				
				// Without a destination gotoLat and gotoLon are still 0, so the item is built but
				// only added to the list when latt is non-empty.
				GeoPoint gp = new GeoPoint(gotoLat, gotoLon);
				Drawable marker = getResources().getDrawable(R.drawable.pass);
				destinationItem = new OverlayItem(gp, marker);
				// Offsets are given in dp and multiplied by screen density, so they keep the same
				// physical size on any screen.
				destinationItem.setOffsetX((int) (-7.0f * scale));
				destinationItem.setOffsetY((int) (20.0f * scale));
				if (!latt.equals(""))
					overlayItems.add(destinationItem);

				Location carLocation2 = app.a();
				if (carLocation2 != null) {
					GeoPoint gpCar = new GeoPoint(
							carLocation2.getLatitude(),
							carLocation2.getLongitude());
					Drawable carMarker = getResources().getDrawable(
							R.drawable.car);
					carItem = new OverlayItem(gpCar, carMarker);
					overlayItems.add(carItem);
				}
				
				refreshOverlay();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			paused = false;
			
			app.ec = true;
			app.a("startViewOrderActivity schedule");
			timer = new Timer();
			countdownTask = new CountdownTimerTask(this);
			// First run after one second, then every second until the timer is cancelled.
			timer.schedule(countdownTask, 1000, 1000);
			
			new Timer().schedule(new DelayedStartTask(this), 2000);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Picks a smaller font for longer text: under 150 characters 20sp, under 255 17sp, under 500
	 * 12sp, otherwise 8sp; e.g. 200 characters give 17sp.
	 */
	private static void applyTextSizeForLength(
		String textN100,
		TextView adres
	) {
		int length = textN100.length();
		if (length < 150)
			adres.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		else if (length < 255)
			adres.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		else if (length < 500)
			adres.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		else
			adres.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 111, 222 and 333 are matched in onOptionsItemSelected; their titles come from
		// app.cY, which must hold at least three entries.
		SubMenu submenuPerform = menu
		.addSubMenu(app.c(R.string.selecting_map));
		submenuPerform.add(0, 111, 0, app.cY[0]);
		submenuPerform.add(0, 222, 0, app.cY[1]);
		submenuPerform.add(0, 333, 0, app.cY[2]);
		
		return true;
	}
	
	

/**
 * White text on black with alpha 0x99 (about 60 percent opaque) keeps the address legible over the
 * map; it is reapplied after every layer switch.
 */
private void styleTopBar() {
	TextView adres = (TextView) findViewById(R.id.tochka1);
	LinearLayout searchLay = (LinearLayout) findViewById(R.id.searchLayout);

	adres.setTextColor(Color.WHITE);
	searchLay.setBackgroundColor(Color.parseColor("#99000000"));
}

@Override
public boolean onOptionsItemSelected(final MenuItem item) {
// Each menu id switches the layer, stores the matching cY title as the map type preference and
// restyles the top bar; other ids go to the default handling.
switch (item.getItemId()) {
	case 111:
		MapLayer mapLayer1 = mapController
				.getMapLayerByLayerRequestName("map");
		mapController.setCurrentMapLayer(mapLayer1);
		mapType = app.cY[0];
		app.g("maptype", mapType);
		styleTopBar();
		break;
	case 222:
		MapLayer mapLayer2 = mapController
				.getMapLayerByLayerRequestName("sat");
		mapController.setCurrentMapLayer(mapLayer2);
		mapType = app.cY[1];
		app.g("maptype", mapType);
		styleTopBar();
		break;
	case 333:
		MapLayer mapLayer3 = mapController
				.getMapLayerByLayerRequestName("pmap");
		mapController.setCurrentMapLayer(mapLayer3);
		mapType = app.cY[2];
		app.g("maptype", mapType);
		styleTopBar();

		break;
	default:
		return super.onOptionsItemSelected(item);
	}
	return true;
}

/**
 * Builds a new Overlay from overlayItems in list order and registers it; the overlay field then
 * points to it, and zoomToFitItems reads its items.
 */
private void refreshOverlay() {
overlay = new Overlay(mapController);

for (int i = 0; i < overlayItems.size(); i++) {
	OverlayItem item = (OverlayItem) overlayItems.get(i);
	overlay.addOverlayItem(item);
}
overlayManager.addOverlay(overlay);
}

/**
 * Fits the map to the bounding box of the overlay's items: zoom to the span, animate to the box
 * center, then zoom out one level so markers at the edges stay in view. Items at (55.0, 37.0) and
 * (55.2, 37.4) give a span of 0.2 by 0.4 and center (55.1, 37.2). Errors are only logged.
 */
public static void zoomToFitItems(ViewOrderActivity viewOrderActivity,
	int timeLeft) {
try {
	List<OverlayItem> items = viewOrderActivity.overlay.getOverlayItems();
	double maxLon = -Double.MAX_VALUE;
	double minLon = Double.MAX_VALUE;
	double maxLat = -Double.MAX_VALUE;
	double minLat = Double.MAX_VALUE;
	
	for (int i = 0; i < items.size(); i++) {
			GeoPoint gp = items.get(i).getGeoPoint();
			double lat = gp.getLat();
			double lon = gp.getLon();
			
			maxLat = Math.max(lat, maxLat);
			minLat = Math.min(lat, minLat);
			maxLon = Math.max(lon, maxLon);
			minLon = Math.min(lon, minLon);
	}
	
	double latDelta = maxLat - minLat;
	double lonDelta = maxLon - minLon;
	if (viewOrderActivity.mapController != null)
		viewOrderActivity.mapController
				.setZoomToSpan(latDelta, lonDelta);
	
	double meanLat = (maxLat + minLat) / 2;
	double meanLon = (maxLon + minLon) / 2;
	
	GeoPoint pointCenter = new GeoPoint(meanLat, meanLon);
	viewOrderActivity.mapController
				.setPositionAnimationTo(pointCenter);
	
	float currentZoom = viewOrderActivity.mapController.getZoomCurrent();
	viewOrderActivity.mapController
				.setZoomCurrent(currentZoom - 1);
	viewOrderActivity.mapView.getMapController().notifyRepaint();
} catch (Exception e) {
	e.printStackTrace();
}
}

/**
 * Public with a single View parameter, the form a layout onClick attribute requires; swaps the
 * arrow image to match the new panel state.
 */
public void arrowOnClick(View v) {
ImageView arrow = (ImageView) findViewById(R.id.imageViewArrow);
LinearLayout linear = (LinearLayout) findViewById(R.id.searchLayout);
if (searchLayoutVisible) {
	arrow.setImageResource(R.drawable.arrow_down2);
	linear.setVisibility(View.GONE);
	searchLayoutVisible = false;
} else {
	arrow.setImageResource(R.drawable.arrow_up2);
	searchLayoutVisible = true;
	linear.setVisibility(View.VISIBLE);
}
}

/**
* Sends the action of the pressed button to the server and closes the order.
*/
public final void sendOrderResponse(String button1Textt, String button1action) {
// The countdown is stopped before anything is sent, so the timer cannot run out while the response
// is handled.
try {
	paused = false;
	stopCountdown();
	String res = app.c(R.string.pressed_button);
	
	app.a(res, button1Textt);
	// When app.J() returns false nothing is sent and an error is shown instead; the steps after
	// this if/else still run.
	if (!app.J()) {
		String reres = app.c(R.string.error);
		String text5 = app.c(R.string.last_action_failed_the_connection_to_the_server_is_lost);
		app.a(reres, text5, instance);
	} else {
		// A "get&" action has every & replaced with ; and is sent with prefix 05, e.g. "get&12&x"
		// becomes "05:get;12;x", after which this screen and any open OrdersSquareActivity close.
		// "navigate" goes through app.q with prefix 02, and any other action through app.d with
		// prefix 02.
		if (button1action.startsWith("get&")) {
				button1action = button1action.replace("&", ";");
				
				app.d.a(app.A
						.a("05:" + button1action));
				finish();
				if (OrdersSquareActivity.instance != null)
					OrdersSquareActivity.instance.finish();
				
			} else
		if (button1action.equals("navigate")) {
				if (app.i != null)
					app.i.a(app.cW, app.cX);
				
				app.q("02:"
						+ button1action);
		} else {
			app.d.a(app.A
						.a("02:" + button1action));
		}
	}
	
	// Checked on the possibly rewritten action; a match records the current time through app.b and
	// under the key timeStartDriver.
	if (button1action.contains("prinyat") ||
			button1action.contains("beru predv") ||
			button1action.contains("dau=")) {
		
		long ordTime = System
				.currentTimeMillis();
		
		app.b.a(ordTime);
		app.d("timeStartDriver", String.valueOf(ordTime));
	}
} catch (Exception e1) {
	e1.printStackTrace();
}
// notify requires holding app.N's monitor, hence the synchronized block; b is cleared and the
// thread is both interrupted and woken.
if (app.N != null)
	synchronized (app.N) {
		app.N.b = "";
		app.N.interrupt();
		app.N.notify();
	}
app.cC = false;
finish();
}

/**
* Stops the countdown, resets its counters and closes the activity.
*/
public final void stopCountdown() {
// countdownTask is null only if setup failed before it was created, and then the timer is left
// alone here.
if (countdownTask != null) {
	countdownTask.cancel();
	timer.cancel();
}
elapsedSeconds = 0;
soundsPlayed = 0;
playSoundCount = 0;
ticksSincePlay = 0;
ViewOrderActivity.this.finish();
}

@Override
public void onResume() {
super.onResume();
paused = false;
}

public boolean paused = false;

/**
* Handles one second of the countdown.
*/
public final void onCountdownTick() {
// A timeLeft of -1 makes secondsLeft -1 on the first tick, so nothing runs and this method never
// stops the countdown; any other value reaching 0 or below calls stopCountdown.
int secondsLeft = timeLeft - elapsedSeconds;
if (secondsLeft > 0) {
	// The zoom runnable is posted to app.Q only while paused is true; errors go to app.a.
	if (paused)
		try {
			app.Q.post(new ZoomToFitItemsRunnable(this, secondsLeft));
		} catch (Exception e) {
			app.a(e);
		}
	if (app.i != null) {
		app.i.z.post(new CountdownTickRunnable(this, secondsLeft));
	}
	elapsedSeconds++;
	// A sound plays while fewer than playSoundCount have played and either none has yet
	// (ticksSincePlay 0) or more than four ticks passed; because the counter is set to 1 and then
	// incremented to 2, plays land on ticks 1, 5, 9 and so on.
	if ((soundsPlayed < playSoundCount)
				&& (ticksSincePlay > 4 || ticksSincePlay == 0)) {
			soundsPlayed++;
			app.b(app.cy);
			ticksSincePlay = 1;
	}
	ticksSincePlay++;
} else if (secondsLeft != -1) {
	stopCountdown();
}
}

@Override
public void onPause() {
super.onPause();
// Marks the screen as paused for onCountdownTick; onResume clears it again.
paused = true;
}

@Override
public void onDestroy() {
super.onDestroy();
paused = false;
// Stops the countdown when the activity is destroyed, cancelling the timer if the task was
// created.
stopCountdown();
}

}
