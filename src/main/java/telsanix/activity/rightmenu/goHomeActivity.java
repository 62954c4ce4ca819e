/*
 * Lets the driver outline a go-home area as a polygon on a map and report it to the server. The
 * vertices live in points, and drawPolygon renders them, creating the MapPolygon on first use and
 * updating it afterwards. Editing mode is switched by startEditing and exitEditMode, which also
 * swap the text and status panels. The area is saved in the go_home_pol setting as a JSON array of
 * {f1: longitude, f2: latitude} objects, reloaded in onCreate and sent by buttonOkOnClick;
 * declining sends a separate command and clears it. The map view receives each lifecycle callback.
 */
package telsanix.activity.rightmenu;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.maplibre.android.geometry.LatLng;

import unnamed.EdgeToEdgeActivity;
import unnamed.GoHomeMapListener;
import unnamed.MapPolygon;
import unnamed.ViewClickHandler;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.map.DriverMapView;

public class goHomeActivity extends EdgeToEdgeActivity
{
    public OsmandApplication app;
    public DriverMapView mapView;
    public boolean editing;
    public LinearLayout statusLayout;
    public LinearLayout textLayout;
    public ImageButton editButton;
    public MapPolygon polygon;
    /**
     * Vertices in drawing order. exitEditMode replaces this list object instead of clearing it.
     */
    public ArrayList<LatLng> points = new ArrayList<>();
    /**
     * Zoom level used whenever the map is centered on the driver's last location.
     */
    public final int zoom = 16;

    public goHomeActivity() {
        new Handler();
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Uses the application's wrapped context as the base, so resources resolve through it. The
        // cast assumes an OsmandApplication.
        OsmandApplication osmandApplication = (OsmandApplication) newBase.getApplicationContext();
        Context newContextForLocale = osmandApplication.wrapContext(newBase);
        super.attachBaseContext(newContextForLocale);
    }

    public void onClickClear(View v) {
        try {
            declineGoHome();
        } catch (Exception unsupported) {
            app.logException(unsupported);
        }
    }

    public void onClickEdit(View v) {
        try {
            // When already editing, the current outline and the saved go_home_pol value are
            // discarded first. startEditing then runs in both cases, so pressing the button while
            // editing restarts the outline from nothing.
            if(editing) {
                exitEditMode();
            }
            startEditing();
        } catch (Exception unsupported) {
            app.logException(unsupported);
        }
    }

