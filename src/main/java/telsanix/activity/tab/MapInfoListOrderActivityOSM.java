/*
 * Shows the driver's map screen with either every available order as a price-labelled marker or,
 * when started with an order JSON extra, one order's route, description and take/cancel controls.
 * onCreate builds the map, the controls and any saved overlays (the yatut marker and its timeout,
 * the favorite area, the city and price zones), then opens order info mode through showOrderInfo
 * when the extra is present. onResume redraws hexagons, recentres and calls refreshOrders unless
 * orderInfoMode is set. showOrderInfo parses the order, draws its markers and route line, and
 * hands the button specs to layoutOrderButtons, which picks the slider or a button row. The
 * orderMarkers and pointMarkers lists record what was put on the map so that each redraw can
 * remove it first.
 */
package telsanix.activity.tab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.maplibre.android.geometry.LatLng;

import bravitec.BraviTec;

import unnamed.ClientHolder;
import unnamed.ButtonClickListener2;
import unnamed.BaseActivity;
import unnamed.ThemeColors;
import androidx.core.content.ContextCompat;
import unnamed.DialogClickListener2;
import unnamed.DialogItemClickListener;
import unnamed.DispatchRunnable;
import unnamed.MapControlClickListener;
import unnamed.MapInfoTask;
import unnamed.MapLayerProvider;
import unnamed.MapMarker;
import unnamed.MapPolygon;
import unnamed.MapStyleRunnable;
import unnamed.MapTypeProvider;
import unnamed.MarkerClickListener;
import unnamed.MarkerIcons;
import unnamed.NoOpClickListener;
import unnamed.OrderDialogHelper;
import unnamed.OrderStepsUi;
import unnamed.BraviTecListener;
import unnamed.PhotoTimerTask;
import unnamed.ProxyResolver;
import unnamed.RouteLine;
import unnamed.SliderLabels;
import unnamed.SwitchRunnable;
import unnamed.TouchObserver;
import unnamed.ViewAndTensorUtils;
import unnamed.ViewTouchHelper;
import unnamed.ZoneData;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.map.DriverMapView;

public class MapInfoListOrderActivityOSM extends BaseActivity {

    /**
     * Holds the two circles added by showFavoriteArea, or null while no area is shown.
     */
    public ArrayList favoriteArea;
    public DriverMapView mapView;
    public Timer timer;
    public PhotoTimerTask timerTask;
    /**
     * Only one yatut marker exists at a time: showYatutMarker removes the old one before adding a
     * new one, and resetYatut removes it and sets this to null.
     */
    public MapMarker yatutMarker;
    /**
     * Markers for the open order's route (start, waypoints, finish). drawRouteMarkers fills it,
     * and clearOrderMapObjects, refreshOrders and showOrderInfo remove them from the map and clear
     * the list.
     */
    public final ArrayList orderMarkers = new ArrayList<>();
    /**
     * One marker per available order, filled by refreshOrders. Its size is the order count passed
     * to the main activity.
     */
    public final ArrayList pointMarkers = new ArrayList<>();
    /**
     * Reset to false each time showSliderLayout builds the slider.
     */
    public boolean sliderShown = false;
    /**
     * When true, onBackPressed finishes this activity instead of handing the press to the
     * application.
     */
    public boolean finishOnBack = false;
    /** An answer from the order slider went out (BraviTecListener); later drags do nothing. */
    public boolean ready = false;
    public RelativeLayout relLayout;
    /**
     * Built by createOrderButtons, one entry per button spec, and set to null by
     * clearOrderMapObjects.
     */
    public Button[] buttons;
    public ImageButton menuButton;
    public ImageButton coefButton;
    public ImageButton centerMapButton;
    public ImageButton mapModeButton;
    public String gotovKey;

    /**
     * Set in onCreate. onDestroy clears it only while it still points to this activity, so an
     * older instance being destroyed does not wipe a newer one.
     */
    public static MapInfoListOrderActivityOSM instance;
    public OsmandApplication app;
    /**
     * Used for the first zoom in onCreate and by centerOnInitialLocation.
     */
    public final double zoomLevel = 15;
    /**
     * Set in onPause and cleared in onResume. resetYatut skips recentring while it is true. Being
     * volatile, a write is seen by any thread that reads it.
     */
    public volatile boolean inBackground = false;
    /**
     * True while one order's details are shown. centerOnDriver and refreshOrdersIfIdle do nothing
     * in this mode, and the arrow handlers act only in it.
     */
    public boolean orderInfoMode = false;

    /**
     * The open order's polyline. showOrderInfo removes it before replacing it, and
     * clearOrderMapObjects removes it and sets it to null.
     */
    public RouteLine routeLine;
    /**
     * Read from preferences in onCreate with "20" as the default. A non-numeric stored value makes
     * Integer.valueOf throw there.
     */
    public Integer fontSize;
    public boolean pendingLocation = false;
    /** Centred on the driver once, when the map first showed its orders (MapInfoTask kind 4). */
    public boolean initialized;
    /**
     * Created with the activity, so it runs posted work on the UI thread. It carries the yatut
     * timeout and the map style change.
     */
    public final Handler handler = new Handler();

    /**
     * drawHexagons always removes the old hexagons, but rebuilds them only while this is true.
     */
    public boolean hexagonsEnabled = true;
    /**
     * The polygons for each overlay are kept in these lists so removeShapes can take them off the
     * map later. The visible flags are stored as settings and read back in onCreate.
     */
    public ArrayList hexagonPolygons;
    public ArrayList cityBoundaries;
    public boolean cityBoundariesVisible = false;
    public ArrayList priceZones;
    public boolean priceZonesVisible = false;

