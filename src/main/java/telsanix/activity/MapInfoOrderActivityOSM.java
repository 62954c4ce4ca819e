/*
 * Shows an osmdroid map with three overlay layers: two marker overlays built from pointList and
 * markerList, with a device-location overlay on top. onCreate builds the map and overlays once.
 * onResume and onPause work as a pair to start and stop location tracking and a repeating
 * CountdownTask on a fresh Timer. A long press on the map-mode button opens a context menu of tile
 * sources; the chosen name is stored as a setting and the tile source is then applied again. Two
 * arrow handlers swap an order description panel with a small layout used to bring it back.
 */
package telsanix.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.config.IConfigurationProvider;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.CustomZoomButtonsDisplay;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedOverlayWithFocus;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

import unnamed.CountdownTask;
import unnamed.MapButtonListener;
import unnamed.MarkerGestureListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class MapInfoOrderActivityOSM extends Activity {

    public MapView mapView;
    public CountdownTask refreshTask;
    public Timer refreshTimer;
    public JSONArray orderJson;

    public final Handler handler = new Handler();
    public OsmandApplication osmandApp;
    public MyLocationNewOverlay locationOverlay;
    public final ArrayList markerList = new ArrayList();
    public final ArrayList pointList = new ArrayList();
    /**
     * Zoom applied on every resume, so any zoom the user set is reset each time the activity
     * returns to the front.
     */
    public final int zoomLevel = 15;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView, because Android only accepts window features before the
        // content is set.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.car_map_activity2);
        ImageButton recButton;
        ImageButton stopRecButton;
        osmandApp = (OsmandApplication) getApplication();
        IConfigurationProvider settings = Configuration.getInstance();
        // osmdroid sends this value as the HTTP User-Agent when it fetches tiles.
        settings.setUserAgentValue("telsanix.driver");
        String string = getResources().getString(R.string.map_s_voditelem);
        ((TextView) findViewById(R.id.headerTextView)).setText(string);

        mapView = (MapView) findViewById(R.id.mapview);
        mapView.setUseDataConnection(true);
        mapView.setMultiTouchControls(true);
        mapView.setTilesScaledToDpi(true);
        // The tile source comes from the application's map type provider; onContextItemSelected
        // makes the same call after a new map type is stored.
        mapView.setTileSource(osmandApp.mapTypeProvider.getTileSource());

        CustomZoomButtonsController zoomController = mapView.getZoomController();
        zoomController.setVisibility(CustomZoomButtonsController.Visibility.ALWAYS);
        // Zoom buttons stay visible at all times and sit at the top right.
        mapView.getZoomController().getDisplay().setPositions(false, CustomZoomButtonsDisplay.HorizontalPosition.RIGHT, CustomZoomButtonsDisplay.VerticalPosition.TOP);
        mapView.getZoomController().getDisplay().setAdditionalPixelMargins(0.0f, 0.0f, -5.0f, -5.0f);

        recButton = (ImageButton) findViewById(R.id.ic_center_map);
        stopRecButton = (ImageButton) findViewById(R.id.ic_menu_mapmode);

        recButton.setVisibility(View.VISIBLE);
        stopRecButton.setVisibility(View.VISIBLE);

        // Both buttons use MapButtonListener, told apart by the second argument: 0 here and 1 for
        // the map-mode button.
        recButton.setOnClickListener(new MapButtonListener(this, 0));

        stopRecButton.setOnCreateContextMenuListener(this);
        // Once registered, a long press opens the tile-source list built in onCreateContextMenu.
        registerForContextMenu(stopRecButton);
        stopRecButton.setOnClickListener(new MapButtonListener(this, 1));

        ItemizedOverlayWithFocus locationOverlay = new ItemizedOverlayWithFocus(this.getApplicationContext(), pointList, new MarkerGestureListener(this));
        // Overlays draw in list order, so the points layer is at the bottom, the markers are above
        // it, and the location arrow added at index 2 is on top. Both lists are still empty at
        // this point.
        mapView.getOverlays().add(0, locationOverlay);
        ItemizedOverlayWithFocus locationOverlay2 = new ItemizedOverlayWithFocus(this.getApplicationContext(), markerList, new MarkerGestureListener(this));
        mapView.getOverlays().add(1, locationOverlay2);
        GpsMyLocationProvider locationSource = new GpsMyLocationProvider(osmandApp);
        this.locationOverlay = new MyLocationNewOverlay(locationSource, mapView);
        // The navigation arrow serves as both the position icon and the direction arrow
        Bitmap navigationBitmap = ((BitmapDrawable) mapView.getContext().getResources().getDrawable(R.drawable.twotone_navigation_black_48)).getBitmap();
        // Anchored at the bitmap centre, so the arrow rotates around its middle.
        this.locationOverlay.setDirectionArrow(navigationBitmap, navigationBitmap);
        mapView.getOverlays().add(2, this.locationOverlay);
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        contextMenu.setHeaderTitle(osmandApp.getLocalizedString(R.string.selecting_map));
        // Each menu item id is the index of its name in getMapList. onContextItemSelected uses
        // that id to look the name up again, so the list must keep the same order between the two
        // calls.
        String[] mapTypeNames = osmandApp.mapTypeProvider.getMapList();
        for (int i = 0; i < mapTypeNames.length; i++)
            contextMenu.add(0, i, 0, mapTypeNames[i]);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Location updates start here and stop in onPause.
        locationOverlay.enableMyLocation();
        IMapController iMapController = mapView.getController();
        int i = zoomLevel;
        iMapController.setZoom(i);
        // Without a last known fix the map keeps its previous centre, and only the zoom is reset.
        Location location = osmandApp.getLastLocation();
        if (location != null) {
            iMapController.setCenter(new GeoPoint(location.getLatitude(), location.getLongitude()));
        }
        // A new Timer and a new task are made on each resume because a cancelled java.util.Timer
        // or TimerTask cannot be scheduled again. The task runs at once and then every 10000 ms on
        // the Timer's own background thread, not on the UI thread.
        refreshTimer = new Timer();
        refreshTask = new CountdownTask(this, 6);
        refreshTimer.schedule(refreshTask, 0, 10000);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The null check covers a pause that comes before any resume; onResume always sets both
        // objects together.
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTimer.cancel();
        }
        // Pairs with enableMyLocation in onResume so location updates stop while paused.
        locationOverlay.disableMyLocation();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        return true;
    }

    @Override
    public final boolean onContextItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The chosen name is stored under mapType_driver before the provider is asked for a tile
        // source again; postInvalidate then requests a redraw with the new tiles.
        osmandApp.putSetting("mapType_driver", osmandApp.mapTypeProvider.getMapList()[itemId]);
        this.mapView.setTileSource(osmandApp.mapTypeProvider.getTileSource());
        this.mapView.postInvalidate();
        return true;
    }

    @Override
    public void attachBaseContext(Context base) {
        // Requires the application object to be an OsmandApplication; otherwise the cast throws
        // before the activity gets its base context.
        super.attachBaseContext(((OsmandApplication) base.getApplicationContext()).wrapContext(base));
    }

    /**
     * Takes a View so it can be bound as a layout onClick handler; it has the same effect as the
     * back key.
     */
    public void backOnClick(View v) {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void arrowOnClickHide(View v) {
        // Hides the description panel and shows the small layout used to reopen it.
        // arrowOnClickShow does the reverse, so exactly one of the two is visible after either
        // call.
        LinearLayout arrowLayoutHide = (LinearLayout) findViewById(R.id.info_order_description_layout);
        arrowLayoutHide.setVisibility(View.GONE);
        RelativeLayout arrowLayoutShow = (RelativeLayout) findViewById(R.id.arrowLayoutShow);
        arrowLayoutShow.setVisibility(View.VISIBLE);
    }

    public void arrowOnClickShow(View v) {
        LinearLayout arrowLayoutHide = (LinearLayout) findViewById(R.id.info_order_description_layout);
        arrowLayoutHide.setVisibility(View.VISIBLE);
        RelativeLayout arrowLayoutShow = (RelativeLayout) findViewById(R.id.arrowLayoutShow);
        arrowLayoutShow.setVisibility(View.GONE);
    }
}
