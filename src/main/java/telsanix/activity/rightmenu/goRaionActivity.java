/*
 * Lets the driver pick a favourite district as a circle on a map and report its center to the
 * server. drawRadiusArea replaces both circles, switches to the status panel and draws two circles
 * at the same center. The outer one's radius comes from the "radius" intent extra, defaulting to
 * 1000, and the inner one has radius 50. The center is kept in the favorite_district setting as
 * "longitude,latitude", redrawn in onCreate, sent by buttonOkOnClick and deleted by
 * buttonCancelOnClick. A context menu on the map-mode button switches the map type, and the map
 * view receives each lifecycle callback.
 */
package telsanix.activity.rightmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.maplibre.android.geometry.LatLng;

import androidx.core.content.ContextCompat;
import unnamed.DispatchListener;
import unnamed.EdgeToEdgeActivity;
import unnamed.MapPolygon;
import unnamed.RaionButtonListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.map.DriverMapView;

public class goRaionActivity extends EdgeToEdgeActivity {
    public OsmandApplication app;
    public DriverMapView mapView;
    /**
     * Zoom used when the map is first shown and whenever it is centered on the driver.
     */
    public final int zoom = 14;
    /**
     * Small circle marking the chosen center. It is removed and recreated together with
     * radiusArea.
     */
    public MapPolygon borderArea;
    /**
     * Outer circle. buttonOkOnClick checks that it exists, and its center is what gets saved and
     * sent.
     */
    public MapPolygon radiusArea;

    public LinearLayout statusLayout;
    public LinearLayout textLayout;
    public ImageButton centerButton;
    public ImageButton mapModeButton;
    public ImageButton zoomInButton;
    public ImageButton zoomOutButton;

    public goRaionActivity() {
        new Handler();
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        OsmandApplication osmandApplication = (OsmandApplication) newBase.getApplicationContext();
        Context newContextForLocale = osmandApplication.wrapContext(newBase);
        super.attachBaseContext(newContextForLocale);
    }

