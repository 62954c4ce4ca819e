/*
 * Shows a Yandex map centered on the last known location and overlays markers for the vehicles
 * listed by the server. While the screen is resumed, a timer runs BortRefreshTask at once and then
 * every 10 seconds. fetchBorts makes a blocking HTTP request, stores the reply in the volatile
 * bortEntries and posts OverlayUpdateTask to the handler. updateOverlay turns bortEntries into
 * markers and repaints the map. The chosen layer is kept in the maptype setting and can be changed
 * from the options menu.
 */
package telsanix.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.OverlayManager;
import ru.yandex.yandexmapkit.map.MapLayer;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

import unnamed.BortRefreshTask;
import unnamed.OverlayUpdateTask;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * Карты с информацией о заказе 
 */
public class MapInfoOrderActivity extends Activity {

	Timer refreshTimer;
	TimerTask refreshTask;

	OsmandApplication app;
	public static MapInfoOrderActivity mapInfoInstance;

	MapView mapView;
	MapController mapController;
	OverlayManager overlayManager;
	Overlay overlay;

	ArrayList overlayItems = new ArrayList();

	/**
	 * Volatile because it is written by the fetching code and read when the overlay is rebuilt,
	 * possibly on different threads. It stays null until the first successful fetch.
	 */
	public volatile String[] bortEntries;
	private boolean firstLoad = true;

	private String mapType;

