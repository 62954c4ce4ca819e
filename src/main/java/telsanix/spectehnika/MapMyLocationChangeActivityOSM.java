/*
 * Lets the user pick a trip endpoint on a map and then confirm or edit its address text. The
 * endpoint is chosen by the "hu" extra, "1" or "2". onCreate centers the map on the last known
 * location. If there is none, it starts a LocationRequestThread through sendDataToServer.
 * showPoint keeps a single marker and starts a GeoLookupThread with the point's coordinates and
 * the direction. buttonReadyOnClick reads the stored "tochka"+direction JSON and either just
 * closes or rewrites that setting with the edited text. A Timer started in onResume and cancelled
 * in onPause runs a ContextHolder every ten seconds.
 */
package telsanix.spectehnika;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Timer;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.maplibre.android.geometry.LatLng;

import unnamed.TaskRunnable2;
import unnamed.MapMarker;
import unnamed.EdgeToEdgeActivity;
import unnamed.LocationRequestThread;
import unnamed.GeoLookupThread;
import unnamed.ContextHolder;
import unnamed.MarkerClickListener;

import telsanix.activity.leftmenu.HistoryActivity;
import telsanix.activity.ordermenu.AdressActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.map.DriverMapView;

public class MapMyLocationChangeActivityOSM extends EdgeToEdgeActivity {
   /**
    * Static handle to the live activity, set in onCreate and cleared in onDestroy only while it
    * still points here. sendPoint hands it to the lookup thread.
    */
   public static MapMyLocationChangeActivityOSM instance;
   public DriverMapView osm;
   public Timer timer;
   public OsmandApplication app;
   public ContextHolder timerTask;
   public JSONArray bortArray;
   /**
    * Zoom used both for the first view and for recentering in onClickFindMe.
    */
   public final int zoomLevel = 18;
   public final ArrayList<MapMarker> pointList = new ArrayList();
   public AlertDialog ld;
   public final Handler handler = new Handler();
   /**
    * Value of the "hu" extra. It picks the marker colour ("1" red, otherwise green) and the header
    * ("2" for kuda, otherwise otkuda), and it completes the settings key "tochka"+direction.
    */
   public String direction;
   public Button buttonCancel;
   public EditText searchEditText;
   /**
    * The one marker on the map; placeMarker removes it before drawing its replacement.
    */
   public MapMarker marker;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      int type = this.zoomLevel;
      super.onCreate(savedInstanceState);

