/*
 * Shows a map with a legend of driver statuses and buttons for zoom, centering, theme and map
 * type, plus a refresh task that runs on a timer while the activity is in the foreground. onCreate
 * wires the buttons and fills the legend. onResume centers the map and starts a Timer that runs a
 * ContextHolder every ten seconds, and onPause cancels both. createMarkerBitmap draws
 * capsule-shaped labels and keeps them in bitmapCache, keyed by color and text. The activity
 * lifecycle callbacks are passed on to the DriverMapView, and the map type picked in the context
 * menu is saved under the "mapType_driver" setting.
 */
package telsanix.activity.leftmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;

import unnamed.ContextHolder;
import unnamed.EdgeToEdgeActivity;
import unnamed.MapButtonClickListener;
import unnamed.MapLayerProvider;
import unnamed.NoOpClickListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.map.DriverMapView;

public class MapWithDrivers extends EdgeToEdgeActivity {
	/**
	 * Cleared in onDestroy only while it still refers to this activity.
	 */
	public static MapWithDrivers instance = null;
	public DriverMapView mapView;
	public final Handler handler = new Handler();
	/**
	 * timer and refreshTask are created together in onResume and cancelled together in onPause;
	 * both are null until the first resume.
	 */
	public Timer timer;
	public ContextHolder refreshTask;
	public OsmandApplication app;
	/**
	 * Zoom level used in onResume, whether or not a last location is known.
	 */
	public final int zoom = 16;

	public JSONArray driversJson;

	public final ArrayList markers = new ArrayList<>();
	/**
	 * Keyed by the color and label string built in createMarkerBitmap; this class only adds
	 * entries and never removes them.
	 */
	public final HashMap<String, Bitmap> bitmapCache = new HashMap<>();

	@Override
	public void attachBaseContext(Context newBase) {
		OsmandApplication app = (OsmandApplication) newBase.getApplicationContext();
		Context localeContext = app.wrapContext(newBase);
		super.attachBaseContext(localeContext);
	}
	public void backOnClick(View view) {
		super.onBackPressed();

	}