    /**
     * Stops both pending yatut work and the repeating PhotoTimerTask timer. Fields are set to
     * null, so a second call does nothing. onDestroy calls it.
     */
    public final void cancelTimers() {
        handler.removeCallbacks(yatutTimeoutTask);
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * A single instance is kept so that handler.removeCallbacks can find the same object that was
     * posted in onCreate.
     */
    public final MapInfoTask yatutTimeoutTask = new MapInfoTask(this, 1);

    /**
     * Compares elapsed-realtime clocks, so changes to the wall clock do not matter. A fix taken 4
     * s ago gives 4000 ms and is fresh. A fix older than 15 s, a timestamp later than now
     * (negative delta) and a null location all give false.
     */
    public static boolean isLocationFresh(Location loc) {
        if (loc == null) {
            return false;
        }
        long deltaMs = (SystemClock.elapsedRealtimeNanos() - loc.getElapsedRealtimeNanos()) / 1000000L;
        final long threshold = 15000L;
        return deltaMs >= 0 && deltaMs <= threshold;
    }

    // Arrow helpers
    public void arrowOnClickHide(View view) { if (orderInfoMode) setOrderInfoVisible(false); }
    /**
     * Both arrow handlers act only in order info mode. Hide collapses the description panel and
     * show expands it again through setOrderInfoVisible.
     */
    public void arrowOnClickShow(View view) { if (orderInfoMode) setOrderInfoVisible(true); }

    /**
     * The base context is wrapped by the application before super receives it, so the activity
     * works through the wrapped context. The cast requires the application context to be an
     * OsmandApplication.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        Context ctx = ((OsmandApplication) newBase.getApplicationContext()).wrapContext(newBase);
        super.attachBaseContext(ctx);
    }

    /**
     * Calls the superclass back handling directly, skipping this class's onBackPressed override,
     * and then also lets the application handle the press.
     */
    public void backOnClick(View view) {
        super.onBackPressed();
        app.handleBackPressed();
    }

    /**
     * Leaves order info mode and takes the order's markers and route line off the map. Any
     * exception is swallowed, so a failure part way leaves the later steps undone (for example,
     * the list is not cleared if removeMarkers throws).
     */
    public final void clearOrderMapObjects() {
        ArrayList orderMarkers1 = orderMarkers;
        orderInfoMode = false;
        try {
            mapView.removeMarkers(orderMarkers1);
            orderMarkers1.clear();
            buttons = null;
            mapView.removePolyline(routeLine);
            routeLine = null;
        } catch (Exception ignored) {}
    }

    /**
     * json_order_params is itself a JSON string and is parsed a second time. A pic_position of "3"
     * returns "#3". Any missing key or parse error returns an empty string.
     */
    public static String getPicLabel(JSONObject order) {
        try {
            JSONObject op = new JSONObject(order.getString("json_order_params"));
            return "#" + op.getString("pic_position");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Without price text, the plain order icon is used. Otherwise a bitmap is drawn with a rounded
     * price label above the icon: shadow, fill, border, text, then the icon at the bottom edge.
     */
    public final MapMarker createLabeledMarker(LatLng pos, boolean isPreOrder, String priceText, String picLabel) {
        int iconRes = isPreOrder ? R.drawable.pass_pre : R.drawable.pass;
        if (priceText == null || priceText.equals("")) {
            return new MapMarker(pos, iconRes);
        }

        float density = getResources().getDisplayMetrics().density;
        Drawable icon = ContextCompat.getDrawable(this, iconRes);
        int iconW = icon.getIntrinsicWidth();
        int iconH = icon.getIntrinsicHeight();

        // Label colours follow the app's night mode. If the night-mode check throws, the day
        // colours are used.
        int bgColor, borderColor, textColor, accentColor;
        boolean isNight = false;
        try { isNight = ((OsmandApplication) getApplicationContext()).isNightMode(this); } catch (Exception ignored) {}
        if (isNight) {
            bgColor = 0xFF1E1E1E; borderColor = 0x99FFFFFF; textColor = 0xFFFFFFFF;
        } else {
            bgColor = 0xFFFFFFFF; borderColor = 0x661F1F1F; textColor = 0xFF1F1F1F;
        }
        try {
            // picLabel is parsed as a color, kept when it reads on the background, else black or
            // white. An empty or unparsable label falls back to the plain text color.
            accentColor = ThemeColors.readableTextColor(Color.parseColor(picLabel), bgColor, this);
        } catch (Exception e) {
            accentColor = textColor;
        }

        // Text is bold, centred on x and 13 sp. Its height comes from the font metrics, not from
        // the glyphs of this price.
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(accentColor);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textH = fm.descent - fm.ascent;

        // Padding is 9 dp across and 4 dp down. sg is the shadow offset cut to whole pixels and is
        // also used as the border width. With density 2 and text 40 px wide: bh 18, bv 8, sg 3, so
        // the label is 76 px wide.
        float shadowOffset = 1.5f * density;
        int bh = (int)(9 * density);
        int bv = (int)(4 * density);
        int sg = (int) shadowOffset;
        int textW = (int)textPaint.measureText(priceText);
        int rbW = textW + bh * 2;
        int rbH = (int)textH + bv * 2;

        // The canvas is as wide as the wider of the icon and the label plus sg on each side. Its
        // height stacks sg, the label, a 2 dp gap and the icon, so the icon's bottom sits on the
        // bitmap's bottom edge.
        int cW = Math.max(iconW, rbW + sg * 2);
        int cH = sg + rbH + (int)(2 * density) + iconH;
        Bitmap bmp = Bitmap.createBitmap(cW, cH, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        float cx = cW / 2f;
        float rbL = cx - rbW / 2f;
        float rbT = sg, rbR = cx + rbW / 2f, rbB = sg + rbH;
        RectF rbr = new RectF(rbL, rbT, rbR, rbB);
        // A radius of half the label height gives fully rounded ends.
        float rr = rbH / 2f;

        // The shadow is the label rectangle moved down (1 dp at the top, shadowOffset at the
        // bottom). It is drawn first so the fill covers all of it except the lower edge.
        Paint shadow = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadow.setColor(0x33000000);
        c.drawRoundRect(new RectF(rbr.left, rbr.top + density, rbr.right, rbr.bottom + shadowOffset), rr, rr, shadow);

        Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
        bg.setColor(bgColor);
        c.drawRoundRect(rbr, rr, rr, bg);

        // The border is stroked over the fill, so half of its width falls inside the label.
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(sg);
        border.setColor(borderColor);
        c.drawRoundRect(rbr, rr, rr, border);

        // Putting the baseline at centerY minus half of (ascent + descent) centres the text
        // vertically in the label.
        c.drawText(priceText, cx, rbr.centerY() - (fm.ascent + fm.descent) / 2f, textPaint);

        // The icon is centred on the same x as the label and fills the last iconH rows of the
        // canvas.
        int iconX = (int)(cx - iconW / 2f);
        icon.setBounds(iconX, cH - iconH, iconX + iconW, cH);
        icon.draw(c);

        BitmapDrawable labeled = new BitmapDrawable(getResources(), bmp);
        labeled.setBounds(0, 0, cW, cH);
        Bitmap mapBmp = DriverMapView.drawableToBitmap(labeled);
        // The id combines the icon, the price and the label, so markers that look different never
        // share an id.
        return new MapMarker(pos, mapBmp, "label-" + iconRes + "-" + priceText + "-" + picLabel);
    }

    /**
     * Reads "#RRGGBB,alpha": the alpha after the comma replaces the colour's own. "#0080FF,25"
     * gives alpha 25 with red 0, green 128 and blue 255. Without a comma, the spec goes straight
     * to Color.parseColor. A non-numeric alpha throws NumberFormatException.
     */
    public static int parseColorSpec(String spec) {
        if (spec.contains(",")) {
            String[] parts = spec.split(",");
            int color = Color.parseColor(parts[0]);
            int alpha = Integer.valueOf(parts[1]);
            return Color.argb(alpha, (color & 0xff0000) >> 16, (color & 0xff00) >> 8, color & 0xff);
        }
        return Color.parseColor(spec);
    }

    /**
     * The item labels and the values array line up by index, and DialogItemClickListener receives
     * the values. The third item maps to 300 and the last to -1. The dialog is built on
     * app.mainActivity, not on this activity.
     */
    public final void showTimeOptionsDialog() {
        String[] items = {"1 \u043c\u0438\u043d", "3 \u043c\u0438\u043d", "5 \u043c\u0438\u043d", "10 \u043c\u0438\u043d",
                "15 \u043c\u0438\u043d", "30 \u043c\u0438\u043d", "\u0434\u043e \u0437\u0430\u043a\u0430\u0437\u0430"};
        final Integer[] values = {60, 180, 300, 600, 900, 1800, -1};
        try {
            String cancel = app.getLocalizedString(R.string.cancel);
            DialogClickListener2 lst = new DialogClickListener2(6, this);
            AlertDialog.Builder b = new AlertDialog.Builder(app.mainActivity, R.style.MyAlertDialogTheme);
            b.setTitle("\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0441\u043a\u043e\u043b\u044c\u043a\u043e \u0432\u0440\u0435\u043c\u0435\u043d\u0438 \u0432\u044b \u0431\u0443\u0434\u0435\u0442\u0435 \u043d\u0430 \u044d\u0442\u043e\u0439 \u043b\u043e\u043a\u0430\u0446\u0438\u0438".toUpperCase())
                .setItems(items, new DialogItemClickListener(this, values, 0))
                .setNegativeButton(cancel, lst).setCancelable(true);
            AlertDialog al = b.create();
            al.show();
            // getButton gives a button only after show, so the negative button is coloured after
            // the dialog is shown. Any failure is logged and no dialog stays up.
            al.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(app.getResources().getColor(R.color.telsanix_logo_color));
        } catch (Exception ex) {app.logException(ex);}
    }

    /**
     * Does nothing while an order is open or a yatut location is set, so the yatut marker keeps
     * the camera.
     */
    public final void centerOnDriver() {
        if (mapView == null || orderInfoMode) return;
        if (this.app.yaTutLocation != null) return;
        // The location engine is installed again before reading, and the map's own fix is
        // preferred over the application's last known one.
        mapView.setLocationEngine(new MapLayerProvider(this.app));
        Location loc = mapView.getMyLocation();
        if (loc == null) loc = this.app.getLastLocation();
        if (loc != null) mapView.setCenter(new LatLng(loc.getLatitude(), loc.getLongitude()));
        // Follow mode is turned on even when neither source has a location.
        mapView.setFollow(true);
    }

    /**
     * A k_reg_order_price above 1 is shown as a percentage and takes precedence over any fixed
     * add-on. 1.5 gives 150 - 100 = 50, which is whole, so "50%". Otherwise d_minimalka +
     * nakruta_ivr is shown when positive: 30 + 20 gives "+50", while 12.5 is formatted to two
     * places.
     */
    public final String getSurchargeText(JSONObject order) {
        String sum_p = "";
        try {
            JSONObject op = new JSONObject(order.getString("json_order_params"));
            double sum_plus = op.getDouble("d_minimalka") + op.getDouble("nakruta_ivr");
            double sum_procent = op.getDouble("k_reg_order_price");
            if (sum_procent > 1) {
                double x = sum_procent * 100 - 100;
                long c = Math.round(x);
                sum_p = (c == x ? c : app.formatNumber(2, x)) + "%";
            } else if (sum_plus > 0) {
                long c = Math.round(sum_plus);
                if (c == sum_plus) sum_p = "+" + c; else sum_p = "+" + app.formatNumber(2, sum_plus);
            }
            // Results longer than three characters are written to the log together with their
            // inputs.
            if (sum_p.length() > 3) app.logMessage("sum_p:" + sum_p + " sum_plus:" + sum_plus + " sum_procent:" + sum_procent);
        } catch (Exception ignored) {}
        return sum_p;
    }

    /**
     * The early return keeps a call with nothing set from restarting the timer. Otherwise the
     * marker, the app's yatut fields and the stored timeTaYut setting are all cleared, and
     * squareActivity is switched on its own UI thread.
     */
    public final void resetYatut() {
        try {
            if (yatutMarker == null && this.app.yaTutLocation == null && this.app.yaTutTime == 0) return;
            mapView.removeMarker(yatutMarker);
            yatutMarker = null;
            this.app.yaTutTime = 0;
            this.app.yaTutLocation = null;
            this.app.presetPosition = null;
            this.app.removeSetting("timeYaTut");
            Activity a = this.app.squareActivity;
            if (a != null) a.runOnUiThread(new SwitchRunnable(3, a));
            if (!inBackground) centerOnDriver();
            // The old timer is cancelled and a new one is started, so only one PhotoTimerTask
            // runs: first after 1 s, then every 1 s.
            if (timer != null) timer.cancel();
            timer = new Timer();
            timerTask = new PhotoTimerTask(this, timer);
            timer.schedule(timerTask, 1000, 1000);
        } catch (Exception e) {
            this.app.logException(e);
        }
    }

    /**
     * Only removes the polygons from the map. The caller must drop or null its own list.
     */
    public final void removeShapes(ArrayList shapes) {
        if (shapes == null) return;
        if (mapView == null) return;
        for (Object o : shapes) {
            mapView.removePolygon((MapPolygon) o);
        }
    }

    /**
     * The slider is used only when the stored pref_beru value equals the localized slider label
     * and there are exactly two specs. In that case the description panel and the show arrow are
     * re-anchored above the slider layout.
     */
    public final void layoutOrderButtons(int sdWidth, String[] buttons) {
        try {
            int buttonsCount = buttons.length;
            final SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(this);
            String b = app.getLocalizedString(R.string.buttons);
            String s = app.getLocalizedString(R.string.slider);
            String bairu = shp.getString("pref_beru", b);
            if (bairu.equals(s) && buttonsCount == 2) {
                LinearLayout descLayout = (LinearLayout) findViewById(R.id.info_order_description_layout);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) descLayout.getLayoutParams();
                params.removeRule(RelativeLayout.ABOVE);
                params.addRule(RelativeLayout.ABOVE, R.id.sliderLayout);
                descLayout.setLayoutParams(params);
                View arrowGo = findViewById(R.id.arrowLayoutShow);
                if (arrowGo != null && arrowGo.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) arrowGo.getLayoutParams();
                    arrowParams.removeRule(RelativeLayout.ABOVE);
                    arrowParams.addRule(RelativeLayout.ABOVE, R.id.sliderLayout);
                    arrowGo.setLayoutParams(arrowParams);
                }
                showSliderLayout(buttons);
            } else if (buttonsCount == 2) {
                String[] b1 = new String[]{buttons[1], buttons[0]};
                createOrderButtons(b1, sdWidth, "1x2");
            } else {
                createOrderButtons(buttons, sdWidth, "");
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * A zero radius or an empty coordinate string only clears the current area. Otherwise the old
     * circles are removed before the new ones are added, so at most one area is on the map.
     */
    public final void showFavoriteArea(double r, String coordsStr) {
        if (r == 0 || coordsStr.equals("")) {
            if (favoriteArea != null) {
                removeShapes(favoriteArea);
                favoriteArea = null;
            }
            return;
        }
        if (favoriteArea != null) {
            removeShapes(favoriteArea);
            favoriteArea = null;
        }
        // The stored text "null" also leaves no area, after the old one has been removed.
        if (coordsStr.equals("") || coordsStr.equals("null")) return;
        // The point is stored as "(lon,lat)". "(49.1,55.7)" gives lat 55.7 and lon 49.1. A parse
        // failure here is outside the try and reaches the caller.
        String coords = coordsStr.replace("(", "").replace(")","");
        String[] lonlat=coords.split(",");
        double lat=Double.parseDouble(lonlat[1]);
        double lon=Double.parseDouble(lonlat[0]);
        LatLng p=new LatLng(lat, lon);
        MapTypeProvider driver = this.app.mapTypeProvider;
        DriverMapView mapView = this.mapView;
        // This local app comes from the map type provider and hides the field of the same name for
        // the rest of the method.
        OsmandApplication app = (OsmandApplication) driver.primary;
        ArrayList polygons = new ArrayList<>();
        try {
            int b = ContextCompat.getColor(app, R.color.color_gray_light);
            int c = ContextCompat.getColor(app, R.color.color_black_light);
            // The outer circle uses radius r and the inner one a fixed 50. Their fills keep the
            // colour's RGB and force the alpha byte to 0x0a and 0x1e, so they are mostly
            // transparent.
            MapPolygon circle = new MapPolygon(DriverMapView.createCirclePoints(p, r),
                b & 0x00ffffff | 0x0a000000, c, 3);
            MapPolygon circle2 = new MapPolygon(DriverMapView.createCirclePoints(p, 50),
                    c & 0x00ffffff | 0x1e000000, c, 2);
            mapView.addPolygon(circle);
            polygons.add(circle);
            mapView.addPolygon(circle2);
            polygons.add(circle2);
        } catch (Exception e) {
            app.logException(e);
        }
        // Whatever was added before an exception is still stored, so the next call can remove it.
        favoriteArea = polygons;
    }

    /**
     * The three lists are read by the same index. listText must be at least as long as list, while
     * preOrders is read only at index 0. An exception stops the loop, but markers added before it
     * stay in orderMarkers.
     */
    public final void drawRouteMarkers(ArrayList list, ArrayList listText, ArrayList preOrders, String sum_p, String picLabel) {
        final ArrayList orderMarkers1 = orderMarkers;
        try {
            mapView.removeMarkers(orderMarkers1);
            orderMarkers1.clear();
            String driverType = app.mapTypeProvider.getMapType().toUpperCase();
            for (int j = 0; j < list.size(); j++) {
                MapMarker m;
                // Index 0 always gets the labelled start marker, even when it is the only point,
                // because this branch is checked before the finish branch.
                if (j == 0) {
                    m = createLabeledMarker((LatLng) list.get(j), (Boolean) preOrders.get(j), sum_p, picLabel);
                } else if (j == list.size() - 1) {
                    Bitmap markerBitmap = DriverMapView.drawableToBitmap(MarkerIcons.finishIcon(this, driverType));
                    m = new MapMarker((LatLng) list.get(j), markerBitmap, "finish-" + driverType);
                } else {
                    Bitmap markerBitmap = DriverMapView.drawableToBitmap(MarkerIcons.waypointIcon(this, driverType));
                    m = new MapMarker((LatLng) list.get(j), markerBitmap, "waypoint-" + driverType);
                }
                m.title = (String) listText.get(j);
                // Every route marker shares listener kind 1, while order markers use kind 2 and
                // the yatut marker kind 3.
                m.listener = new MarkerClickListener(this, 1);
                mapView.addMarker(m);
                orderMarkers1.add(m);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Clears both marker sets, hides the order panel and shows the map controls again. Order
     * markers are drawn only while the driver has no order.
     */
    public final void refreshOrders(){
        try {
            final ArrayList points = pointMarkers;
            final ArrayList orderMarkers1 = orderMarkers;
            mapView.removeMarkers(points);
            points.clear();
            mapView.removeMarkers(orderMarkers1);
            orderMarkers1.clear();
            relLayout.setVisibility(View.GONE);
            setControlsVisible(true);
            final boolean drivNotFree = this.app.hasOrder;
            this.app.mainActivity.getClass();
            RelativeLayout arrowGo = findViewById(R.id.arrowLayoutHide);
            arrowGo.setVisibility(View.GONE);
            // With an order in hand, the count is the size of the order map. Otherwise it starts
            // at 0 and rises as each marker is placed.
            int orderCount = drivNotFree ? this.app.orders.size() : 0;
            this.app.mainActivity.setOrderCount(orderCount);
            if(!drivNotFree){
                for (Map.Entry entry : this.app.orders.entrySet()) {
                    try {
                        JSONObject jso = (JSONObject) entry.getValue();
                        // The value is not used, but a missing "command" key throws and skips that
                        // order.
                        jso.getString("command");
                        // Only the first address places the marker: coord_x is the longitude and
                        // coord_y the latitude.
                        JSONArray o = new JSONArray(jso.getString("addresses"));
                        JSONObject address = o.getJSONObject(0);
                        String first_lon = address.getString("coord_x");
                        String first_lat = address.getString("coord_y");
                        String idOrder = jso.getString("id_order");
                        String firm = jso.getString("firma");
                        String datePreOrder;
                        try {
                            datePreOrder = jso.getString("dt_pre_order");
                        } catch (Exception e) {
                            datePreOrder = "";
                        }
                        String sum_p = getSurchargeText(jso);
                        String picLabel = getPicLabel(jso);
                        // A latitude of "", "0" or "0.0" places no marker. A parse or key error
                        // skips only this order, because of the inner catch.
                        if (!first_lat.equals("") && !first_lat.equals("0") && !first_lat.equals("0.0")) {
                            double lat = Double.parseDouble(first_lat);
                            double lon = Double.parseDouble(first_lon);
                            // An order is a pre-order when dt_pre_order is present and non-empty.
                            // When the key is missing, the string is empty.
                            boolean isPre = datePreOrder != null && !datePreOrder.equals("");
                            MapMarker m = createLabeledMarker(new LatLng(lat, lon), isPre, sum_p, picLabel);
                            m.title = firm;
                            m.orderId = idOrder;
                            m.listener = new MarkerClickListener(this, 2);
                            mapView.addMarker(m);
                            points.add(m);
                            this.app.mainActivity.setOrderCount(points.size());
                        }
                    }catch (Exception ignored){}
                }
            }
        }catch (Exception ignored) {
        }
    }

    @Override
    public final void onBackPressed() {
        if (!finishOnBack) {
            this.app.handleBackPressed();
        } else {
            finish();
        }
    }

    /**
     * Group 0 is checked for the two overlay items first. Map-type items also use group 0, so
     * their ids fall through to the index check below.
     */
    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        if (item.getGroupId() == 0) {
            if (item.getItemId() == R.id.menu_city_boundaries) {
                cityBoundariesVisible = !cityBoundariesVisible;
                if (cityBoundariesVisible) {
                    drawCityBoundaries();
                } else {
                    removeShapes(cityBoundaries);
                    cityBoundaries = null;
                }
                // Stored as "true"/"false" and read back with getBoolSetting in onCreate.
                app.putSetting("cityBoundariesVisible", String.valueOf(cityBoundariesVisible));
                return true;
            }
            if (item.getItemId() == R.id.menu_price_zones) {
                priceZonesVisible = !priceZonesVisible;
                if (priceZonesVisible) {
                    drawPriceZones();
                } else {
                    removeShapes(priceZones);
                    priceZones = null;
                }
                app.putSetting("priceZonesVisible", String.valueOf(priceZonesVisible));
                return true;
            }
        }
        // Map-type items were added with ids 0 to n-1 in onCreateContextMenu, so the id is the
        // index into the map list. The chosen name is stored under mapType_driver.
        if (item.getItemId() >= 0 && item.getItemId() < app.mapTypeProvider.getMapList().length) {
            String[] items = app.mapTypeProvider.getMapList();
            final String nameMap = items[item.getItemId()];
            final String typeParam = "mapType_driver";
            app.putSetting(typeParam, nameMap);
            // The style change is posted to the handler and skipped when the activity is finishing
            // or has no map.
            if (!isFinishing() && mapView != null) {
                handler.post(new MapStyleRunnable(this, 1));
            }
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * requestWindowFeature must come before any content is set, so it runs ahead of super.onCreate
     * and setContentView.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        // The landscape layout and the portrait layout must both hold the views that are looked up
        // by id below.
        int i = getResources().getConfiguration().orientation;
        if(i == Configuration.ORIENTATION_LANDSCAPE)
            setContentView(R.layout.car_map_activity_horizontal);
        else
            setContentView(R.layout.car_map_activity2);
        instance = this;
        this.app = (OsmandApplication) getApplication();
        this.app.mainActivity.updateSystemBars();
        gotovKey = this.app.getLocalizedString(R.string.key_gotov);
        // The new VM policy is built with no detections and replaces any policy set earlier.
        StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(policy);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String fontOrderDialog = getString(R.string.pref_fontOrderDialog);
        String defaultFont = "20";
        String figValue = preferences.getString(fontOrderDialog, defaultFont);
        fontSize = Integer.valueOf(figValue);
        Intent intent = getIntent();
        String info_order_json = intent.getStringExtra("info_order_json");

        // The header stays hidden unless the intent carries order JSON.
        LinearLayout headerView = findViewById(R.id.headerLayout);
        headerView.setVisibility(View.GONE);

        mapView = findViewById(R.id.mapview);
        // restoreState is given the saved bundle, which is null on a first start.
        mapView.restoreState(savedInstanceState);
        mapView.setMapType(this.app.mapTypeProvider.getMapType());
        this.app.applyMapSettings(mapView, this);
        // A long tap on the map and any tap on the map are routed to listener objects tagged with
        // different kinds.
        mapView.setOnMapLongTap(new MarkerClickListener(this, 0));
        menuButton = findViewById(R.id.menu3tochki);
        menuButton.setVisibility(View.VISIBLE);
        this.menuButton.setOnCreateContextMenuListener(this);
        registerForContextMenu(menuButton);
        menuButton.setOnClickListener(new NoOpClickListener(0));
        mapView.setTouchObserver(new TouchObserver(2, this));
        mapView.setZoom(zoomLevel);
        centerOnInitialLocation();
        relLayout = findViewById(R.id.relLayout2);
        relLayout.setVisibility(View.GONE);
        // showSlider is true only when the layout contains llmain. The helper tracks touches on
        // the description, button and slider layouts, with MapInfoTask kinds 2 and 3 as its
        // callbacks.
        WsSwipeLayout swipeRoot = findViewById(R.id.ws_swipe_root);
        if (swipeRoot != null) {
            boolean showSlider = findViewById(R.id.llmain) != null;
            MapInfoTask r4 = new MapInfoTask(this, 2);
            MapInfoTask r5 = new MapInfoTask(this, 3);
            int[] rootViewIds = new int[] {
                R.id.info_order_description_layout, R.id.buttonLayout, R.id.sliderLayout
            };
            swipeRoot.swipeState = new ViewTouchHelper(this, new ProxyResolver(swipeRoot, r4, r5, 27 ,false), rootViewIds, showSlider);
        }
        this.coefButton = findViewById(R.id.koeficient);

        ImageButton plusButton = findViewById(R.id.ic_plus);
        ImageButton minusButton = (ImageButton) findViewById(R.id.ic_minus);
        this.centerMapButton = (ImageButton) findViewById(R.id.ic_center_map);
        this.mapModeButton = (ImageButton) findViewById(R.id.ic_menu_mapmode);
        plusButton.setVisibility(View.VISIBLE);
        minusButton.setVisibility(View.VISIBLE);
        this.centerMapButton.setVisibility(View.VISIBLE);
        this.mapModeButton.setVisibility(View.VISIBLE);
        View mapThemeButton = findViewById(R.id.ic_map_theme);
        // The theme button may be missing from a layout, so it is wired only when found. The other
        // map controls are wired as if always present.
        if (mapThemeButton != null) mapThemeButton.setOnClickListener(new MapControlClickListener(this, 0));
        this.coefButton.setOnClickListener(new MapControlClickListener(this, 1));
        plusButton.setOnClickListener(new MapControlClickListener(this, 2));
        minusButton.setOnClickListener(new MapControlClickListener(this, 3));
        this.centerMapButton.setOnClickListener(new MapControlClickListener(this, 4));
        this.mapModeButton.setOnCreateContextMenuListener(this);
        registerForContextMenu(this.mapModeButton);
        this.mapModeButton.setOnClickListener(new MapControlClickListener(this, 5));
        mapView.setLocationEngine(new MapLayerProvider(this.app));
        // Order info mode also sets finishOnBack, so back closes this screen instead of going to
        // the application.
        if(info_order_json != null && !info_order_json.equals("")) {
            TextView headerTextView = findViewById(R.id.headerTextView);
            String vivod_operacii = this.app.getLocalizedString(R.string.info_about_order);
            headerTextView.setText(vivod_operacii);
            headerView.setVisibility(View.VISIBLE);
            this.orderInfoMode = true;
            this.finishOnBack = true;
            showOrderInfo(info_order_json);
        }
        //restore the "I am here" marker and its timeout
        int timeYaTut = this.app.getIntSetting("timeYaTut");
        // The yatut marker is redrawn from the application's stored location, which lets it
        // outlive a restart of this activity.
        if (this.app.yaTutLocation != null) {
            showYatutMarker(this.app.yaTutLocation);
            if (timeYaTut > 0) {
                // The remaining timeout is the stored duration minus the seconds already passed.
                // For example, 300 s set and 120 s elapsed posts the task after 180000 ms. When
                // the time has already run out, the task is posted with no delay. A
                // non-positive timeYaTut never schedules a timeout.
                int elapsed = this.app.secondsBetween(this.app.yaTutTime, System.currentTimeMillis());
                int remaining = Math.max(timeYaTut - elapsed, 0);
                if (remaining >= 0) {
                    handler.removeCallbacks(yatutTimeoutTask);
                    handler.postDelayed(yatutTimeoutTask, remaining * 1000L);
                }
            }
        }
        //restore favorite area
        double radiusFav = this.app.getDoubleSetting("radius_favorite_area");
        // The radius and point come from settings. A zero radius or an empty point draws nothing.
        String pointFav = this.app.getSetting("p_favorite_area");
        showFavoriteArea(radiusFav, pointFav);
        //restore zones
        int showZones = this.app.getIntSetting("show_zones_polygone_for_driver");
        // Zones are available only when the setting equals 1. Otherwise the menu button is hidden,
        // so the zone toggles cannot be reached.
        if (showZones == 1) {
            this.cityBoundariesVisible = this.app.getBoolSetting("cityBoundariesVisible");
            if (this.cityBoundariesVisible) {
                drawCityBoundaries();
            }
            this.priceZonesVisible = this.app.getBoolSetting("priceZonesVisible");
            if (this.priceZonesVisible) {
                drawPriceZones();
            }
        } else {
            this.menuButton.setVisibility(View.GONE);
        }
    }

    /**
     * The overlay menu labels show the opposite of the current state: hide when shown, show when
     * hidden. Map-mode items use their index as the id, which onContextItemSelected relies on.
     */
    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (v.getId() == R.id.menu3tochki) {
            String cityText = this.cityBoundariesVisible
                ? app.getLocalizedString(R.string.hide_city_boundaries)
                : app.getLocalizedString(R.string.show_city_boundaries);
            String priceText = this.priceZonesVisible
                ? app.getLocalizedString(R.string.hide_price_zones)
                : app.getLocalizedString(R.string.show_price_zones);
            menu.add(0, R.id.menu_city_boundaries, 0, cityText);
            menu.add(0, R.id.menu_price_zones, 1, priceText);
        } else if (v.getId() == R.id.ic_menu_mapmode) {
            menu.setHeaderTitle(app.getLocalizedString(R.string.selecting_map));
            String[] items = app.mapTypeProvider.getMapList();
            for (int j = 0; j < items.length; j++) menu.add(0, j, 0, items[j]);
        }
    }

    /**
     * The map is reset before super.onDestroy, and the timers are stopped afterwards.
     */
    @Override
    public final void onDestroy() {
        mapView.reset();
        super.onDestroy();
        cancelTimers();
        if (instance == this) instance = null;
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Returns true for every item, so all options items are consumed here.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    /**
     * Follow mode is turned off so the camera does not move while the screen is not visible.
     */
    @Override
    public final void onPause() {
        super.onPause();
        mapView.onPause();
        inBackground = true;
        mapView.setFollow(false);
    }

    /**
     * Hexagons are redrawn first from the application's current data. inBackground is cleared only
     * after centerOnDriver. MapInfoTask kind 4 is queued on the map view to run later on the UI
     * thread.
     */
    @Override
    public final void onResume() {
        super.onResume();
        mapView.onResume();
        drawHexagons();
        this.app.applyMapSettings(mapView, this);
        centerOnDriver();
        inBackground = false;
        refreshOrdersIfIdle();
        if (mapView != null) mapView.post(new MapInfoTask(this,4));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.saveState(outState);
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

    /**
     * Returns at once when finishing or without a map. An empty string or "{}" shows a notice and
     * closes the screen. Otherwise both marker sets are cleared and the panel is shown before
     * parsing, and any later exception is swallowed.
     */
    public final void showOrderInfo(String info) {
        try {
            if (isFinishing() || mapView == null) return;
            this.app.prepareOrderView();
            if (info.equals("{}") || info.equals("")) {
                orderInfoMode = false;
                finishOnBack = true;
                app.showNotice(2, app.getLocalizedString(R.string.notice_no_order_info));
                finish();
                return;
            }
            final ArrayList points = pointMarkers;
            final ArrayList orderMarkers1 = orderMarkers;
            mapView.removeMarkers(points);
            points.clear();
            mapView.removeMarkers(orderMarkers1);
            orderMarkers1.clear();
            setOrderInfoVisible(true);
            TextView orderDescription = findViewById(R.id.info_order_description);
            orderDescription.setText("");
            JSONObject json = new JSONObject(info);
            final OsmandApplication app = this.app;
            app.getClass();
            String orderId = OsmandApplication.getJsonString("order_id", json);
            app.getClass();
            String tariff = OsmandApplication.getJsonString("tariff", json);
            app.getClass();
            String distance = OsmandApplication.getJsonString("order_length", json);
            // When hide_s_point_and_price is set, the distance is forced to "0.0 ", which later
            // hides the distance line.
            if(app.getBooleanSetting("hide_s_point_and_price"))
                distance = "0.0 ";
            app.getClass();
            String addresses = OsmandApplication.getJsonString("addresses", json);
            app.getClass();
            String options = OsmandApplication.getJsonString("options", json);
            app.getClass();
            String company = OsmandApplication.getJsonString("firma", json);
            String dt_pre_order_original;
            app.getClass();
            String str = OsmandApplication.getJsonString("date_preorder", json);
            // A missing, empty or unparsable date_preorder leaves an empty date string, so the
            // order is not marked as a pre-order. A parse failure is also logged.
            if (str != null) {
                if (!str.equals("")) {
                    try {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss'+'ss");
                        SimpleDateFormat output = new SimpleDateFormat("dd MMMM, HH:mm");
                        Date date_pre_order = inputFormat.parse(str);
                        dt_pre_order_original = output.format(date_pre_order);
                    } catch (Exception e) {
                        this.app.logException(e);
                        dt_pre_order_original = "";
                    }
                } else {
                    dt_pre_order_original = "";
                }
            } else {
                dt_pre_order_original = "";
            }
            String sum_popyshka = getSurchargeText(json);
            String picPos = getPicLabel(json);
            JSONArray as = new JSONArray(addresses);
            ArrayList pointMarkers = new ArrayList();
            ArrayList<String> detailsMarkers = new ArrayList<>();
            ArrayList preOrders = new ArrayList();
            String content = Character.toString((char)10122);
            int unicodeOffset = 10122;
            String comment = "";
            double lon2 = 0;
            double lat2 = 0;
            // The comment and the coordinates used for the distance text come from the address
            // with side 1, and the last such address wins. Addresses with a zero coordinate are
            // skipped before a prefix is used, so the numbering does not advance for them.
            for (int i = 0; i < as.length(); i++) {
                double lon = as.getJSONObject(i).getDouble("coord_x");
                double lat = as.getJSONObject(i).getDouble("coord_y");
                if (as.getJSONObject(i).getInt("side") == 1) {
                    comment = OsmandApplication.getJsonString("comment", as.getJSONObject(i));
                    lon2 = lon;
                    lat2 = lat;
                }
                if (lon == 0 || lat == 0) continue;
                String str2 = content + " " + MapTypeProvider.formatAddress(as.getJSONObject(i));
                // The prefix for the next address is prepared after the current one is used. While
                // i < 9 it advances by one code point; after that it becomes "(i + 2)".
                if (i < 9){
                    unicodeOffset++;
                    content = Character.toString((char)unicodeOffset);
                } else content = "(" + (i + 2) + ")";
                pointMarkers.add(new LatLng(lat, lon));
                detailsMarkers.add(str2);
            }
            // Address lines are trimmed and joined, each followed by a newline.
            String addressLabel = "";
            for (int i = 0; i < detailsMarkers.size(); i++){
                addressLabel = addressLabel + detailsMarkers.get(i).trim() + "\n";
            }
            // preOrders gets exactly one entry, which drawRouteMarkers reads for the start marker.
            if (!dt_pre_order_original.equals("")) {
                dt_pre_order_original = "\u23f0" + dt_pre_order_original + "\n";
                preOrders.add(true);
            } else preOrders.add(false);
            String optionsLabel = "";
            // The options JSON text has its quotes and brackets stripped and is split on commas,
            // so an option containing a comma becomes two lines. Blank pieces are dropped.
            if(!options.equals("")){
                options = options.replaceAll("\"", "").replace("[", "").replace("]","");
                String[] optionsA = options.split(",");
                for (int i = 0; i < optionsA.length; i++) {
                    if(!optionsA[i].trim().equals("")){
                        String s = "\u2705" + optionsA[i].trim() + "\n";
                        optionsLabel = optionsLabel + s;
                    }
                }
            }
            // The distance is measured from the current position to the side 1 address, or to 0,0
            // when the order has none.
            String preCost = optionsLabel + this.app.mapTypeProvider.distanceTextFromCurrent(lon2, lat2);
            if(!comment.equals(""))
                comment = "\ud83d\udce8" + comment.trim() + "\n";
            // Panel text order: pre-order date, addresses, comment, options, distance.
            addressLabel = dt_pre_order_original + addressLabel + comment + preCost;
            orderDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            orderDescription.setVisibility(View.VISIBLE);
            orderDescription.setText(addressLabel);
            //scroll
            orderDescription.setMovementMethod(new ScrollingMovementMethod());
            // The currency sign depends on serviceId. An empty or missing tariff hides the price
            // view.
            TextView priceText = findViewById(R.id.price);
            if (tariff != null && !tariff.equals("")) {
                priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                if (this.app.serviceId.equals("1165"))
                    priceText.setText("\u20bc " + tariff);
                else priceText.setText("\u20bd " + tariff);
                priceText.setSelected(true);
            } else priceText.setVisibility(View.GONE);
            TextView distanceText = findViewById(R.id.distance);
            distanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            // The distance line is shown unless the text starts with "0.0 ", which also covers the
            // forced value set above.
            if(!distance.startsWith("0.0 ")) {
                String context_length_order = this.app.getLocalizedString(R.string.length_order);
                distanceText.setVisibility(View.VISIBLE);
                distanceText.setText("\ud83d\udccf" + context_length_order + " " + distance);
                distanceText.setSelected(true);
            } else {
                distanceText.setText("");
                distanceText.setVisibility(View.GONE);
            }
            OrderStepsUi.fillOrderSteps(this, fontSize);
            drawRouteMarkers(pointMarkers, detailsMarkers, preOrders, sum_popyshka, picPos);
            this.app.getClass();
            String points1 = OsmandApplication.getJsonString("points", json);
            // The old route line is removed before the new one is drawn from the "points" JSON
            // string.
            mapView.removePolyline(routeLine);
            routeLine = this.app.mapTypeProvider.drawOsmBugRoute(points1, mapView);
            String keyOrderYes = this.app.getLocalizedString(R.string.take_the_order);
            String keyOrderCancelYes = this.app.getLocalizedString(R.string.cancel);
            // Each spec has the form "label:action". The take spec packs "get;id;company;tariff"
            // into its action. The readers split on ':' and keep only the part between the first
            // and second colon as the action.
            String getOrderStr = keyOrderYes + ":get;" + orderId + ";" + company + ";" + tariff;
            String[] buttons1 = {
                    getOrderStr,
                    keyOrderCancelYes + ":ok"
            };
            DisplayMetrics display = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(display);
            int sdWidth = display.widthPixels;
            layoutOrderButtons(sdWidth, buttons1);
            // The view is fitted to the route's own points when it has any, otherwise to the
            // address points. DispatchRunnable kind 14 runs them 100 ms later.
            ArrayList steps = routeLine.points;
            ArrayList localPoints = steps.size() > 0 ? steps : pointMarkers;
            mapView.postDelayed(new DispatchRunnable(14, this, localPoints, false), 100L);
        } catch (Exception ignored){
        }
    }

    /**
     * Exceptions are swallowed, so a failed refresh leaves the map as it was.
     */
    public final void refreshOrdersIfIdle() {
        try { if (!orderInfoMode) refreshOrders(); } catch (Exception ignored) {}
    }

    /**
     * The last known fix is preferred. Otherwise centr_karti is read as "lon,lat": "49.1, 55.7"
     * gives lat 55.7 and lon 49.1. Text with other than two parts, or numbers that do not parse,
     * leaves the map where it is.
     */
    public final void centerOnInitialLocation() {
        Location loc = this.app.getLastLocation();
        if (loc != null) {
            OsmandApplication.centerMap(loc.getLatitude(), loc.getLongitude(), 0, mapView, zoomLevel);
            return;
        }
        String centrKarti = this.app.getSetting("centr_karti");
        String[] coords = centrKarti.split(",");
        if (coords.length == 2) {
            try {
                double lon = Double.parseDouble(coords[0].trim());
                double lat = Double.parseDouble(coords[1].trim());
                OsmandApplication.centerMap(lat, lon, 0, mapView, zoomLevel);
            } catch (NumberFormatException ignored) {}
        }
    }

    /**
     * Ids missing from the current layout are skipped.
     */
    public final void setControlsVisible(boolean show) {
        int v = show ? View.VISIBLE : View.GONE;
        int[] ids = {R.id.ic_plus, R.id.ic_minus, R.id.ic_center_map, R.id.ic_menu_mapmode, R.id.ic_map_theme};
        for (int id : ids) {
            View btn = findViewById(id);
            if (btn != null) btn.setVisibility(v);
        }
    }

    /**
     * The old hexagons are removed whenever data exists, even when they are turned off. When
     * turned off, the method returns before the coef button is touched. A malformed hexagon is
     * skipped by the inner catch.
     */
    public final void drawHexagons() {
        if (isFinishing() || mapView == null) return;
        JSONArray hexagons = this.app.hexagons;
        if (hexagons == null) return;
        int polyId = hexagons.length();
        removeShapes(hexagonPolygons);
        hexagonPolygons = null;
        if (!hexagonsEnabled) return;
        hexagonPolygons = new ArrayList<>(polyId);
        int min_fix = this.app.getIntSetting("min_fix");
        int max_fix = this.app.getIntSetting("max_fix");
        for (int i = 0; i < polyId; i++) {
            try {
                String coords = this.app.hexagons.getJSONObject(i).getString("coords");
                // coords reads "(lon,lat),(lon,lat),..." and is split on "),(". The remaining
                // parentheses are then removed from each pair.
                String[] coords2 = coords.split("\\),\\(");
                String color_hexagon = this.app.hexagons.getJSONObject(i).getString("color_hexagon");
                // The saturation keeps the first two digits after "0.": "0.35" gives "35", then
                // 0.35 * 255 = 89 as the alpha. A value like "0.5" leaves only "5", so substring
                // throws and that hexagon is skipped.
                String saturation_hexagon = this.app.hexagons.getJSONObject(i).getString("saturation_hexagon").replace("0.", "").substring(0, 2);
                ArrayList point = new ArrayList(coords2.length);
                for (int i2 = 0; i2 < coords2.length; i2++) {
                    String[] lonlat = coords2[i2].replaceAll("\\(", "").replaceAll("\\)", "").split(",");
                    double lat = Double.valueOf(lonlat[1]);
                    double lon = Double.valueOf(lonlat[0]);
                    point.add(new LatLng(lat, lon));
                }
                int fillColor = parseColorSpec("#" + color_hexagon + "," + (int) (Double.parseDouble("0." + saturation_hexagon) * 255));
                MapPolygon polygon = new MapPolygon(point, fillColor, 0, 0);
                ArrayList hexagonPolygons1 = hexagonPolygons;
                mapView.addPolygon(polygon);
                hexagonPolygons1.add(polygon);
            } catch (Exception ignored) {}
        }
        // With no hexagons, the coef button is hidden and no badge is drawn.
        if (polyId <= 0) {
            coefButton.setVisibility(View.GONE);
            return;
        }
        String str1 = String.valueOf(min_fix);
        String str2 = String.valueOf(max_fix);
        this.coefButton.setVisibility(View.VISIBLE);
        Resources resources = getResources();
        // Resources decode to an immutable bitmap, and Canvas needs a mutable one, hence the copy.
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.koef);
        Bitmap newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.parseColor("#ff00ff"));
        // The text size follows the length of min_fix only, and max_fix uses the same size. Two
        // characters give 18, three 16, four 14, five 13, six 12, more than six 10, and one
        // character falls to the default of 16.
        int textSize = str1.length() == 2 ? 18 : str1.length() == 3 ? 16 : str1.length() == 4 ? 14 : str1.length() == 5 ? 13 : str1.length() == 6 ? 12 : str1.length() > 6 ? 10 : 16;
        int textSize_sp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, resources.getDisplayMetrics());
        paint.setTextSize(textSize_sp);
        paint.setStrokeWidth(1);
        Canvas canvas = new Canvas(newBitmap);
        float totalSizeOfText = 0;
        float[] widths = new float[str1.length()];
        paint.getTextWidths(str1, widths);
        for (float width : widths) totalSizeOfText += width;
        // Each line is centred by adding up its glyph widths. min_fix goes near the top, "..." in
        // the middle and max_fix near the bottom, each offset by three times the descent.
        float startX = bitmap.getWidth() / 2.0F - totalSizeOfText / 2;
        canvas.drawText(str1, startX, (float) (bitmap.getHeight() / 3) + paint.descent() * 3, paint);

        totalSizeOfText = 0;
        widths = new float[3];
        paint.getTextWidths("...", widths);
        for (float width : widths) totalSizeOfText += width;
        startX = bitmap.getWidth() / 2.0F - totalSizeOfText / 2;
        canvas.drawText("...", startX, bitmap.getHeight() / 2.0F + paint.descent() * 3, paint);

        totalSizeOfText = 0;
        widths = new float[str2.length()];
        paint.getTextWidths(str2, widths);
        for (float width : widths) totalSizeOfText += width;
        startX = bitmap.getWidth() / 2.0F - totalSizeOfText / 2;
        canvas.drawText(str2, startX, (float) bitmap.getHeight() - paint.descent() * 3, paint);
        BitmapDrawable bd = new BitmapDrawable(resources, newBitmap);
        this.coefButton.setImageDrawable(bd);
    }

    /**
     * The custom boundary list is used whenever it is non-empty. The city name is taken from the
     * info table of the same list, with the same index.
     */
    public final void drawCityBoundaries() {
        if (isFinishing() || mapView == null) return;
        List cityBd;
        if (this.app.customCityBoundaries != null && this.app.customCityBoundaries.size() > 0) {
            cityBd = this.app.customCityBoundaries;
        } else {
            cityBd = this.app.cityBoundaries;
        }
        // When there is no data, the method returns before the old boundaries are removed or the
        // list is replaced.
        if (cityBd == null || cityBd.size() == 0) return;
        int cityId = cityBd.size();
        removeShapes(cityBoundaries);
        cityBoundaries = new ArrayList<>(cityId);
        for (int i = 0; i < cityId; i++) {
            try {
                ZoneData data = (ZoneData) cityBd.get(i);
                double[] lon = data.longitudes;
                double[] lat = data.latitudes;
                ArrayList points = new ArrayList<>(lon.length);
                for (int i2 = 0; i2 < lon.length; i2++) {
                    double lati = lat[i2];
                    double longi = lon[i2];
                    // Vertices with a zero latitude or longitude are dropped. The polygons are
                    // drawn stroke only, with zero fill.
                    if (lati != 0 && longi != 0) points.add(new LatLng(lati, longi));
                }
                int strokeColor = getResources().getColor(R.color.act_index_uptodate);
                MapPolygon polygon = new MapPolygon(points, 0, strokeColor, 2);
                String cityName = "";
                if (this.app.customCityInfo != null && this.app.customCityInfo.length > 0) {
                    cityName = this.app.customCityInfo[i][2];
                } else if (this.app.cityInfo != null && this.app.cityInfo.length > 0) {
                    cityName = this.app.cityInfo[i][2];
                }
                ArrayList cityBoundaries1 = cityBoundaries;
                mapView.addPolygon(polygon);
                cityBoundaries1.add(polygon);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Price zones use one fixed colour, at alpha 25 for the fill and 127 for the stroke, through
     * parseColorSpec. A failing zone is skipped by the inner catch.
     */
    public final void drawPriceZones() {
        if (isFinishing() || mapView == null) return;
        List zoneBd = this.app.priceZoneList;
        if (zoneBd == null || zoneBd.size() == 0) return;
        int zoneId = zoneBd.size();
        removeShapes(priceZones);
        priceZones = new ArrayList<>(zoneId);
        for (int i = 0; i < zoneId; i++) {
            try {
                int idSource = 7;
                // a client application zone is skipped together with the entry after it
                if (this.app.priceZoneInfo[i].length == 8 && this.app.priceZoneInfo[i][idSource].equals("client_application")) {
                    // Together with the loop's own increment, this moves past the entry after the
                    // skipped zone as well.
                    i++;
                    continue;
                }
                ZoneData data = (ZoneData) zoneBd.get(i);
                double[] lon = data.longitudes;
                double[] lat = data.latitudes;
                ArrayList points = new ArrayList<>(lon.length);
                for (int i2 = 0; i2 < lon.length; i2++) {
                    double lati = lat[i2];
                    double longi = lon[i2];
                    if (lati != 0 && longi != 0) points.add(new LatLng(lati, longi));
                }

                String priceFill = "#0080FF,25";
                int fillColor = parseColorSpec(priceFill);
                String priceStroke = "#0080FF,127";
                int strokeColor = parseColorSpec(priceStroke);
                MapPolygon polygon = new MapPolygon(points, fillColor, strokeColor, 2);
                String zoneName = "";
                if (this.app.priceZoneInfo != null && this.app.priceZoneInfo.length > 0) {
                    zoneName = this.app.priceZoneInfo[i][2];
                }
                ArrayList zones = priceZones;
                mapView.addPolygon(polygon);
                zones.add(polygon);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Every spec is split at ':'. A spec without a colon throws, and because this loop has no try,
     * the exception reaches the caller. removeAllViewsInLayout clears the buttons from an earlier
     * call first.
     */
    public final void createOrderButtons(String[] buttons, int width, String buttonWidth) {
        int buttonsId = buttons.length;
        this.buttons = new Button[buttonsId];
        LinearLayout containerLayout = findViewById(R.id.buttonLayout);
        containerLayout.removeAllViewsInLayout();
        for (int i = 0; i < buttonsId; i++) {
            String[] buttonData = buttons[i].split(":");
            String buttonText = buttonData[0];
            String action = buttonData[1];
            Button button = new Button(this);
            button.setText(buttonText.toUpperCase());
            app.orderDialogHelper.getClass();
            OrderDialogHelper.setButtonBackground(action, button);
            button.setTextColor(Color.WHITE);
            TextView priceText = findViewById(R.id.price);
            Typeface priceFont = priceText != null ? priceText.getTypeface() : null;
            OrderStepsUi.styleActionButton(button, buttonText, action, priceFont);
            String buttonTimerData = "time_dialoga:60000";
            boolean set_order = buttonTimerData.contains(action.split("=")[0]);
            // The listener receives the action and the label text, so the action string decides
            // what a tap does.
            button.setOnClickListener(new ButtonClickListener2(this, action, buttonText, 0));
            this.buttons[i] = button;
            // Buttons are added to the container here only for the empty layout mode. The "1x2"
            // and other modes leave the placing to the helpers below.
            if (buttonWidth.equals("")) {
                containerLayout.addView(button);
                containerLayout.invalidate();
            }
        }
        Button[] buttons2 = this.buttons;
        try {
            LinearLayout bl = findViewById(R.id.buttonLayout);
            if (buttonWidth.equals("1x2")) {
                ViewAndTensorUtils.layoutButtonRow(bl, buttons2);
            } else {
                ViewAndTensorUtils.layoutButtonsWithFallback(bl, buttons2, buttonWidth, width);
            }
            OrderStepsUi.applyButtonMargins(buttons2);
        } catch (Exception ignored) {}
    }

    /**
     * relLayout is always made visible, even when collapsing. The map controls are hidden while
     * the description is showing, and the show and hide arrows swap.
     */
    public final void setOrderInfoVisible(boolean visible) {
        relLayout.setVisibility(View.VISIBLE);
        View describLayout = findViewById(R.id.info_order_description_layout);
        if (describLayout != null) describLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        View showArrow = findViewById(R.id.arrowLayoutShow);
        if (showArrow != null) showArrow.setVisibility(visible ? View.GONE : View.VISIBLE);
        View hideArrow = findViewById(R.id.arrowLayoutHide);
        if (hideArrow != null) hideArrow.setVisibility(visible ? View.VISIBLE : View.GONE);
        setControlsVisible(!visible);
        if(visible)
            this.app.mainActivity.updateSystemBars();
        else
            this.app.mainActivity.getClass();
    }

    /**
     * Following and camera tracking are stopped so the camera stays where the marker is placed. If
     * the themed icon fails, a 48 dp square drawable is used instead. The marker is anchored at
     * its bottom so its tip marks the point.
     */
    public final void showYatutMarker(LatLng position) {
        mapView.setFollow(false);
        mapView.stopCameraTracking();
        mapView.removeMarker(yatutMarker);
        Drawable icon;
        try {
            icon = MarkerIcons.yatutIcon(this);
        } catch (Exception e) {
            icon = getResources().getDrawable(R.drawable.yatut);
            int markerSize = (int) (getResources().getDisplayMetrics().density * 48);
            icon.setBounds(0, 0, markerSize, markerSize);
        }
        Bitmap markerBitmap = DriverMapView.drawableToBitmap(icon);
        yatutMarker = new MapMarker(position, markerBitmap, "yatut");
        yatutMarker.anchor = "bottom";
        yatutMarker.title = "\u042f \u0442\u0443\u0442";
        yatutMarker.listener = new MarkerClickListener(this, 3);
        mapView.addMarker(yatutMarker);
    }

    /**
     * Shows the slider in place of the button row. The first spec's label and action go on one
     * side and the second spec's on the other. The listener also receives the screen width and the
     * slider. Any failure is logged and leaves the views as they were set so far.
     */
    public final void showSliderLayout(String[] buttons) {
        try {
            DisplayMetrics display = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(display);
            int width = display.widthPixels;
            Resources resources = getResources();
            LinearLayout sliderLayout = findViewById(R.id.sliderLayout);
            LinearLayout containerLayout = findViewById(R.id.buttonLayout);
            sliderLayout.setVisibility(View.VISIBLE);
            containerLayout.setVisibility(View.GONE);
            this.app.mainActivity.getClass();
            BraviTec seekBar = findViewById(R.id.psb_hor);
            int[] listReleases = {R.drawable.btn_like_selector, R.drawable.btn_triangle_selector, R.drawable.btn_unlike_selector};
            seekBar.setAdapter(new ClientHolder(resources, listReleases));
            // Both specs use the same "label:action" split as createOrderButtons. At least two
            // specs are required, or an index error is logged.
            String[] buttonData = buttons[0].split(":");
            String buttonText = buttonData[0];
            String action = buttonData[1];
            String[] buttonData2 = buttons[1].split(":");
            String buttonText2 = buttonData2[0];
            String action2 = buttonData2[1];
            seekBar.renderer = new SliderLabels(seekBar, buttonText, buttonText2);
            seekBar.invalidate();
            sliderShown = false;
            seekBar.setInteractionListener(new BraviTecListener(this, width, action, buttonText, action2, buttonText2, seekBar, 0));
        } catch (Exception e) {
            app.logException(e);
        }
    }
}
