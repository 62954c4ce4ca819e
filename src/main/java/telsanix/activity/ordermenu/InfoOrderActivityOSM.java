/*
 * Shows one order's details over a map. onCreate parses the "info_order_json" extra and fills the
 * views for addresses, options, bonus balance, price and distance. It then centres the map on the
 * last known location, draws the route points through drawMarkers and draws the route line. The
 * activity registers itself in the application, so updateCarPosition can move the car marker while
 * it is open. Each lifecycle callback is forwarded to mapView. The finishing flag is true while
 * paused, destroyed or leaving, and false after creation or resume. The arrow toggles the footer
 * through hideFooter and showFooter.
 */
package telsanix.activity.ordermenu;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.maplibre.android.geometry.LatLng;

import unnamed.RouteLine;
import unnamed.MapMarker;
import unnamed.MarkerIcons;
import unnamed.ScrollLayoutSizeListener;
import unnamed.DispatchingRunnable;
import unnamed.EdgeToEdgeActivity;
import unnamed.TouchObserver;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.map.DriverMapView;

public class InfoOrderActivityOSM extends EdgeToEdgeActivity
{
	public static final int defaultValue = 0;

	public InfoOrderActivityOSM()
	{
		new Handler();
	}

	/**
	 * Removes the previous point markers before adding new ones. The car marker is replaced only
	 * when x is non-zero. The first point gets the pickup icon, the last gets the finish icon and
	 * the rest get waypoint icons; with a single point, only the pickup icon is used. The icon key
	 * includes the upper-case map type. Exceptions are swallowed, which can leave the markers
	 * drawn only partly.
	 */
	public final void drawMarkers(double x, double y, ArrayList<LatLng> points, boolean isDelivery)
	{

		try
		{
			mapView.removeMarkers(markers);
			markers.clear();
			if (x != 0.0)
			{
				mapView.removeMarker(carMarker);
				carMarker = mapView.createMarker(new LatLng(x, y), isDelivery ? telsanix.driver.R.drawable.curier : telsanix.driver.R.drawable.car);
			}

			String mapType = app.mapTypeProvider.getMapType().toUpperCase();

			for (int i = 0; i < points.size(); i++)
			{
				MapMarker marker;
				if (i == 0)
				{
					marker = new MapMarker(points.get(i), isDelivery ? telsanix.driver.R.drawable.delivery_box : telsanix.driver.R.drawable.pass);
				} else if (i == points.size() - 1)
				{
					marker = new MapMarker(points.get(i), DriverMapView.drawableToBitmap(MarkerIcons.finishIcon(this, mapType)), "finish-" + mapType);
				} else
				{
					marker = new MapMarker(points.get(i), DriverMapView.drawableToBitmap(MarkerIcons.waypointIcon(this, mapType)), "waypoint-" + mapType);
				}
				mapView.addMarker(marker);
				markers.add(marker);
			}
		}
		catch (Exception ignored)
		{
		}
	}
	/**
	 * Creates the car marker on the first call, always with the car drawable even for delivery
	 * orders; later calls only move it.
	 */
	public final void updateCarPosition(double x, double y)
	{

		try
		{
			if (mapView == null) return;
			if (carMarker == null)
			{
				carMarker = mapView.createMarker(new LatLng(x, y), R.drawable.car);
			}
			else
			{
				carMarker.position = new LatLng(x, y);
				mapView.updateMarker(carMarker);
			}
		}
		catch (Exception ex)
		{
			app.logException(ex);
		}
	}
	public boolean footerShown = true;// Признак того, что отображено меню
	public boolean finishing = false;
	public OsmandApplication app;
	public DriverMapView mapView;
	public MapMarker carMarker;

	public final ArrayList<MapMarker> markers = new ArrayList<>();

	public RouteLine routeOverlay;
	public DispatchingRunnable resumeRunnable;

	public ScrollView scrollLayout;

	/**
	 * An empty value or the text "null" is dropped; otherwise ", " is appended, so "Main" becomes
	 * "Main, ".
	 */
	public static String appendComma(String str)
	{
		if (!str.equals("") && !str.equals("null"))
		{
			return str + ", ";
		}
		return "";
	}