      try {
         this.setContentView(R.layout.otkuda_activity3);
         instance = this;
         this.app = (OsmandApplication)this.getApplication();
         this.osm = (DriverMapView)this.findViewById(R.id.mapview);
         // Brings back the map state written by onSaveInstanceState when the activity is
         // recreated.
         this.osm.restoreState(savedInstanceState);
         this.osm.setMapType(this.app.mapTypeProvider.getMapType());
         this.app.applyMapSettings(this.osm, this);
         // getExtras() is used directly, so the activity must be started with a "hu" extra.
         // Without extras the exception lands in the catch below and the rest of the setup is
         // skipped.
         this.direction = this.getIntent().getExtras().getString("hu");
         this.osm.setZoom((double)type);
         Location fix = null;
         // The last location is read only when the coarse-location permission is held. Otherwise
         // fix stays null and the silent server request below is used instead.
         if (this.app.hasPermission(this, "android.permission.ACCESS_COARSE_LOCATION")) {
            fix = this.app.getLastLocation();
         }

         if (fix != null) {
            OsmandApplication.centerMap(fix.getLatitude(), fix.getLongitude(), 0.0D, this.osm, (double)type);
         } else {
            this.sendDataToServer(false);
         }

         this.searchEditText = (EditText)this.findViewById(R.id.searchTextView);
         this.buttonCancel = (Button)this.findViewById(R.id.buttonMakeOrder);
         this.buttonCancel.setEnabled(false);
         this.osm.setOnMapTap(new MarkerClickListener(this));
         TextView headerTextView = (TextView)this.findViewById(R.id.headerTextView);
         if (this.direction.equals("2")) {
            headerTextView.setText(this.getResources().getString(R.string.kuda));
         } else {
            headerTextView.setText(this.getResources().getString(R.string.otkuda));
         }
      } catch (Exception ex) {
         this.app.logException(ex);
      }

   }

   public void layerOnClick(View v) {
      String[] items = this.app.mapTypeProvider.getMapList();

      try {
         // Posts a TaskRunnable2 with code 10 and the map type names to the UI handler.
         this.handler.post(new TaskRunnable2(10, this, items, false));
      } catch (Exception ex) {
         this.app.logException(ex);
      }

   }

   public void historyOnClick(View v) {
      try {
         Intent intent = new Intent(this, HistoryActivity.class);
         this.startActivity(intent);
      } catch (Exception ex) {
         this.app.logException(ex);
      }

      // finish runs even when starting the history screen failed, because it sits outside the try.
      this.finish();
   }

   public void editOnClick(View v) {
      try {
         Intent intent = new Intent(this, AdressActivity.class);
         intent.putExtra("hu", this.direction);
         this.startActivity(intent);
      } catch (Exception ex) {
         this.app.logException(ex);
      }

   }

   public void buttonReadyOnClick(View v) {
      // Rebuilds the stored address the way it is shown: city, street and dom are each URL-decoded
      // and joined with ", " only between non-empty parts. For example, city "A", street "" and
      // dom "5" give "A, 5".
      JSONObject tochka = this.app.getJsonSetting("tochka" + this.direction);

      try {
         String city = URLDecoder.decode(OsmandApplication.getJsonString("city", tochka));
         if (city.equals("")) {
            city = "";
         }

         String street = URLDecoder.decode(OsmandApplication.getJsonString("street", tochka));
         if (!street.equals("")) {
            if (!city.equals("")) {
               city = city + ", " + street;
            } else {
               city = city + street;
            }
         }

         String dom = URLDecoder.decode(OsmandApplication.getJsonString("dom", tochka));
         if (!dom.equals("")) {
            if (!city.equals("")) {
               city = city + ", " + dom;
            } else {
               city = city + dom;
            }
         }

         String adress = this.searchEditText.getText().toString();
         // If the text is unchanged, the stored point stays as it is and the screen just closes.
         if (adress.equals(city)) {
            this.finish();
         } else {
            String textpoint = URLDecoder.decode(OsmandApplication.getJsonString("textpoint", tochka));
            // A point must already be stored, meaning textpoint is non-empty. Otherwise the user
            // is told to tap the map and the screen stays open.
            if (textpoint.equals("")) {
               this.app.showMessage(this, "Внимание", "Укажите точку на карте");
            } else {
               // The new record keeps the old textpoint but puts the whole edited text into
               // "street" and blanks city and dom. The next visit therefore rebuilds exactly that
               // text at the join above.
               tochka = new JSONObject();
               tochka.put("city", "");
               tochka.put("street", adress);
               tochka.put("dom", "");
               tochka.put("textpoint", textpoint);
               this.app.putSetting("tochka" + this.direction, tochka.toString());
               this.finish();
            }
         }
      } catch (Exception ex) {
         ex.getMessage();
      }

   }

   public final void loadBortJson() {
      try {
         String requestResult = this.app.httpGet(this.app.getServerUrl() + "/clientService/getBortJSON.php");
         // The three status strings that httpGet returns for failure or no data give an empty
         // array. A malformed body throws and leaves the previous bortArray in place.
         if (requestResult.equals("connectionerror") || requestResult.equals("error") || requestResult.equals("norecord")) {
            this.bortArray = new JSONArray();
         } else {
            this.bortArray = new JSONArray(requestResult);
         }
      } catch (Exception ex) {
         this.app.logException(ex);
      }

   }

   public void onClickFindMe(View v) {
      try {
         Location myLastLocation = null;
         if (this.app.hasPermission(this, "android.permission.ACCESS_COARSE_LOCATION")) {
            myLastLocation = this.app.getLastLocation();
         }

         if (myLastLocation != null) {
            OsmandApplication.centerMap(myLastLocation.getLatitude(), myLastLocation.getLongitude(), 0.0D, this.osm, (double)this.zoomLevel);
            LatLng point = new LatLng(myLastLocation.getLatitude(), myLastLocation.getLongitude());
            this.showPoint(point);
         } else {
            // With no cached location, the server is asked with showDialog true, unlike the
            // request made from onCreate.
            this.sendDataToServer(true);
         }
      } catch (Exception ex) {
         this.app.logException(ex);
      }

   }

   public final void placeMarker(LatLng point, int res) {
      try {
         // Removing first keeps at most one marker drawn by this method.
         this.osm.removeMarker(this.marker);
         this.marker = this.osm.createMarker(point, res);
      } catch (Exception ex) {
         this.app.logException(ex);
      }

   }

   public final void sendDataToServer(boolean showDialog) {
      // The application's status JSON is sent as a single "json" form field from a background
      // LocationRequestThread. showDialog is passed through to that thread.
      String str = this.app.buildStatusJson(this.app).toString();
      ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList();
      nameValuePairs.add(new BasicNameValuePair("json", str));
      new LocationRequestThread(this, nameValuePairs, showDialog).start();
   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      this.osm.saveState(outState);
   }

   @Override
   public final void onDestroy() {
      this.osm.reset();
      // The check keeps a newer instance's reference if that instance was created before this one
      // is destroyed.
      if (instance == this) {
         instance = null;
      }

      super.onDestroy();
   }

   @Override
   public final void onResume() {
      super.onResume();
      this.osm.onResume();

      try {
         // A fresh Timer is needed on each resume because onPause cancels the previous one, and a
         // cancelled java.util.Timer cannot schedule again. The first run is immediate, then every
         // 10000 ms.
         this.timer = new Timer();
         this.timerTask = new ContextHolder(1, this);
         this.timer.schedule(this.timerTask, 0L, 10000L);
      } catch (Exception ex) {
         this.app.logException(ex);
      }

   }

   @Override
   public final void onPause() {
      super.onPause();
      this.osm.onPause();
      // Cancels both the task and its timer, pairing with the schedule made in onResume.
      if (this.timerTask != null) {
         this.timerTask.cancel();
         this.timer.cancel();
      }

   }

   @Override
   public final void onStart() {
      super.onStart();
      this.osm.onStart();
   }

   @Override
   public final void onStop() {
      super.onStop();
      this.osm.onStop();
   }

   @Override
   public final void onLowMemory() {
      super.onLowMemory();
      this.osm.onLowMemory();
   }

   public void onClickButtonZoomIn(View v) {
      this.osm.setZoom(this.osm.getZoom() + 1);
   }

   public void onClickButtonZoomOut(View v) {
      this.osm.setZoom(this.osm.getZoom() - 1);
   }

   public final void showPoint(LatLng point) {
      try {
         // Drawing the marker and starting the lookup sit in separate try blocks, so the lookup
         // still starts if the marker fails.
         if (this.direction.equals("1")) {
            this.placeMarker(point, R.drawable.marker_red);
         } else {
            this.placeMarker(point, R.drawable.marker_green);
         }
      } catch (Exception ex) {
         this.app.logException(ex);
      }

      try {
         this.sendPoint(point);
      } catch (Exception ex) {
         this.app.logException(ex);
      }

   }

   public final void sendPoint(LatLng point) {
      try {
         double lat = point.getLatitude();
         double lon = point.getLongitude();
         OsmandApplication app = this.app;
         String hu = this.direction;
         // The lookup thread gets the coordinates both as strings and as doubles, the direction as
         // pointId, and the static instance rather than this.
         GeoLookupThread geoLookUp = new GeoLookupThread();
         geoLookUp.app = app;
         geoLookUp.mapActivity = instance;
         geoLookUp.longitude = String.valueOf(lon);
         geoLookUp.latitude = String.valueOf(lat);
         geoLookUp.lon = lon;
         geoLookUp.lat = lat;
         geoLookUp.pointId = hu;
         geoLookUp.start();
      } catch (Exception ex) {
         this.app.logException(ex);
      }

   }

   public void backOnClick(View v) {
      super.onBackPressed();
      this.finish();
   }
}
