/*
 * Shows one order passed as JSON in the "info_order_json" extra. The addresses, options, bonus
 * balance, price and length appear in text views sized from a preference, next to an osmdroid map
 * with the driver's marker, the order points and the route line. onCreate registers the activity
 * as app.infoOrderActivity so the application can move the car through updateCarMarker, and
 * onDestroy removes that link. The detail footer folds away behind an arrow, and the options menu
 * switches the tile source. The finishing flag is set on back, pause and destroy and cleared on
 * create and resume.
 */
package telsanix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedOverlayWithFocus;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.Polyline;

import unnamed.DelayedRedrawTask;
import unnamed.MapTouchListener;
import unnamed.MarkerGestureListener;
import unnamed.ScreenSizeLayoutListener;
import unnamed.AppSettings;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class InfoOrderActivityOSM extends Activity {
    public OsmandApplication app;
    public ScrollView scrollView;

    private Handler handler = new Handler();
    /**
     * Starting list for markerOverlay, created empty; drawMarkers and updateCarMarker add the
     * markers to the overlay later.
     */
    public final ArrayList initialItems = new ArrayList();
    public ItemizedOverlayWithFocus markerOverlay;
    public MapView mapView;
    /**
     * Records whether showFooter or hideFooter ran last, so arrowOnClick can call the other one.
     */
    public boolean footerVisible = true;
    public boolean finishing = false;
    /**
     * Created by drawRoute only after every route point has parsed, and posted to the map on each
     * resume.
     */
    public DelayedRedrawTask pendingRedraw;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(((OsmandApplication) base.getApplicationContext()).wrapContext(base));
    }

    public void backOnClick(View view) {
        // Both back paths set finishing and call finish after the default back handling.
        super.onBackPressed();
        finishing = true;
        finish();

    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finishing = true;
        finish();

    }

    /**
     * The car item currently on the overlay, kept so updateCarMarker can remove it before adding a
     * new one.
     */
    public OverlayItem carMarker;

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // The item ids 111, 222 and 333 stand for the first three entries of app.mapNames.
        Menu submenu = menu.addSubMenu(app.getLocalizedString(R.string.selecting_map));
        submenu.add(0, 111, 0, app.mapNames[0]);
        submenu.add(0, 222, 0, app.mapNames[1]);
        submenu.add(0, 333, 0, app.mapNames[2]);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The chosen map of the submenu becomes the driver's map type.
        int id = item.getItemId();
        if (id != 111 && id != 222 && id != 333)
            return super.onOptionsItemSelected(item);
        // id / 111 - 1 turns 111, 222 and 333 into indexes 0, 1 and 2. The name is saved as
        // "mapType_driver", and the tile source is then read back from app.mapSettings.
        app.putSetting("mapType_driver", app.mapNames[id / 111 - 1]);
        mapView.setTileSource(app.mapSettings.getTileSource());
        return true;
    }

    /**
     * Returns the text with ", " appended, or "" for empty text or the literal text null, so
     * "Main" gives "Main, ".
     */
    public static String withSeparator(String str) {
        if (str.equals("") || str.equals("null")) {
            return "";
        } else {
            return str.concat(", ");
        }
    }

    /**
     * Joins nine fields of address i in a fixed order, each non-empty one followed by ", ": city
     * "Town", street "Main", number "5" and the rest empty give "Town, Main, 5, ". If any key is
     * missing, getString throws, the error is logged and "" is returned, which onCreate treats as
     * having no address.
     */
    public final String formatAddress(JSONArray addresses, int i) {
        String point = "";
        try {
            JSONObject jsonObject1 = addresses.getJSONObject(i);
            String city = jsonObject1.getString("city");
            String street = jsonObject1.getString("street");
            String number = jsonObject1.getString("number");
            String entrance = jsonObject1.getString("entrance");
            String org_city = jsonObject1.getString("org_city");
            String org_name = jsonObject1.getString("org_name");
            String org_street = jsonObject1.getString("org_street");
            String org_number = jsonObject1.getString("org_number");
            String allName = jsonObject1.getString("all_name");
            point = withSeparator(city) +
                    withSeparator(street) +
                    withSeparator(number) +
                    withSeparator(entrance) +
                    withSeparator(org_city) +
                    withSeparator(org_name) +
                    withSeparator(org_street) +
                    withSeparator(org_number) +
                    withSeparator(allName);
        } catch (Exception ex) {
            app.logException(ex);
        }
        return point;
    }


    /**
     * Each element is read back as text, for example "[30.5,50.4]", split at the comma and
     * stripped of its brackets, giving longitude 30.5 and latitude 50.4. The polyline is added
     * only after every point has parsed, so one bad point leaves no partial route. It is appended
     * after the marker overlay that sits at index 0.
     */
    public final void drawRoute(String jsons) {
        JSONArray jPoints;
        try {

            jPoints = new JSONArray(jsons);
            Polyline mPath = null;
            int jSize = jPoints.length();
            mPath = new Polyline();
            mPath.setGeodesic(true);
            mPath.getOutlinePaint().setStrokeCap(Paint.Cap.ROUND);
            ArrayList<GeoPoint> geoPoint = new ArrayList<GeoPoint>();
            GeoPoint gp1;
            double startLatitude;
            double startLongitude;
            mPath.getOutlinePaint().setColor(app.getResources().getColor(R.color.osmbug_closed));
            // each point is "[longitude,latitude]"
            for (int i = 0; i < jSize; i++) {
                String xy = jPoints.getString(i);
                String str[] = xy.split(",");
                startLongitude = Double.parseDouble(str[0].replace("[", ""));
                startLatitude = Double.parseDouble(str[1].replace("]", ""));
                gp1 = new GeoPoint(startLatitude, startLongitude);
                geoPoint.add(gp1);
            }
            mPath.setPoints(geoPoint);
            mapView.getOverlays().add(mPath);
            // pendingRedraw is replaced on each call and posted only from onResume, while
            // invalidate asks for an immediate redraw.
            pendingRedraw = new DelayedRedrawTask(this, 14);
            mapView.invalidate();

        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Set true only when the arrow hid the footer, and false when the arrow showed it again.
     */
    public boolean userToggled = false;

    public final void showFooter() {

        // The layout must contain the footer and arrow views; the scroll view is optional and is
        // skipped when absent.
        RelativeLayout footer = (RelativeLayout) findViewById(R.id.relLayoutFooter);
        ScrollView scroll = (ScrollView) findViewById(R.id.ScrolLayout);
        RelativeLayout arrow = (RelativeLayout) findViewById(R.id.arrowLayout);
        footerVisible = true;
        arrow.setVisibility(View.GONE);
        footer.setVisibility(View.VISIBLE);
        if (scroll != null) {
            scroll.setVisibility(View.VISIBLE);
        }

    }

    public final void hideFooter() {

        RelativeLayout footer = (RelativeLayout) findViewById(R.id.relLayoutFooter);
        ScrollView scroll = (ScrollView) findViewById(R.id.ScrolLayout);
        RelativeLayout arrow = (RelativeLayout) findViewById(R.id.arrowLayout);
        arrow.setVisibility(View.VISIBLE);
        if (scroll != null) {
            scroll.setVisibility(View.GONE);
        }
        footer.setVisibility(View.GONE);
        footerVisible = false;

    }

    public void arrowOnClick(View view) {
        if (footerVisible) {
            userToggled = true;
            hideFooter();
        } else {
            userToggled = false;
            showFooter();
        }
    }

    /**
     * A lat of 0 means no known position, and then no car marker is added; otherwise the car uses
     * the courier icon for delivery orders. Point 0 gets the pickup icon (delivery_box or pass),
     * the last point a finish flag and any points between a plain marker, with white variants when
     * the map name is GOOGLE-SAT or GOOGLE-HYBRID. With a single point only the pickup icon
     * appears, because the finish check is skipped for i == 0.
     */
    public final void drawMarkers(double lat, double lng, ArrayList<GeoPoint> geoPoints, boolean deliveryOrder) {
        String onlineMapName = "";

        try{

        float k = getResources().getDisplayMetrics().density;

        // Items collect in the overlayItems field, so the list outlives this call; one addItems
        // call at the end hands them to markerOverlay.
        final ArrayList<OverlayItem> items = overlayItems;

            // driver position marker
            if (lat != 0) {

                GeoPoint point = new GeoPoint(lat, lng);

                OverlayItem myLocationOverlayItem = new OverlayItem("", "", point);
                myLocationOverlayItem.setMarker(deliveryOrder ?
                        getResources().getDrawable(R.drawable.curier) :
                        getResources().getDrawable(R.drawable.car));
                carMarker = myLocationOverlayItem;
                items.add(myLocationOverlayItem);
            }
            onlineMapName = app.mapSettings.getMapName().toUpperCase();

            for (int i = 0; i < geoPoints.size(); i++) {
                OverlayItem o1 = new OverlayItem("", "", geoPoints.get(i));
                o1.setMarker(i == 0 ?
                        deliveryOrder ? getResources().getDrawable(R.drawable.delivery_box) :
                                getResources().getDrawable(R.drawable.pass)
                                :
                        !onlineMapName.toUpperCase().equals("GOOGLE-SAT")
                                && !onlineMapName.toUpperCase().equals("GOOGLE-HYBRID") ?
                                getResources().getDrawable(R.drawable.marker_black) :
                                getResources().getDrawable(R.drawable.marker_white));

                if (i != 0) {
                    // last point gets the finish flag
                    if (i == geoPoints.size() - 1) {
                        o1.setMarker(
                                !onlineMapName.toUpperCase().equals("GOOGLE-SAT")
                                        && !onlineMapName.toUpperCase().equals("GOOGLE-HYBRID") ?
                                        getResources().getDrawable(R.drawable.finish_flag) :
                                        getResources().getDrawable(R.drawable.finish_flag_white));
                    }
                }
                items.add(o1);
            }
            markerOverlay.addItems(items);
            // onCreate reserved slot 0 for markerOverlay; setting it again keeps the markers ahead
            // of the route polyline in the overlay list.
            this.mapView.getOverlays().set(0, markerOverlay);
            this.mapView.invalidate();
    }
    catch (Exception ex) {
        ex.printStackTrace();
    }
}
    public final ArrayList overlayItems = new ArrayList();

    /**
     * Called from outside through app.infoOrderActivity, and does nothing until onCreate has built
     * markerOverlay. The previous car item is removed first so only one car marker remains, and
     * the new one always uses the car icon, even for delivery orders.
     */
    public final void updateCarMarker(double lat, double lng) {

        try {

            if (this.markerOverlay != null) {
                if(this.carMarker != null) {
                    markerOverlay.removeItem(this.carMarker);
                    mapView.invalidate();
                }
                GeoPoint point = new GeoPoint(lat, lng);
                OverlayItem myLocationOverlayItem = new OverlayItem("", "", point);
                myLocationOverlayItem.setMarker(getResources().getDrawable(R.drawable.car));
                carMarker = myLocationOverlayItem;
                markerOverlay.addItem(myLocationOverlayItem);
                mapView.getController().scrollBy(mapView.getScrollX(), mapView.getScrollY());
                mapView.invalidate();
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        this.requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.view_order_activity_osm_scrool);
        (this.app = (OsmandApplication) this.getApplication()).infoOrderActivity = this;
        Timer timer = new Timer();
        try {
            // Replaces the VM policy with one built with no detections.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            Intent intent = this.getIntent();
            String jsonString = intent.getStringExtra("info_order_json");
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            this.scrollView = (ScrollView) this.findViewById(R.id.ScrolLayout);
            ((ImageView) findViewById(R.id.imageButton1)).setVisibility(View.VISIBLE);
            // The listener receives the display size measured above and runs on the scroll view's
            // layout passes.
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScreenSizeLayoutListener(this, screenWidth, screenHeight));
            markerOverlay = new ItemizedOverlayWithFocus<>(getApplicationContext(), initialItems, new MarkerGestureListener());
            this.mapView = (MapView) this.findViewById(R.id.mapview);
            this.mapView.setBuiltInZoomControls(false);
            this.mapView.setMultiTouchControls(true);
            this.mapView.setTilesScaledToDpi(true);
            // Placing markerOverlay at index 0 lets drawMarkers later set that slot, while
            // drawRoute appends its polyline after it.
            this.mapView.getOverlays().add(0, markerOverlay);
            this.mapView.getZoomController().setVisibility(
                    CustomZoomButtonsController.Visibility.ALWAYS);
            JSONObject jsonObject = new JSONObject(jsonString);
            String orderInfo = jsonObject.toString();
            String price = this.app.getJsonString("tariff", jsonObject);
            this.app.getClass();
            String len = this.app.getJsonString("order_length", jsonObject);
            this.app.getClass();
            String addressesString = this.app.getJsonString("addresses", jsonObject);
            this.app.getClass();
            String description = this.app.getJsonString("options", jsonObject);
            this.app.getClass();
            boolean deliveryOrder = this.app.getJsonString("delivery_order", jsonObject).equals("t");
            JSONArray addresses = new JSONArray(addressesString);

            ArrayList<GeoPoint> geoPoints = new ArrayList<GeoPoint>();
            // 10122 is the first circled digit
            String addressText = Character.toString((char)10122) + " " + formatAddress(addresses, 0);
            // Addresses store longitude in coord_x and latitude in coord_y, so the order is
            // swapped when building a GeoPoint. The first address is always added to geoPoints,
            // even at 0,0, while later ones need both coordinates non-zero.
            double startLongitude = addresses.getJSONObject(0).getDouble("coord_x");
            double startLatitude = addresses.getJSONObject(0).getDouble("coord_y");
            GeoPoint gp1 = new GeoPoint(startLatitude, startLongitude);
            geoPoints.add(gp1);

            // The preference holds the text size in sp as a string, "20" by default. Text that is
            // not a whole number throws, and the outer catch then skips the rest of the screen
            // setup.
            Integer fontSize = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString(this.getString(R.string.pref_fontOrderDialog), "20"));
            TextView address = (TextView) this.findViewById(R.id.tochka1);
            address.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            address.setText(addressText);
            TextView ptsOfOrdercomment = (TextView) this.findViewById(R.id.tochka2);
            int len1 = 10122;
            String pointsOfOrderComment = "";

            // For i from 1 to 9 the label uses character codes 10123 to 10131, following the code
            // of the first point; later points get a bracketed number, so i = 10 shows "(11)". An
            // address with no formatted text falls back to its "comment". If that is empty too,
            // its line is left out, but its coordinates are still used.
            for (int i = 1; i < addresses.length(); i++) {
                String s1 = "";
                if  (i < 10) {
                    len1 += 1;
                    s1 = Character.toString((char)len1);
                } else {
                    s1 = "("+(i+1)+")";
                }
                addressText = formatAddress(addresses, i);
                if (addressText.equals("")){
                    addressText = addresses.getJSONObject(i).getString("comment");
                }
                if (!addressText.equals("")) {
                    pointsOfOrderComment += s1 + " " + addressText + "\n";
                }
                double gpX = addresses.getJSONObject(i).getDouble("coord_x");
                double gpY = addresses.getJSONObject(i).getDouble("coord_y");
                if (gpX != 0 && gpY != 0) {
                    geoPoints.add(new GeoPoint(gpY, gpX));
                }
            }
            if (!pointsOfOrderComment.equals("")) {
                ptsOfOrdercomment.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
                ptsOfOrdercomment.setText(pointsOfOrderComment.trim());
                ptsOfOrdercomment.setVisibility(View.VISIBLE);
            }
            // Options arrive as text such as ["a","b"]. Quotes and brackets are stripped, giving
            // "a,b", and each non-blank part becomes its own trimmed line with a mark in front, so
            // a comma inside one option also splits it.
            if (!description.equals("")) {
                description = description.replaceAll("\"","").replace("[","").replace("]","");
                String[] arrayProprt = description.split(",");
                description = "";
                for (int i = 0; i < arrayProprt.length; i++) {
                    if (!arrayProprt[i].trim().equals("")) {
                        description += "\u2705"+arrayProprt[i].trim() + "\n";
                    }
                }
                TextView info_order_description = (TextView) this.findViewById(R.id.info_order_description);
                info_order_description.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
                info_order_description.setVisibility(View.VISIBLE);
                info_order_description.setText(description);
            }
            String bonusBalance = app.getJsonValue("balance", jsonObject);
            if (!bonusBalance.equals("")) {
                TextView bonus_info = (TextView) this.findViewById(R.id.bonus_info);
                bonus_info.setVisibility(View.VISIBLE);
                String bonusText = app.getLocalizedString(R.string.bonus_balance_client);
                bonus_info.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
                bonus_info.setText("\uD83C\uDF81"+bonusText+bonusBalance);

            }
            TextView priceView = (TextView) this.findViewById(R.id.price);
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
            priceView.setText("\uD83D\uDCB0"+price);
            priceView.setSelected(true);

            TextView distanceView = (TextView) this.findViewById(R.id.distance);
            // Any length text starting with "0.0" hides the view while keeping its space, so "0.0"
            // and "0.05" are both hidden and "1.2" is shown.
            if (len.startsWith("0.0")) {
                distanceView.setVisibility(View.INVISIBLE);
            } else {
                distanceView.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
                distanceView.setText("\uD83D\uDCCF"+this.app.getLocalizedString(R.string.length_order) + " " + len);
            }
            TextView infoOrderDescription = (TextView) this.findViewById(R.id.headerTextView);

            mapView.setTileSource(app.mapSettings.getTileSource());
            // Without a last known location the map is not centred, and drawMarkers gets 0,0, so
            // no car marker is drawn.
            Location savedLocation = app.getLastLocation();
            if (savedLocation != null) {
                app.centerMap(savedLocation.getLatitude(), savedLocation.getLongitude(), true, 0.0, mapView, 13.0);

            }
            if (savedLocation != null) {
                this.drawMarkers(savedLocation.getLatitude(), savedLocation.getLongitude(), geoPoints, deliveryOrder);
            } else {
                this.drawMarkers(0, 0, geoPoints, deliveryOrder);
            }
            // The route comes from the "points" field of the same JSON and is drawn after the
            // markers.
            String roadPoints = this.app.getJsonString("points", jsonObject);
            this.drawRoute(roadPoints);
            AppSettings.getInstance().userAgent = "telsanix.driver";
            mapView.setUseDataConnection(true);
            finishing = false;

            mapView.setOnTouchListener(new MapTouchListener(this,4));
        }
        catch (Exception exception) {
            exception.printStackTrace();

        }
        timer.cancel();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        finishing = true;
        // Only this instance's own registration is cleared, so a newer order screen that has
        // already registered stays in place.
        if (this.app != null && this.app.infoOrderActivity == this) {
            this.app.infoOrderActivity = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        finishing = true;
        this.app.getClass();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // pendingRedraw exists only after drawRoute has succeeded, and posting it 100 ms after
        // resume gives the map a delayed redraw.
        if (mapView != null && pendingRedraw != null) {
            mapView.postDelayed(pendingRedraw, 100);
        }
        this.finishing = false;
        this.app.getClass();
    }


}