	/**
	 * True when the user hid the footer with the arrow.
	 */
	public boolean arrowPressed = false;
	public void arrowOnClick(View v)
	{
		if (footerShown)
		{
			arrowPressed = true;
			hideFooter();
		}
		else
		{
			arrowPressed = false;
			showFooter();
		}
	}
	@Override
	public void attachBaseContext(Context newBase)
	{
		OsmandApplication app = (OsmandApplication) newBase.getApplicationContext();
		super.attachBaseContext(app.wrapContext(newBase));
	}

	public final void showFooter()
	{
		RelativeLayout layoutFooter = findViewById(telsanix.driver.R.id.relLayoutFooter);
		ScrollView scrollLayout1 = findViewById(telsanix.driver.R.id.ScrolLayout);
		RelativeLayout relLayoutArrow = findViewById(R.id.arrowLayout);

		this.footerShown = true;
		relLayoutArrow.setVisibility(View.GONE);

		layoutFooter.setVisibility(View.VISIBLE);
		if (scrollLayout1 != null)
		{
			scrollLayout1.setVisibility(View.VISIBLE);
		}
	}

	public void backOnClick(View v)
	{
		super.onBackPressed();
		finishing = true;
		finish();
	}

	public final void hideFooter()
	{
		RelativeLayout layoutFooter = findViewById(R.id.relLayoutFooter);
		ScrollView scrollLayout1 = findViewById(telsanix.driver.R.id.ScrolLayout);
		RelativeLayout relLayoutArrow = findViewById(R.id.arrowLayout);

		// The arrow layout is visible exactly when the footer is hidden; the scroll layout may be
		// absent from the layout.
		relLayoutArrow.setVisibility(View.VISIBLE);

		if (scrollLayout1 != null)
		{
			scrollLayout1.setVisibility(View.GONE);
		}
		layoutFooter.setVisibility(View.GONE);

		this.footerShown = false;
	}