	public Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_map_activity);
		mapInfoInstance = this;

		mapView = (MapView) findViewById(R.id.map);

		mapView.showBuiltInScreenButtons(true);
		app = (OsmandApplication) this.getApplication();

		mapController = mapView.getMapController();

		overlayManager = mapController.getOverlayManager();
		// The zoom is fixed at 15 on startup. The map is centered only when a last location
		// exists.
		mapController.setZoomCurrent(15);

		Location loc = app.getLastLocation();

		if (loc != null) {
			GeoPoint gp = new GeoPoint(loc.getLatitude(), loc.getLongitude());
			mapController.setPositionNoAnimationTo(gp);
		}

		mapView.getMapController().showJamsButton(false);
		mapView.getMapController().showScaleView(false);

		mapType = app.getSetting("maptype");
		String satellite = app.getLocalizedString(R.string.satellite);
		String people = app.getLocalizedString(R.string.people);

		// The setting stores the localized layer name, so it is compared with the localized
		// satellite and people strings.
		if (mapType.equals(satellite)) {
			MapLayer mapLayer = mapController.getMapLayerByLayerRequestName("sat");
			mapController.setCurrentMapLayer(mapLayer);
		} else if (mapType.equals(people)) {
			MapLayer mapLayer = mapController.getMapLayerByLayerRequestName("pmap");
			mapController.setCurrentMapLayer(mapLayer);
		} else {
			// Any other value falls back to the scheme layer and writes that name back, so later
			// runs read a known value.
			mapType = app.getLocalizedString(R.string.scheme);
			app.putSetting("maptype", mapType);
			MapLayer mapLayer = mapController.getMapLayerByLayerRequestName("map");
			mapController.setCurrentMapLayer(mapLayer);
		}

		overlay = new Overlay(mapController);

	}

	public void onBackPressed() {
		try {
			if (app.mainActivity != null && app.mainActivity.tabHost != null)
				app.mainActivity.tabHost.setCurrentTab(0);
		} catch (Exception e) {
			app.logException(e);
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		final SubMenu item = menu.addSubMenu(app.getLocalizedString(R.string.select_the_type_of_map));

		// Item ids 1 to 3 match the cases in onOptionsItemSelected and index mapTypeNames, which
		// therefore needs at least three entries.
		item.add(1, 1, 0, app.mapTypeNames()[0]);
		item.add(2, 2, 0, app.mapTypeNames()[1]);
		item.add(3, 3, 0, app.mapTypeNames()[2]);

		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		// Each case switches the layer and saves its name. For onCreate to restore the same layer
		// later, mapTypeNames must equal the localized scheme, satellite and people strings.
		switch (item.getItemId()) {
		case 1:
			MapLayer mapLayer = mapController.getMapLayerByLayerRequestName("map");
			mapController.setCurrentMapLayer(mapLayer);
			mapType = app.mapTypeNames()[0];
			app.putSetting("maptype", mapType);
			break;

		case 2:
			mapLayer = mapController.getMapLayerByLayerRequestName("sat");
			mapController.setCurrentMapLayer(mapLayer);
			mapType = app.mapTypeNames()[1];
			app.putSetting("maptype", mapType);
			break;

		case 3:
			mapLayer = mapController.getMapLayerByLayerRequestName("pmap");
			mapController.setCurrentMapLayer(mapLayer);
			mapType = app.mapTypeNames()[2];
			app.putSetting("maptype", mapType);
			break;

		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	public final void fetchBorts() {
		try {
            // An empty server host skips the request and leaves bortEntries as it was.
            if (!app.getServerHost().equals("")) {
                String res = OsmandApplication.httpGet("http://" + app.getServerHost()
                        + "/driverService/getBort.php");
                // These three replies yield an empty array, so the posted update empties the
                // overlay. Any other reply is a '#'-separated list of entries.
                if (res.equals("connectionerror") || res.equals("error")
                        || res.equals("norecord")) {
                    bortEntries = new String[] {};

                } else {
                    // Example: the reply "a#b" becomes the two entries a and b.
                    bortEntries = res.split("#");
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Posts whenever any list exists, including the previous list if this request threw.
		// Before any successful fetch, nothing is posted.
		if (bortEntries != null) {
			handler.post(new OverlayUpdateTask(this));
		}
	}

	public final void updateOverlay() {
		try {
			overlayItems.clear();
			// Read once into a local variable, so a concurrent replacement of bortEntries can't
			// mix two lists within one pass.
			String[] entries = bortEntries;

			for (int i = 0; i < entries.length; i++) {
				// Entry format is "(lon,lat)", optionally followed by ";t". Example:
				// "(37.6,55.7);t" gives lon 37.6, lat 55.7 and the r icon, while "(37.6,55.7)"
				// gives the g icon.
				String[] subParts = entries[i].split(";");
				String locData = subParts[0];

				if (locData.trim().length() > 0) {
					locData = locData.replace("(", "").replace(")", "");
					String[] parts = locData.split(",");

					// Entries without exactly two coordinates are skipped. An unparsable number
					// throws, and the catch below abandons the whole update, leaving the previous
					// markers on screen.
					if (parts.length == 2) {
						double lat = Double.parseDouble(parts[1]);
						double lon = Double.parseDouble(parts[0]);

						GeoPoint gp = new GeoPoint(lat, lon);

						Drawable d;

						if (subParts.length == 2 && subParts[1].equals("t")) {
							d = getResources().getDrawable(R.drawable.r);

						} else {
							d = getResources().getDrawable(R.drawable.g);
						}

                        // Converts 32 dp to pixels for the vertical marker offset; at density 2.0
                        // this gives 64.
                        float scale = getResources().getDisplayMetrics().density;

                        OverlayItem item = new OverlayItem(gp, d);

                        item.setOffsetY((int) (scale * 32));
                        item.setOffsetX((int) (scale * 0));

                        overlayItems.add(item);
					}
				}
			}

			if (overlay != null) {
				// Markers are replaced, not merged, so an empty entries array clears the map.
				overlay.clearOverlayItems();

				for (int i = 0; i < overlayItems.size(); i++) {

					OverlayItem o = (OverlayItem) overlayItems.get(i);
					overlay.addOverlayItem(o);
				}
				// The overlay is handed to the manager again on every update.
				overlayManager.addOverlay(overlay);

				if (firstLoad) {
					firstLoad = false;
				}
			} else {
				overlay = new Overlay(mapController);

				for (int i = 0; i < overlayItems.size(); i++) {
					OverlayItem o = (OverlayItem) overlayItems.get(i);
					overlay.addOverlayItem(o);
				}
				overlayManager.addOverlay(overlay);

			}

			// Forces the map to redraw with the new markers.
			mapView.getMapController().notifyRepaint();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onResume() {
		super.onResume();

		Location loc = app.getLastLocation();

		if (loc != null) {
			GeoPoint gp = new GeoPoint(loc.getLatitude(), loc.getLongitude());
			mapController.setPositionNoAnimationTo(gp);
		}
		// A fresh timer is made on each resume because a cancelled Timer can't be scheduled again.
		// The first run is immediate, then every 10000 ms.
		refreshTimer = new Timer();
		refreshTask = new BortRefreshTask(this);
		refreshTimer.schedule(refreshTask, 0, 10000);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops refreshing while the screen is hidden by cancelling both the task and its timer
		// thread.
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTimer.cancel();
		}
	}

}
