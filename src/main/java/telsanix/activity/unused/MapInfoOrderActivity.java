/*
 * Shows a map centred on the device's last known location, with the layer taken from the
 * "mapType_driver" setting and an options submenu that switches among three layers and saves the
 * choice. While the activity is resumed, a timer runs a MapRefreshTask every ten seconds. onPause
 * cancels that timer, and onResume builds a new one. Markers come from the shared overlayItems
 * list: refreshOverlays copies them into one overlay and asks the map to repaint. The static
 * instance field holds the most recently created activity.
 */
package telsanix.activity.unused;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.OverlayManager;
import ru.yandex.yandexmapkit.map.MapLayer;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

import unnamed.MapRefreshTask;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class MapInfoOrderActivity extends Activity {

	public MapView mapView;
	public MapController mapController;
	public OverlayManager overlayManager;
	public OsmandApplication app;
	public Overlay overlay;
	/**
	 * Static reference assigned in onCreate to the most recently created activity.
	 */
	public static MapInfoOrderActivity instance;
	public String mapType;
	public Timer timer;
	public MapRefreshTask refreshTask;
	public JSONArray orderList;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_map_activity);
		instance = this;
		mapView = (MapView) findViewById(R.id.map);
		mapView.showBuiltInScreenButtons(true);
		app = (OsmandApplication) getApplication();
		mapController = mapView.getMapController();
		overlayManager = mapController.getOverlayManager();
		mapController.setZoomCurrent(15.0f);
		Location location = app.getLastLocation();
		// The last location can be null before any fix; the map then keeps its default position.
		if (location != null) {
			GeoPoint gp = new GeoPoint(location.getLatitude(),
					location.getLongitude());
			mapController.setPositionNoAnimationTo(gp);

		}

		this.mapView.getMapController().showJamsButton(false);
		this.mapView.getMapController().showScaleView(false);
		
		mapType = app.getSetting("mapType_driver");
		String satelliteMapType = app
				.getResString(R.string.satellite);
		String peopleMapType = app
				.getResString(R.string.people);
		// The saved value is compared with the localized satellite and people names. Anything
		// else, including a null setting (String.equals returns false for it), falls back to the
		// scheme layer and writes the scheme name back to the setting.
		if (satelliteMapType.equals(mapType)) {
			MapLayer satelliteLayer = mapController
					.getMapLayerByLayerRequestName("sat");
			mapController.setCurrentMapLayer(satelliteLayer);
		} else if (peopleMapType.equals(mapType)) {
			MapLayer schemeLayer = mapController
					.getMapLayerByLayerRequestName("pmap");
			mapController.setCurrentMapLayer(schemeLayer);
		} else {
			mapType = app.getResString(R.string.scheme);
			app.putSetting(
					"mapType_driver", mapType);
			MapLayer satelliteLayer = mapController
					.getMapLayerByLayerRequestName("map");
			mapController.setCurrentMapLayer(satelliteLayer);
		}
		// Created empty here, so refreshOverlays takes its first branch and adds this overlay to
		// the manager on its first call.
		this.overlay = new Overlay(mapController);
	}

	@Override
	public final void attachBaseContext(Context newBase) {
		OsmandApplication app = (OsmandApplication) newBase
				.getApplicationContext();
		super.attachBaseContext(app.wrapContext(newBase));
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {

		Menu selectMapType = menu.addSubMenu(app.getResString(
				R.string.select_the_type_of_map));
		// Item ids 1, 2 and 3 are the cases handled in onOptionsItemSelected, and each uses the
		// same mapTypeNames index that is saved when it is picked.
		selectMapType.add(1, 1, 0, this.app.mapTypeNames[0]);
		selectMapType.add(2, 2, 0, this.app.mapTypeNames[1]);
		selectMapType.add(3, 3, 0, this.app.mapTypeNames[2]);

		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case 1:// scheme

			MapLayer schemeLayer = mapController
					.getMapLayerByLayerRequestName("map");
			mapController.setCurrentMapLayer(schemeLayer);
			// Updates mapType and the saved setting in one step, so onCreate restores this layer
			// next time if the name matches one of the strings it compares against.
			this.app.putSetting(
					"mapType_driver", mapType = this.app.mapTypeNames[0]);
			return true;
		case 2:// satellite

			MapLayer satelliteLayer = mapController
					.getMapLayerByLayerRequestName("sat");
			mapController.setCurrentMapLayer(satelliteLayer);
			this.app.putSetting(
					"mapType_driver", mapType = this.app.mapTypeNames[1]);
			return true;
		case 3:// people
			MapLayer peopleLayer = mapController
					.getMapLayerByLayerRequestName("pmap");
			mapController.setCurrentMapLayer(peopleLayer);
			this.app.putSetting(
					"mapType_driver", mapType = this.app.mapTypeNames[2]);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public final Handler handler = new Handler();
	/**
	 * Ensures the overlay is added to the manager only once; later refreshes just replace its
	 * items.
	 */
	public boolean firstDraw = true;
	/**
	 * Raw list that refreshOverlays casts element by element to OverlayItem, so any other element
	 * type throws ClassCastException there.
	 */
	public final ArrayList overlayItems = new ArrayList();

	public final void refreshOverlays() {
		if (overlay != null) {
			overlay.clearOverlayItems();
			for (int j = 0; j < overlayItems.size(); j++) {
				overlay.addOverlayItem((OverlayItem) overlayItems.get(j));
			}
			if (firstDraw) {
				overlayManager.addOverlay(overlay);
				firstDraw = false;
			}
		} else {
			overlay = new Overlay(mapController);
			for (int j = 0; j < overlayItems.size(); j++) {
				overlay.addOverlayItem((OverlayItem) overlayItems.get(j));
			}
			overlayManager.addOverlay(overlay);
		}
		// Without this repaint request, the changed items may not appear until the map redraws for
		// another reason.
		mapView.getMapController().notifyRepaint();
	}

	/**
	 * The empty body consumes Back, so the key does not finish this activity.
	 */
	@Override
	public final void onBackPressed() {

	}

	@Override
	public final void onPause() {
		super.onPause();
		// timer and refreshTask are created together in onResume, so a non-null task means a timer
		// exists. A cancelled java.util.Timer cannot be reused, which is why onResume makes a new
		// one.
		if (refreshTask != null) {
			refreshTask.cancel();
			timer.cancel();
		}

	}

	@Override
	public final void onResume() {
		super.onResume();
		Location location = app.getLastLocation();
		if (location != null) {
			mapController.setPositionNoAnimationTo(new GeoPoint(location
					.getLatitude(), location.getLongitude()));

		}

		timer = new Timer();
		refreshTask = new MapRefreshTask(this,2);
		// The first run starts immediately, then repeats every 1000 * 10 = 10,000 ms.
		timer.schedule(refreshTask, 0, 1000 * 10);
	}

}