	/**
	 * Joins nine fields, each followed by ", ", so a city "X" and a street "Y" with all other
	 * fields empty give "X, Y, ". If any key is missing, the error is logged and "" is returned.
	 */
	public final String formatAddress(JSONArray addrs, int index)
	{
		try
		{
			JSONObject address = addrs.getJSONObject(index);

			String place_city = address.getString("city");
			String place_street = address.getString("street");
			String place_house = address.getString("number");
			String entrance = address.getString("entrance");
			String org_city = address.getString("org_city");
			String org_name = address.getString("org_name");
			String org_street = address.getString("org_street");
			String org_number = address.getString("org_number");
			String comment2 = address.getString("all_name");
			return appendComma(place_city) +
					appendComma(place_street) +
					appendComma(place_house) +
					appendComma(entrance) +
					appendComma(org_city) +
					appendComma(org_name) +
					appendComma(org_street) +
					appendComma(org_number) +
					appendComma(comment2);
		}
		catch (Exception ex)
		{
			app.logException(ex);
		}
		return "";
	}


	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finishing = true;
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(1);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_order_activity_osm_scrool);
		this.app = (OsmandApplication) getApplication();
		app.currentActivity = this;
		app.infoOrderActivity = this; // the GPS listener moves the car on it (AdditionService)
		Timer timer2 = new Timer();

		try
		{
			/* Полуение данных об заказе */
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
			Intent intent = getIntent();
			final String jsonOrder = intent.getStringExtra("info_order_json");
			DisplayMetrics dMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
			int flHeight = dMetrics.heightPixels;
			int flWidth = dMetrics.widthPixels;
			scrollLayout = findViewById(telsanix.driver.R.id.ScrolLayout);
			ImageView footerButton = findViewById(telsanix.driver.R.id.imageButton1);
			footerButton.setVisibility(View.VISIBLE);
			// The listener receives the full screen width and height in pixels.
			ViewTreeObserver.OnGlobalLayoutListener sizeListener = new ScrollLayoutSizeListener(this, flWidth, flHeight);
			ViewTreeObserver vto = scrollLayout.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(sizeListener);
			mapView = findViewById(R.id.mapview);

			Bundle bundle = savedInstanceState;

			// savedInstanceState is null on first creation.
			mapView.restoreState(bundle);

			JSONObject jOrder = new JSONObject(jsonOrder);
			jOrder.toString();

			String tariff = OsmandApplication.getJsonString("tariff", jOrder);

			String orderLength = OsmandApplication.getJsonString("order_length", jOrder);
			if (app.getBoolSetting("hide_s_point_and_price"))
			{
				// Forcing "0.0 " makes the distance check below hide the distance view.
				orderLength = "0.0 ";
			}

			String addresses = OsmandApplication.getJsonString("addresses", jOrder);
			String options = OsmandApplication.getJsonString("options", jOrder);


			boolean delivery_order = OsmandApplication.getJsonString("delivery_order", jOrder).equals("t");


			JSONArray addressMass = new JSONArray(addresses);
			ArrayList<LatLng> pointsToBeDisplayed = new ArrayList<>();
			// Marks the first address; each later address up to the ninth takes the next character
			// after it.
			char index = (char) 10122;
			String orderNumber = Character.toString(index) + " " + formatAddress(addressMass, 0);

			// coord_y is used as latitude and coord_x as longitude. The first point is always
			// added, while later points are skipped when either coordinate is zero.
			double x2 = addressMass.getJSONObject(0).getDouble("coord_x");
			double y2 = addressMass.getJSONObject(0).getDouble("coord_y");
			pointsToBeDisplayed.add(new LatLng(y2, x2));

			// The stored preference is a string with a default of "20"; a non-numeric value throws
			// and is caught by the outer catch, which skips the rest of the setup.
			Integer fontSize =
			Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this)
							.getString(getString(telsanix.driver.R.string.pref_fontOrderDialog),
									"20"));
			TextView client1 = findViewById(telsanix.driver.R.id.tochka1);
			client1.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			client1.setText(orderNumber);
			TextView client2 = findViewById(telsanix.driver.R.id.tochka2);
			String clientAddress = "";
			for (int j = 1; j < addressMass.length(); j++)
			{
				String x;
				if (j < 10)
				{
					index++;
					x = Character.toString(index);
				}
				else
				{
					// From the eleventh address on, the label is the number in brackets, for
					// example j = 10 gives "(11)".
					x = "(" + (j + 1) + ")";
				}

				String address = formatAddress(addressMass, j);
				// Falls back to the "comment" field. A row that is still empty is left out of the
				// text, but its coordinates are still used.
				if (address.equals(""))
				{
					address = addressMass.getJSONObject(j).getString("comment");
				}

				if (!address.equals(""))
				{
					clientAddress += x + " " + address;
					clientAddress += "\n";
				}

				double x1 = addressMass.getJSONObject(j).getDouble("coord_x");
				double y1 = addressMass.getJSONObject(j).getDouble("coord_y");
				if ((x1 != 0.0D) && (y1 != 0.0D))
				{
					pointsToBeDisplayed.add(new LatLng(y1, x1));
				}
			}

			if (!clientAddress.equals(""))
			{
				client2.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
				client2.setText(clientAddress.trim());
				client2.setVisibility(View.VISIBLE);
			}

			if (!options.equals(""))
			{
				// Quotes and brackets are removed and the rest is split on commas, so ["A","B"]
				// becomes two checked lines; any comma inside an option splits it as well.
				options = options.replaceAll("\"", "").replace("[", "").replace("]", "");
				String[] mass = options.split(",");
				String option = "";
				for (int j = 0; j < mass.length; j++)
				{
					if (!mass[j].trim().equals(""))
					{
						option = option + "✅" + mass[j].trim() + "\n";
					}
				}
				TextView descriptionView = findViewById(telsanix.driver.R.id.info_order_description);
				descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
				descriptionView.setVisibility(View.VISIBLE);
				descriptionView.setText(option);
			}
			String bonus_balance = OsmandApplication.getJsonString("balance", jOrder);
			if (!bonus_balance.equals(""))
			{

				TextView bonus_info = findViewById(telsanix.driver.R.id.bonus_info);
				bonus_info.setVisibility(View.VISIBLE);
				String bonusMessage = app.getLocalizedString(R.string.bonus_balance_client);
				bonus_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
				bonus_info.setText("\uD83C\uDF81" + bonusMessage + bonus_balance);
			}


			TextView clientPayment = (TextView) findViewById(telsanix.driver.R.id.price);
			clientPayment.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);


			// The price currency symbol depends on the service id.
			if (app.serviceId.equals("1165"))
			{
				clientPayment.setText("₼ " + tariff);
			}
			else
			{
				clientPayment.setText("₽ " + tariff);
			}
			clientPayment.setSelected(true);

			TextView distance = (TextView) findViewById(telsanix.driver.R.id.distance);
			// INVISIBLE hides the distance view but keeps its space in the layout.
			if (orderLength.startsWith("0.0"))
			{
				distance.setVisibility(View.INVISIBLE);
			}
			else
			{
				distance.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
				distance
					.setText("\uD83D\uDCCF" + app.getLocalizedString(R.string.length_order) + " " + orderLength);
			}
			TextView headerView = findViewById(telsanix.driver.R.id.headerTextView);
			this.mapView.setMapType(this.app.mapTypeProvider.getMapType());
			app.applyMapSettings(mapView, this);
			Location clLoc = app.getLastLocation();
			if (clLoc != null)
			{
				OsmandApplication.centerMap(clLoc.getLatitude(), clLoc.getLongitude(), 0, mapView, 14);
			}
			// Without a known location, passing zero makes drawMarkers skip the car marker.
			if (clLoc != null)
			{
				drawMarkers(clLoc.getLatitude(), clLoc.getLongitude(), pointsToBeDisplayed, delivery_order);
			}
			else
			{
				drawMarkers(0, 0, pointsToBeDisplayed, delivery_order);
			}
			String orderRoute = OsmandApplication.getJsonString("points", jOrder);
			try
			{
				// resumeRunnable is set only if the route draws, so onResume, which also runs
				// right after creation, posts it only in that case.
				mapView.removePolyline(routeOverlay);
				routeOverlay = app.mapTypeProvider.drawOsmBugRoute(orderRoute, mapView);
				resumeRunnable = new DispatchingRunnable(23, this);
			}
			catch (Exception ex2)
			{
			}
			finishing = false;

			mapView.setTouchObserver(new TouchObserver(1, this));
		}
		catch (Exception ex)
		{
			app.logException(ex);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		SubMenu sb = menu.addSubMenu(app.getLocalizedString(R.string.selecting_map));
		// Item ids 111, 222 and 333 map to the first three entries of the map list.
		sb.add(0, 111, 0, app.mapTypeProvider.getMapList()[0]);
		sb.add(0, 222, 0, app.mapTypeProvider.getMapList()[1]);
		sb.add(0, 333, 0, app.mapTypeProvider.getMapList()[2]);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The chosen map of the submenu becomes the driver's map type.
		int id = item.getItemId();
		if (id != 111 && id != 222 && id != 333)
			return super.onOptionsItemSelected(item);
		// id / 111 - 1 turns 111, 222 and 333 into the indexes 0, 1 and 2.
		app.putSetting("mapType_driver", app.mapTypeProvider.getMapList()[id / 111 - 1]);
		this.mapView.setMapType(this.app.mapTypeProvider.getMapType());
		app.applyMapSettings(mapView, this);
		return true;
	}
	public void onDestroy()
	{
		// The reference is cleared only if no newer instance has replaced it.
		if (app.infoOrderActivity == this) app.infoOrderActivity = null;
		this.mapView.reset();
		super.onDestroy();
		finishing = true;
	}
	public void onLowMemory()
	{
		super.onLowMemory();
		this.mapView.onLowMemory();
	}

	public void onPause()
	{
		super.onPause();
		this.mapView.onPause();
		finishing = true;
	}

	public void onResume()
	{
		super.onResume();
		this.mapView.onResume();
		if ((this.mapView != null) && (resumeRunnable != null))
		{
			// Runs the runnable 100 ms after resume.
			this.mapView.postDelayed(resumeRunnable, 100L);
		}
		finishing = false;
	}

	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		this.mapView.saveState(outState);
	}

	public void onStart()
	{
		super.onStart();
		this.mapView.onStart();
	}

	public void onStop()
	{
		super.onStop();
		this.mapView.onStop();
	}
}