	/**
	 * Hides the order description block and shows the expand arrow.
	 *
	 * @param view the view representing the hide action, typically an arrow or button
	 */
	public void arrowOnClickHide(View view) {
		LinearLayout orderDescriptionBlock = findViewById(R.id.info_order_description_layout);
		orderDescriptionBlock.setVisibility(View.GONE);
		((RelativeLayout) findViewById(R.id.arrowLayoutShow)).setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the order description block again and hides the expand arrow.
	 *
	 * @param view the view that was clicked to trigger the method
	 */
	public void arrowOnClickShow(View view) {
		LinearLayout orderDescriptionBlock = findViewById(R.id.info_order_description_layout);
		orderDescriptionBlock.setVisibility(View.VISIBLE);
		((RelativeLayout) findViewById(R.id.arrowLayoutShow)).setVisibility(View.GONE);
	}

	/** Добавляет один пункт легенды (цветной кружок + текст) в переданный LinearLayout. */
	public void addLegendItem(LinearLayout parent, int color, int textResId) {
		android.content.res.Resources res = getResources();
		// Each item is a TextView with a round colored dot as its left drawable: a 12 dp circle
		// with a 1.5 dp white stroke and 5 dp of padding before the 13 sp text.
		float density = res.getDisplayMetrics().density;
		int dotDp = 12;
		int paddingDp = 5;

		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(color);
		dot.setStroke((int)(1.5f * density), 0xFFFFFFFF);
		int dotSize = (int)(dotDp * density);
		dot.setSize(dotSize, dotSize);

		TextView tv = new TextView(this);
		tv.setText(textResId);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		tv.setTextColor(res.getColor(R.color.home_text_primary));
		tv.setCompoundDrawablesWithIntrinsicBounds(dot, null, null, null);
		tv.setCompoundDrawablePadding((int)(paddingDp * density));
		tv.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Items after the first get a left margin equal to the dot size, so at density 2.0 each
		// item starts 24 pixels after the previous one.
		if (parent.getChildCount() > 0) {
			lp.leftMargin = dotSize;
		}
		parent.addView(tv, lp);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title window feature has to be requested before any content view is set, so it
		// comes before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_map_activity2);

		instance = this;

		app = (OsmandApplication) getApplication();

		String back = getResources().getString(R.string.map_s_voditelem);
		TextView headerTextView = findViewById(R.id.headerTextView);
		headerTextView.setText(back);

		mapView = findViewById(R.id.mapview);
		// The bundle is null on a first launch and holds what onSaveInstanceState stored on a
		// re-creation.
		mapView.restoreState(savedInstanceState);

		mapView.setMapType(app.mapTypeProvider.getMapType());
		// The map type is set from the provider first, then the application's map settings are
		// applied on top of it.
		app.applyMapSettings(mapView, this);

		View plus = findViewById(R.id.ic_plus);
		View minus = findViewById(R.id.ic_minus);
		// The zoom buttons are wired only when both exist in the layout.
		if (plus != null && minus != null) {
			plus.setVisibility(View.VISIBLE);
			minus.setVisibility(View.VISIBLE);
			plus.setOnClickListener(new MapButtonClickListener(this, 0));
			minus.setOnClickListener(new MapButtonClickListener(this, 1));
		}

		ImageButton center = findViewById(R.id.ic_center_map);

		ImageButton mapmode = findViewById(R.id.ic_menu_mapmode);

		center.setVisibility(View.VISIBLE);
		mapmode.setVisibility(View.VISIBLE);
		View theme = findViewById(R.id.ic_map_theme);
		if (theme != null) {
			theme.setOnClickListener(new MapButtonClickListener(this, 2));
		}
		center.setOnClickListener(new MapButtonClickListener(this, 3));
		// A long press on the map-mode button opens the map list built in onCreateContextMenu,
		// while a plain click goes to a NoOpClickListener.
		mapmode.setOnCreateContextMenuListener(this);
		registerForContextMenu(mapmode);

		mapmode.setOnClickListener(new NoOpClickListener(1));

		mapView.setLocationEngine(new MapLayerProvider(app));

		// Populate driver status legend
		LinearLayout legend = findViewById(R.id.drivers_legend);
		// Without a legend container onCreate ends here; every earlier step, including setting the
		// location engine, has already run.
		if (legend == null) return;
		legend.removeAllViews();
		// Four status entries, each with a fixed dot color, are added in this order.
		addLegendItem(legend, 0xFF2E9E44, R.string.drivers_map_free);
		addLegendItem(legend, 0xFF1E88E5, R.string.drivers_map_with_order);
		addLegendItem(legend, 0xFFE53935, R.string.drivers_map_busy);
		addLegendItem(legend, 0xFF8E24AA, R.string.drivers_map_birga);
		legend.setVisibility(View.VISIBLE);
	}


	/** Builds (and caches) a capsule-shaped marker bitmap with the given fill color and label. */
	public Bitmap createMarkerBitmap(int fillColor, String name) {
		// Joins the color and the label, so color 5 with name "12" gives "5|12"; the same pair
		// always returns the same Bitmap object.
		String key = fillColor + "|" + name;
		Bitmap cached = bitmapCache.get(key);
		if (cached != null) return cached;

		android.content.res.Resources res = getResources();
		float d = res.getDisplayMetrics().density;

		float h = 30f * d;
		float textPad = 14f * d;
		float shadow = 3f * d;
		float gap = 2.5f * d;

		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(0xFFFFFFFF);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextSize(13 * d);
		textPaint.setTextAlign(Paint.Align.CENTER);

		// The width is never below the height, so an empty or short label gives a round shape. At
		// density 1.0, h is 30 and a label measuring 40 gives a width of 54 (40 plus 14 padding).
		float textW = name.isEmpty() ? h : Math.max(h, textPaint.measureText(name) + textPad);
		float capsuleW = textW;
		float capsuleH = h;

		// The bitmap adds the shadow margin on each side, so a 54 by 30 capsule with a 3-pixel
		// shadow becomes 60 by 36.
		int bmpW = (int) Math.ceil(capsuleW + 2 * shadow);
		int bmpH = (int) Math.ceil(capsuleH + 2 * shadow);

		Bitmap bmp = Bitmap.createBitmap(bmpW, bmpH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);

		RectF rect = new RectF(shadow, shadow, shadow + capsuleW, shadow + capsuleH);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFFFFFFFF);
		// The white capsule is drawn with a soft shadow, which is then cleared so the colored fill
		// drawn with the same paint has none.
		paint.setShadowLayer(shadow * 0.8f, 0, shadow * 0.4f, 0x66000000);
		canvas.drawRoundRect(rect, capsuleH / 2, capsuleH / 2, paint);
		paint.clearShadowLayer();

		// Colored fill on top of white capsule
		RectF fillRect = new RectF(rect);
		// Insetting by 2.5 dp leaves a white ring around the fill, and a radius of half the height
		// keeps both ends round.
		fillRect.inset(gap, gap);
		paint.setColor(fillColor);
		canvas.drawRoundRect(fillRect, fillRect.height() / 2, fillRect.height() / 2, paint);

		// An empty label gets a white dot of 4 dp radius in the center instead of text.
		if (name.isEmpty()) {
			paint.setColor(0xFFFFFFFF);
			canvas.drawCircle(rect.centerX(), rect.centerY(), 4 * d, paint);
		} else {
			float tx = rect.centerX();
			// Ascent is negative, so subtracting half of ascent plus descent moves the baseline
			// down until the text sits centered vertically.
			float ty = rect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2f;
			canvas.drawText(name, tx, ty, textPaint);
		}

		bitmapCache.put(key, bmp);
		return bmp;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(app.getLocalizedString(R.string.selecting_map));

		// Menu item ids are the indexes into the provider's map list.
		String[] entries = app.mapTypeProvider.getMapList();
		for (int i = 0; i < entries.length; i++) {
			menu.add(0, i, 0, entries[i]);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The id is used as an index into the list fetched again here, so this relies on that list
		// matching the one the menu was built from.
		String[] entries = app.mapTypeProvider.getMapList();
		// The chosen name is stored under mapType_driver, and the map type is then read back from
		// the provider and applied together with the map settings.
		app.putSetting("mapType_driver", entries[itemId]);
		mapView.setMapType(app.mapTypeProvider.getMapType());
		app.applyMapSettings(mapView, this);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every options item is consumed without any action.
		return true;
	}

	@Override
	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		// The map view is reset before the superclass teardown runs.
		mapView.reset();
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// The refresh task and its timer are cancelled together; the guard covers a pause that
		// comes before any resume has created them.
		if(refreshTask!=null) {
			refreshTask.cancel();
			timer.cancel();
		}
		app.getClass();
	}

	private static final int refreshTimeoutSeconds = 10;

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		app.applyMapSettings(mapView, this);
		Location location1=app.getLastLocation();
		// With a known last location the map centers on it at zoom 16; otherwise only the zoom is
		// set.
		if(location1!=null) {
			OsmandApplication.centerMap(location1.getLatitude(), location1.getLongitude(), 0, mapView, zoom);
		}
		else {
			mapView.setZoom(zoom);
		}

		// A fresh Timer is created on each resume because a cancelled java.util.Timer cannot
		// schedule again. The task runs at once and then every 10,000 ms.
		timer = new Timer();
		refreshTask = new ContextHolder(2,this);
		timer.schedule(refreshTask, 0, refreshTimeoutSeconds * 1000);

		app.getClass();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the map state into the bundle that restoreState reads back in onCreate.
		mapView.saveState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		mapView.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		mapView.onStop();
	}
}