    public final void drawRadiusArea(LatLng center) {
        try {
            // Both old circles are removed first, so repeated calls leave only one pair on the
            // map.
            mapView.removePolygon(radiusArea);
            radiusArea = null;
            mapView.removePolygon(borderArea);
            borderArea = null;
            String radius = getIntent().getStringExtra("radius");
            double rad = 1000;
            // An absent or empty extra keeps 1000; for example, "1500" gives 1500. A non-numeric
            // extra throws, and the empty catch then leaves no circle at all, because both fields
            // were already nulled.
            if (radius != null && !radius.equals("")) {
                rad = Double.valueOf(radius);
            }
            // Both outlines come from DriverMapView.createCirclePoints around the same center. The
            // outer stroke width is 4 and the inner is 2.
            radiusArea = new MapPolygon(DriverMapView.createCirclePoints(center, rad),
                    ContextCompat.getColor(this, R.color.color_gray_light),
                    ContextCompat.getColor(this, R.color.telsanix_logo_color), 4);
            borderArea = new MapPolygon(DriverMapView.createCirclePoints(center, 50),
                    ContextCompat.getColor(this, R.color.color_black_light),
                    Color.GRAY, 2);

            mapView.addPolygon(radiusArea);
            mapView.addPolygon(borderArea);

            textLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    public void buttonCancelOnClick(View view ) {
        try {
            // Offline, nothing changes except the error message. When connected, the server is
            // told to delete the area, the setting is emptied and both circles are removed.
            if (app.isConnected()) {
                textLayout.setVisibility(View.VISIBLE);
                statusLayout.setVisibility(View.GONE);
                app.sendCommand("05;delete_favorite_area");
                app.putSetting("favorite_district","");
                mapView.removePolygon(radiusArea);
                mapView.removePolygon(borderArea);
                radiusArea = null;
                borderArea = null;
            } else {
                String err = app.getLocalizedString(R.string.error);
                String err2 = app.getLocalizedString(R.string.first_establish_a_connection_with_the_server);
                app.showMessage(goRaionActivity.this, err, err2);
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    public void buttonOkOnClick(View view ) {
        try {
            if (app.isConnected()) {
                if(radiusArea != null) {
                    JSONArray geom = new JSONArray();
                    // Writes an empty JSON array to the go-home setting, which goHomeActivity
                    // treats as no saved outline.
                    app.putSetting("go_home_pol",geom.toString());
                    LatLng area = radiusArea.getCenter();
                    // Longitude comes first; for example, a center at latitude 59.9 and longitude
                    // 30.3 is stored and sent as "30.3,59.9".
                    String favorite_district = area.getLongitude() + "," + area.getLatitude();
                    app.putSetting("favorite_district",favorite_district);
                    app.sendCommand("05;favorite_area="+favorite_district);
                    Intent returnIntent = new Intent();
                    // The caller's "id_bonus" and "command" extras are returned unchanged with
                    // RESULT_OK, as null when they are absent.
                    String id_bonus = getIntent().getStringExtra("id_bonus");
                    String command = getIntent().getStringExtra("command");
                    returnIntent.putExtra("id_bonus", id_bonus);
                    returnIntent.putExtra("command", command);
                    setResult(Activity.RESULT_OK,returnIntent);
                    finish();
                } else {
                    String err = app.getLocalizedString(R.string.error);
                    String err2 = app.getLocalizedString(R.string.go_raion);
                    app.showMessage(goRaionActivity.this, err, err2);
                }
            } else {
                String err = app.getLocalizedString(R.string.error);
                String err2 = app.getLocalizedString(R.string.first_establish_a_connection_with_the_server);
                app.showMessage(goRaionActivity.this, err, err2);
            }
        } catch (Exception e) {
            app.logException(e);
        }

    }
    public void backOnClick(View view ) {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // REMOVE TITLE
        super.onCreate(savedInstanceState);

        setContentView(R.layout.go_raion_activity);
        app = (OsmandApplication) getApplication();
        // Looked up outside the try, so the panel fields are set even if the map setup below
        // fails.
        textLayout = findViewById(R.id.textLayout);
        statusLayout = findViewById(R.id.statusLayout);

        try {
            // A builder with no detections yields an empty policy, which replaces any VM policy
            // set earlier in the process.
            StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
            StrictMode.setVmPolicy(policy);

            TextView modelTV = (TextView) findViewById(R.id.headerTextView);
            modelTV.setText(R.string.favorite_district);

            mapView = findViewById(R.id.mapview);
            mapView.restoreState(savedInstanceState);
            mapView.setMapType(app.mapTypeProvider.getMapType());
            app.applyMapSettings(mapView,this);
            mapView.setOnMapTap(new DispatchListener(26,this));
            // Initial zoom, which the fitToPoints or centerMap call below may change.
            mapView.setZoom(zoom);

            String raion_cont = app.getSetting("favorite_district");
            // The saved value is split on the comma that buttonOkOnClick writes: the first part is
            // longitude and the second latitude. A value without a comma throws, and through the
            // empty catch it ends setup silently.
            if(!raion_cont.equals("") && !raion_cont.equals("null")) {
                String[] coords = raion_cont.split(",");
                drawRadiusArea(new LatLng( Double.parseDouble(coords[1]), Double.parseDouble(coords[0])));
                // Checked because drawRadiusArea swallows its errors and may leave radiusArea
                // null.
                if(radiusArea != null) {
                    mapView.fitToPoints(radiusArea.points, 40);
                }
            } else {
                // With no saved district, the map centers on the driver's last fix if there is
                // one.
                Location loc = app.getLastLocation();
                if (loc != null)
                    app.centerMap(loc.getLatitude(), loc.getLongitude(), 0, mapView, zoom);
            }

            centerButton = (ImageButton) findViewById(R.id.ic_center_map);
            mapModeButton = (ImageButton) findViewById(R.id.ic_menu_mapmode);
            zoomOutButton = (ImageButton) findViewById(R.id.ic_minus);
            zoomInButton = (ImageButton) findViewById(R.id.ic_plus);
            zoomInButton.setVisibility(View.VISIBLE);
            zoomOutButton.setVisibility(View.VISIBLE);
            centerButton.setVisibility(View.VISIBLE);
            mapModeButton.setVisibility(View.VISIBLE);
            View btn = findViewById(R.id.ic_map_theme);
            if (btn != null) {
                btn.setOnClickListener(new RaionButtonListener(this, 0));
            }
            zoomInButton.setOnClickListener(new RaionButtonListener(this, 1));
            zoomOutButton.setOnClickListener(new RaionButtonListener(this, 2));
            centerButton.setOnClickListener(new RaionButtonListener(this, 3));
            // A long press on the map-mode button opens the map-type menu built by
            // onCreateContextMenu; a short press goes to its click listener.
            mapModeButton.setOnCreateContextMenuListener(this);
            registerForContextMenu(mapModeButton);
            mapModeButton.setOnClickListener(new RaionButtonListener(this, 4));
        } catch (Exception ignored) {

        }

    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }


    @Override
    public final void onResume() {
        super.onResume();
        mapView.onResume();
        // Every resume recenters on the last location when one exists, which moves the view away
        // from the circle fitted in onCreate.
        Location loc = app.getLastLocation();
        if(loc != null)
            app.centerMap(loc.getLatitude(),loc.getLongitude(),0,mapView,zoom);
    }

    @Override
    public final void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public final void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.saveState(outState);
    }

    @Override
    public final void onDestroy() {
        mapView.reset();
        super.onDestroy();
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Menu item ids are positions in getMapList, with group and order ZERO_.
        // onContextItemSelected indexes the same list by that id, so the list must stay the same
        // while the menu is open.
        menu.setHeaderTitle(app.getLocalizedString(R.string.selecting_map));
        String[] map_modes_arr;
        map_modes_arr = app.mapTypeProvider.getMapList();
        for(int i=0;i<map_modes_arr.length;i++)
            menu.add(ZERO_,i,ZERO_,map_modes_arr[i]);
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();
        String[] map_modes_arr;
        map_modes_arr = app.mapTypeProvider.getMapList();
        // The chosen name is saved as the driver's map type, then read back through
        // mapTypeProvider and applied to the map.
        app.putSetting("mapType_driver", map_modes_arr[id]);
        mapView.setMapType(app.mapTypeProvider.getMapType());
        app.applyMapSettings(mapView,this);
        return true; // true = окончание выбора пункта меню, false = продолжение
    }

    /**
     * Group id and order shared by every map-type menu item.
     */
    public static final int ZERO_ = 0;

    public void onClickFindMe(View v) {
        // Recenters on the last location at this screen's zoom of 14. Without a fix it does
        // nothing.
        Location loc = app.getLastLocation();
        if(loc != null) {
            double f = loc.getLatitude();
            double s = loc.getLongitude();
            app.centerMap(f,s,0,mapView,zoom);
        }
    }
    public void onClickButtonZoomIn(View v) {
        // Stops the map view's location updates. No zoom level is changed here.
        mapView.stopLocationUpdates();
    }

    public void onClickButtonZoomOut(View v) {
        // Restarts the map view's location updates. No zoom level is changed here.
        mapView.startLocationUpdates();
    }

}