    public final void exitEditMode() {
        editing = false;
        // Clears both the on-screen polygon and the persisted value, so a later onCreate shows the
        // text panel instead of reloading an outline.
        mapView.setOnDraw(null);
        points = new ArrayList<LatLng>();
        mapView.removePolygon(polygon);
        polygon = null;
        editButton.setSelected(false);
        app.putSetting("go_home_pol","");
        textLayout.setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.GONE);
    }

    public final void declineGoHome() {
        try {
            // Only when connected is the refusal sent and the local outline cleared. Offline, the
            // error is shown and both the outline and the setting are kept.
            if (app.isConnected()) {
                app.sendCommand("05;nehochu_domoi");
                app.putSetting("go_home_pol","");
                exitEditMode();
            } else {
                String err = app.getLocalizedString(R.string.error);
                String err2 = app.getLocalizedString(R.string.first_establish_a_connection_with_the_server);
                app.showMessage(goHomeActivity.this, err, err2);
            }
        } catch (Exception unsupported) {
            app.logException(unsupported);
        }
    }

    public final void startEditing() {
        try {
            editing = true;
            // editing is already true before this line, so if installing the listener or changing
            // the views throws, the exception is logged and the flag stays set.
            mapView.setOnDraw(new GoHomeMapListener(this, 0));
                editButton.setSelected(true);
                textLayout.setVisibility(View.GONE);
                statusLayout.setVisibility(View.VISIBLE);
        } catch (Exception unsupported) {
            app.logException(unsupported);
        }

    }

    public final void drawPolygon() {
        try {
            // The first call builds the polygon with the polygon_fon fill, a green outline and
            // width 2, and adds it to the map. Later calls hand it the current points list and ask
            // the map to update it. Exceptions are dropped without logging.
            if(polygon == null) {
                polygon = new MapPolygon(points,
                        getResources().getColor(R.color.polygon_fon),
                        Color.GREEN, 2.0f);
                mapView.addPolygon(polygon);
            } else {
                polygon.points = points;
                mapView.updatePolygon(polygon);
            }
        } catch (Exception ignored) {

        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // REMOVE TITLE
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_home_activity);
        app = (OsmandApplication) getApplication();
        // Any exception here, such as malformed JSON in the setting, ends setup silently with no
        // log entry.
        try {
            // A builder with no detections yields an empty policy, which replaces any VM policy
            // set earlier in the process.
            StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
            StrictMode.setVmPolicy(policy);
            textLayout = findViewById(R.id.textLayout);
            statusLayout = findViewById(R.id.statusLayout);
            editButton = (ImageButton) findViewById(R.id.imageButton6);
            mapView = findViewById(R.id.mapview);
            mapView.restoreState(savedInstanceState);
            mapView.setMapType(app.mapTypeProvider.getMapType());
            app.applyMapSettings(mapView,this);
            mapView.setOnMapTap(new GoHomeMapListener(this, 1));
            mapView.setOnMapLongTap(new GoHomeMapListener(this, 2));

            // An empty string, "null" and "[]" all mean no saved outline, and the text panel is
            // shown.
            String domoi_pol_cont = app.getSetting("go_home_pol");
            if(domoi_pol_cont.equals("") || domoi_pol_cont.equals("null") || domoi_pol_cont.equals("[]")) {
                textLayout.setVisibility(View.VISIBLE);
                statusLayout.setVisibility(View.GONE);
            }
            else {
                // The stored f1 is longitude and f2 is latitude, while LatLng takes latitude
                // first; for example, {"f1":30.3,"f2":59.9} becomes LatLng(59.9, 30.3). A saved
                // outline reopens in editing mode, and the map fits to it with padding 60.
                JSONArray jArray = new JSONArray(domoi_pol_cont);
                points.clear();
                for(int i=0;i<jArray.length();i++) {
                    double f1  = jArray.getJSONObject(i).getDouble("f1");
                    double f2  = jArray.getJSONObject(i).getDouble("f2");
                    points.add(new LatLng( f2, f1));
                }
                startEditing();
                drawPolygon();
                mapView.fitToPoints(points, 60);
            }
            View btn = findViewById(R.id.ic_map_theme);
            if (btn != null) {
                btn.setOnClickListener(new ViewClickHandler(11,this));
            }
        } catch (Exception e1) {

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
        // Runs after onCreate on every resume. When a last location exists, the map is recentered
        // on the driver at zoom 16, moving away from the view fitted to a reloaded outline.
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


public void buttonCancelOnClick(View view ) {
    declineGoHome();

}
/**
 * Requires a connection and a drawn polygon; otherwise an error says which is missing. For
 * example, points at (59.9, 30.3) and (59.8, 30.4) are stored as
 * [{"f1":30.3,"f2":59.9},{"f1":30.4,"f2":59.8}] and sent as
 * "05;hochu_domoi_pol=((30.3,59.9),(30.4,59.8))".
 */
public void buttonOkOnClick(View view ) {
    try {
        if (app.isConnected()) {
            if(polygon != null) {
                String items = "";
                int count = points.size();
                JSONArray pols = new JSONArray();
                for(int i = 0;i<count;i++) {
                    JSONObject object2 = new JSONObject();
                    LatLng point = points.get(i);
                    double f1 = point.getLongitude();
                    double f2 = point.getLatitude();
                    object2.put("f1", f1);
                    object2.put("f2", f2);
                    pols.put(object2);
                    // The last pair gets no trailing comma, so the list closes without an empty
                    // entry.
                    if(i == count -1)items += ("(" + f1 + "," + f2 + ")");
                    else items += ("(" + f1 + "," + f2 + "),");
                }
                // The setting is written before the command is sent. The screen closes only on
                // this path; a thrown exception is logged and keeps it open.
                app.putSetting("go_home_pol",pols.toString());
                app.sendCommand("05;hochu_domoi_pol=("+items + ")");
                finish();

            } else {
                String err = app.getLocalizedString(R.string.error);
                String err2 = app.getLocalizedString(R.string.go_point);
                app.showMessage(goHomeActivity.this, err, err2);
            }
        } else {
            String err = app.getLocalizedString(R.string.error);
            String err2 = app.getLocalizedString(R.string.first_establish_a_connection_with_the_server);
            app.showMessage(goHomeActivity.this, err, err2);
        }
    } catch (Exception e) {
        app.logException(e);
    }

}
public void backOnClick(View view ) {
    super.onBackPressed();
}

    public void onClickFindMe(View v) {
        // Does nothing until a location fix exists. With one, the map is centered at zoom 16.
        Location loc = app.getLastLocation();
        if(loc != null) {
            double f = loc.getLatitude();
            double s = loc.getLongitude();
            app.centerMap(f,s,0,mapView,zoom);
            LatLng point = new LatLng(f,s);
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
