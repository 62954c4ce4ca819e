package telsanix.activity;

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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedOverlayWithFocus;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.PolyOverlayWithIW;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;

import bravitec.BraviTec;

import unnamed.PolygonClickListener;
import unnamed.OrderMarkerTapListener;
import unnamed.SliderInteractionListener;
import unnamed.ButtonClickListener;
import unnamed.CancelClickListener;
import unnamed.TimeChoiceListener;
import unnamed.ControlClickListener;
import unnamed.LocationOverlay;
import unnamed.CountdownTask;
import unnamed.CarMarkerTapListener;
import unnamed.RouteMarkerTapListener;
import unnamed.OrderListTapListener;
import unnamed.MapTouchListener;
import unnamed.IconAdapter;
import unnamed.LocationSource;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * Holds the map, its overlays and the order panel for both modes; several listener objects are
 * constructed with this activity as their target.
 */
public class MapInfoListOrderActivityOSM extends Activity {
    public final String LOG_TAG = "MILOAOSM";
    /**
     * Assigned in onCreate so code outside the activity can reach the most recently created
     * screen.
     */
    public static MapInfoListOrderActivityOSM instance;
    public final Handler handler = new Handler();
    public OsmandApplication app;
    public MapView mapView;
    public LocationOverlay locationOverlay;
    /**
     * Text size in sp for the order texts, read in onCreate from preference pref_fontOrderDialog
     * with default 20.
     */
    public Integer fontSize;
    public RelativeLayout infoLayout;
    public String gotovKey;
    public ItemizedOverlayWithFocus<OverlayItem> pointsOverlay;     // Поверхностный слой для пассажира и точек маршрута (мест)
    public ItemizedOverlayWithFocus<OverlayItem> carOverlay;         // Поверхностный слой для машины
    public Button[] orderButtons;
    /**
     * Hexagon polygons currently on the map; kept so drawHexagons can remove exactly these before
     * redrawing.
     */
    public ArrayList polygons;
    /**
     * Backing list of pointsOverlay; updateRouteMarkers rebuilds it.
     */
    public final ArrayList routeItems = new ArrayList<>();
    /**
     * Backing list of carOverlay, emptied by clearOrder.
     */
    public final ArrayList carItems = new ArrayList<>();
    public Polyline routeLine;                                  // Линия маршрута
    public CountdownTask refreshTask;
    public Timer timer;
    public boolean busy = false;
    /**
     * When true the back button finishes this activity instead of calling app.goBack; set whenever
     * an order is shown or an empty order closes the screen.
     */
    public boolean finishOnBack = false;
    public ImageButton zoomInButton;     // Увеличить
    public ImageButton zoomOutButton;    // Уменьшить
    public ImageButton mapModeButton;    // Тип карты
    public ImageButton centerMapButton;  // Центр карты
    /**
     * Shared by the order overlay added at slot 2 in onCreate and the overlay that showOrdersOnMap
     * puts at slot 1.
     */
    public final ArrayList orderItems = new ArrayList<>();
    /**
     * Zoom level used at start-up and when centering the map in onCreate.
     */
    public final double defaultZoom = 14;
    /**
     * Volatile so a write from onPause or onResume on the main thread is seen by other threads
     * reading the flag.
     */
    public volatile boolean paused = false;
    /**
     * True while a single order is displayed; it gates description toggling, list refresh and
     * location following on resume.
     */
    public boolean orderMode = false;


    // Возвращает цвет позиции заказа ("#" + pic_position) или пустую строку
    public static String getPicPosition(JSONObject jsonOrder) {
        String result = "";
        try {
            // The order parameters arrive as a JSON string nested inside the order, so they are
            // parsed a second time; a missing key or bad JSON ends in the catch and the result
            // stays empty. Example: pic_position "ff0000" gives "#ff0000", later passed to
            // Color.parseColor in createMarkerIcon.
            JSONObject jsonOrderParams = new JSONObject(jsonOrder.getString("json_order_params"));
            result = "#"+ jsonOrderParams.getString("pic_position");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    // Скрыть описание заказа
    public final void hideDescription() {
        // Outside order mode the call does nothing, so the list screen is never changed here; both
        // arrow layouts are switched as a pair so only one of them is visible.
        if (orderMode) {
            LinearLayout layoutInfo = findViewById(R.id.info_order_description_layout);
            layoutInfo.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            findViewById(R.id.arrowLayoutShow).setVisibility(View.VISIBLE);
            findViewById(R.id.arrowLayoutHide).setVisibility(View.GONE);
        }
    }

    // Показать описание заказа
    public final void showDescription() {
        // Mirror of hideDescription: in order mode it shows the panel and swaps the arrows back.
        if (orderMode) {
            LinearLayout layoutInfo = findViewById(R.id.info_order_description_layout);
            layoutInfo.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.arrowLayoutShow).setVisibility(View.GONE);
            findViewById(R.id.arrowLayoutHide).setVisibility(View.VISIBLE);
        }
    }

    // Показать диалог выбора времени нахождения в этой локации
    public final void showTimeChoiceDialog() {
        // Labels and seconds are matched by index, so both arrays must keep the same length and
        // order; the last option maps to -1 instead of a duration.
        String[] prArray = {"1 мин", "3 мин", "5 мин", "10 мин", "15 мин", "30 мин", "до заказа"};
        Integer[] prArrayValue = {1 * 60, 3 * 60, 5 * 60, 10 * 60, 15 * 60, 30 * 60, -1};
        String cancelButton;

        try {
            cancelButton = app.getLocalizedString(R.string.cancel);
            DialogInterface.OnClickListener myClickListener = new CancelClickListener(this);
            // The dialog is built on the context of app.mainActivity rather than on this activity.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(app.mainActivity, R.style.MyAlertDialogTheme);
            alertDialog.setTitle("Выберите сколько времени вы будете на этой локации".toUpperCase());
            // TimeChoiceListener receives the seconds array and resolves the picked index into it.
            alertDialog.setItems(prArray, new TimeChoiceListener(this, prArrayValue, 1));
            alertDialog.setNegativeButton(cancelButton, myClickListener).setCancelable(true);
            final AlertDialog alert = alertDialog.create();
            alert.show();
            // The negative button is only available once the dialog has been shown, so its colour
            // is set last.
            Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            nbutton.setTextColor(app.getResources().getColor(R.color.telsanix_logo_color));

        } catch (Exception e) {
            app.logError(e);
        }
    }

    // Возвращает увеличение цены в процентах или добавку к цене
    public final String getPriceDelta(JSONObject jsonOrder) {
        String result = "";
        try {
            // Reads the same nested parameters as getPicPosition; all three keys must exist, or
            // the catch leaves the result empty.
            JSONObject jsonOrderParams = new JSONObject(jsonOrder.getString("json_order_params"));
            double plus = jsonOrderParams.getDouble("d_minimalka") + jsonOrderParams.getDouble("nakruta_ivr");
            double procent = jsonOrderParams.getDouble("k_reg_order_price");
            // A coefficient above 1 wins over the flat addition: k_reg_order_price 1.5 gives
            // 1.5*100-100 = 50, which rounds to itself, so the result is "50%"; a fractional
            // percentage goes through app.roundTo with 2 digits instead.
            if (procent > 1d) {
                double proc = procent * 100 - 100;
                long lroundProc = Math.round(proc);
                result = lroundProc == proc ? lroundProc + "%" : app.roundTo(proc, 2) + "%";
            } else {
                // Used only when the coefficient is at most 1: d_minimalka 30 plus nakruta_ivr 20
                // gives "+50"; a sum of 0 or less leaves the result empty, which callers treat as
                // no label.
                if (plus > 0) {
                    long lroundPlus = Math.round(plus);
                    result = lroundPlus == plus ? "+" + lroundPlus : "+" + app.roundTo(plus, 2);
                }
            }
            // Results longer than three characters, such as "+100" or "12.5%", are logged together
            // with their inputs.
            if (result.length() > 3) {
                app.logMessage("sum_p:" + result + " sum_plus:" + plus + " sum_procent:" + procent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    // Очистить заказ
    public final void clearOrder() {
        try {
            // Emptying the list behind carOverlay and removing the overlay drops the car marker
            // placed by showCarAt.
            carItems.clear();
            mapView.getOverlays().remove(carOverlay);
            app.hereSince = 0;
            app.herePoint = null;
            app.removePreference("timeYaTut");
            // Tracking is turned back on because showCarAt turned it off.
            locationOverlay.enableMyLocation();
            locationOverlay.enableFollowLocation();
            mapView.invalidate();
        } catch (Exception e) {
            app.logError(e);
        }
    }

    // Обновление маркеров маршрута
    public final void updateRouteMarkers(ArrayList points, ArrayList names, ArrayList options, String delta, String position) {
        // items is the same list that backs pointsOverlay.
        ArrayList items = routeItems;
        try {
            items.clear();
            float density = getResources().getDisplayMetrics().density;
            String mapName = app.mapHelper.getMapTypeName().toUpperCase();

            // points, names and options are parallel lists; points and names are read at every
            // index, options only at index 0.
            for (int i = 0; i < points.size(); i++) {
                OverlayItem oItem = new OverlayItem((String) names.get(i), "", (IGeoPoint) points.get(i));                             // Точка маршрута
                // The first point is the passenger: the preorder icon when options[0] is true, and
                // a version with the price delta drawn on it when delta is non-empty. Later points
                // use a black marker, or a white one on the GOOGLE-SAT and GOOGLE-HYBRID map
                // types.
                oItem.setMarker(
                        i == 0
                                ? ((Boolean) options.get(i)).booleanValue()    // Первый маркер маршрута или место пассажира
                                ? !delta.equals("") ? (createMarkerIcon(delta, R.drawable.pass_pre2, position)) : getResources().getDrawable(R.drawable.pass_pre)                                    // Пассажир иконка preorder
                                : !delta.equals("") ? (createMarkerIcon(delta, R.drawable.pass2, position)) : getResources().getDrawable(R.drawable.pass)                              // Пассажир иконка
                                : !mapName.toUpperCase().equals("GOOGLE-SAT") && !mapName.toUpperCase().equals("GOOGLE-HYBRID")          // Точка маршрута, не первая
                                ? getResources().getDrawable(R.drawable.marker_black)
                                : getResources().getDrawable(R.drawable.marker_white));
                // The last point gets a finish flag in place of the plain marker; with a single
                // point, index 0 is also the last but keeps the passenger icon because of this
                // check.
                if (i != 0) {
                    if (i == points.size() - 1) {                               // Последний маркер маршрута
                        oItem.setMarker(!mapName.toUpperCase().equals("GOOGLE-SAT") && !mapName.toUpperCase().equals("GOOGLE-HYBRID")
                                ? getResources().getDrawable(R.drawable.finish_flag)
                                : getResources().getDrawable(R.drawable.finish_flag_white));
                    }
                }
                items.add(oItem);
            }
            // The markers are copied before routeItems is cleared so they survive the clear and
            // are handed to the overlay through addItems.
            ArrayList newItems = new ArrayList(items);
            items.clear();
            pointsOverlay.addItems(newItems);
            // Slot 1 of the overlay list holds route or order markers; set replaces whatever is
            // there, including the order markers placed by showOrdersOnMap.
            mapView.getOverlays().set(1, pointsOverlay);
            mapView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Показать на карте маркеры для заказов
    public final void showOrdersOnMap() {
        try {
            // Both marker lists are emptied first so repeated refreshes do not stack markers.
            orderItems.clear();
            routeItems.clear();
            infoLayout.setVisibility(View.GONE);                         // Скрыта панель заказа
            findViewById(R.id.arrowLayoutHide).setVisibility(View.GONE); // Скрыта кнопка стрелки вниз
            // The count is reset to 0 first so a map with no usable orders shows zero, and it is
            // raised after each marker is added.
            app.mainActivity.setOrdersCount(0);
            for (Map.Entry stringJSONObjectEntry : (Set<Map.Entry>) app.orders.entrySet()) {
                try {
                    JSONObject jsonObject = (JSONObject) stringJSONObjectEntry.getValue();
                    // The result is ignored; the call throws for an order without a command key,
                    // and the inner catch then skips that order.
                    jsonObject.getString("command");
                    // Получим только первую точку заказа
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("addresses"));
                    // Only the first address is marked; an order with an empty addresses array
                    // throws here and is skipped.
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                    String x = jsonObject1.getString("coord_x");
                    String y = jsonObject1.getString("coord_y");
                    String id_order = jsonObject.getString("id_order");
                    String firma = jsonObject.getString("firma");
                    String dt_preorder = "";
                    // dt_pre_order is optional; when it is missing, the order gets the normal icon
                    // rather than the preorder one.
                    try {
                        dt_preorder = jsonObject.getString("dt_pre_order");
                    } catch (Exception ignored) {
                    }
                    String delta = getPriceDelta(jsonObject);
                    String position = getPicPosition(jsonObject);
                    // A blank or zero latitude means no coordinates, so no marker is drawn and the
                    // order is not counted. coord_x holds the longitude and coord_y the latitude,
                    // hence the swapped arguments to GeoPoint.
                    if (!y.equals("") && !y.equals("0") && !y.equals("0.0")) {
                        GeoPoint geoPoint = new GeoPoint(Double.parseDouble(y), Double.parseDouble(x));   // Точка заказа
                        Drawable icon = (dt_preorder == null || dt_preorder.equals(""))
                                ? !delta.equals("") ? (createMarkerIcon(delta, R.drawable.pass2, position)) : getResources().getDrawable(R.drawable.pass)                            // Иконка маркера для пассажира
                                : !delta.equals("") ? (createMarkerIcon(delta, R.drawable.pass_pre2, position)) : getResources().getDrawable(R.drawable.pass_pre);                    // Иконка "предзаказ
                        // The company name becomes the title and the order id the snippet of the
                        // marker.
                        OverlayItem oItem = new OverlayItem(firma, id_order, geoPoint);                             // Точка
                        oItem.setMarker(icon);
                        orderItems.add(oItem);
                        app.mainActivity.setOrdersCount(orderItems.size());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A new overlay over orderItems replaces slot 1, so route markers are not shown in
            // list mode.
            ItemizedOverlayWithFocus<OverlayItem> ioFocus = new ItemizedOverlayWithFocus<>(getApplicationContext(), orderItems, new OrderMarkerTapListener(this));
            mapView.getOverlays().set(1, ioFocus);
            mapView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Показать информацию о заказе
    public final void showOrderInfo(String order) {
        try {
            app.cancelBroadcast();
            // An empty payload leaves order mode and closes the screen; finishOnBack is set so a
            // back press in the meantime also finishes.
            if (order.equals("{}") || order.equals("")) {
                orderMode = false;
                finishOnBack = true;
                Toast.makeText(getApplicationContext(), "С сервера не пришла информация о заказе", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Markers from the previous view are dropped before this order's own are built.
            orderItems.clear();
            routeItems.clear();
            infoLayout.setVisibility(View.VISIBLE);                       // Отобразить панель заказа
            findViewById(R.id.arrowLayoutHide).setVisibility(View.VISIBLE); // Отобразить кнопку стрелки вниз
            TextView textView = findViewById(R.id.info_order_description);
            textView.setText("");

            String order_number;
            String order_price;
            String order_length;
            String addresses;
            String options;
            String firma;
            String date_preorder;
            String delta = "";
            String position;
            JSONObject jOrder = new JSONObject(order);
            order_number = app.getJsonString("order_id", jOrder);
            order_price = app.getJsonString("tariff", jOrder);
            order_length = app.getJsonString("order_length", jOrder);
            addresses = app.getJsonString("addresses", jOrder);
            options = app.getJsonString("options", jOrder);
            firma = app.getJsonString("firma", jOrder);
            date_preorder = app.getJsonString("date_preorder", jOrder);
            // date_preorder is reformatted from the server pattern into day, month name and time;
            // a null, empty or unparsable value ends as "", which later means not a preorder.
            if (date_preorder != null) {
                try {
                    if (!date_preorder.equals("")) {
                        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss'+'ss");
                        date_preorder = new SimpleDateFormat("dd MMMM, HH:mm").format(inputFormat.parse(date_preorder));
                    } else {
                        date_preorder = "";
                    }
                } catch (Exception e) {
                    app.logError(e);
                    date_preorder = "";
                }
            } else {
                date_preorder = "";
            }
            delta = getPriceDelta(jOrder);
            position = getPicPosition(jOrder);

            // Point labels start at code point 0x278A and advance by one per placed point while
            // the address index is below 10; once the index reaches 10, the label prepared for the
            // next point becomes the index plus one in brackets. Example: with three addresses
            // where the second has zero coordinates, the first and third get code points 0x278A
            // and 0x278B.
            String letter = Character.toString((char) 0x278A);
            double addrX = 0, addrY = 0;
            JSONArray jsonArray = new JSONArray(addresses);
            String address = "";
            ArrayList<GeoPoint> ptsList = new ArrayList<GeoPoint>();
            ArrayList<String> namesList = new ArrayList<String>();
            ArrayList<Boolean> picList = new ArrayList<Boolean>();
            String sideN = "";
            // A polyline whose points are the same filtered list as the route markers, set after
            // the loop.
            PolyOverlayWithIW polygon = new Polyline();
            polygon.setGeodesic(true);
            polygon.getOutlinePaint().setStrokeCap(Paint.Cap.ROUND);
            polygon.getOutlinePaint().setColor(app.getResources().getColor(R.color.osmbug_closed));

            int add = 0x278A;

            for (int i = 0; i < jsonArray.length(); i++) {
                // A point needs both coordinates non-zero to get a marker and a label; zero ones
                // are still read for the side 1 check below.
                double addrX_tmp = jsonArray.getJSONObject(i).getDouble("coord_x") == 0 ? 0 : jsonArray.getJSONObject(i).getDouble("coord_x");
                double addrY_tmp = jsonArray.getJSONObject(i).getDouble("coord_y") == 0 ? 0 : jsonArray.getJSONObject(i).getDouble("coord_y");
                // The address with side 1 supplies the comment line and the coordinates for the
                // distance text; if several have side 1 the last one wins, and with none the
                // distance is computed for 0, 0.
                if (jsonArray.getJSONObject(i).getInt("side") == 1) {
                    address = app.mapHelper.app.getJsonString("comment", jsonArray.getJSONObject(i));
                    addrX = addrX_tmp;
                    addrY = addrY_tmp;
                }

                if (addrX_tmp != 0 && addrY_tmp != 0) {
                    String s = letter + " " + app.mapHelper.getAddressText(jsonArray.getJSONObject(i));
                    if (i < 10) {
                        add++;
                        letter = Character.toString((char) add);
                    } else {
                        letter = "(" + (i + 1) + ")";
                    }
                    ptsList.add(new GeoPoint(addrY_tmp, addrX_tmp));
                    namesList.add(s);
                }
            }

            polygon.setPoints(ptsList); // Для отображения маршрута
            String addr = "";
            for (int i = 0; i < namesList.size(); i++)
                addr += namesList.get(i).trim() + "\n";

            // picList holds one flag, the preorder state, which updateRouteMarkers reads for the
            // first marker only.
            if (!date_preorder.equals("")) {
                date_preorder = "\u23F0" + date_preorder + "\n";
                picList.add(true);
            } else
                picList.add(false);

            // options arrives as JSON array text; quotes and brackets are stripped and each
            // non-blank comma-separated item becomes its own ticked line. Example: ["a","b"] gives
            // two lines, "a" and "b", each after a check mark.
            if (!options.equals("")) {
                options = options.replaceAll("\"", "");
                options = options.replace("[", "");
                options = options.replace("]", "");
                String[] countries = options.split(",");
                options = "";
                for (String option : countries) {
                    if (!option.trim().equals("")) {
                        options += "\u2705" + option.trim() + "\n";
                    }
                }
            }
            // The options and the distance to the side 1 address close the panel text.
            sideN = options + app.mapHelper.getDistanceText(addrX, addrY);
            if (!address.equals("")) {
                address = "\uD83D\uDCE8" + address.trim() + "\n";
            }

            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            textView.setVisibility(View.VISIBLE);
            // Panel order: preorder time, numbered addresses, side 1 comment, then options and
            // distance.
            textView.setText(date_preorder + addr + address + sideN);
            textView.setMovementMethod(new ScrollingMovementMethod());
            TextView priceView = findViewById(R.id.price);
            // With no tariff the price view is hidden instead of showing an empty label.
            if (order_price != null && !order_price.equals("")) {
                priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                priceView.setText("\uD83D\uDCB0" + order_price);
                priceView.setSelected(true);
            } else priceView.setVisibility(View.GONE);

            TextView distanceView = findViewById(R.id.distance);
            distanceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            // Lengths starting with "0.0 " are treated as unknown and the distance line is hidden.
            if (!order_length.startsWith("0.0 ")) {
                order_length = app.getLocalizedString(R.string.length_order) + " " + order_length;
                distanceView.setVisibility(View.VISIBLE);
                distanceView.setText("\uD83D\uDCCF" + order_length);
                distanceView.setSelected(true);
            } else {
                distanceView.setText("");
                distanceView.setVisibility(View.GONE);
            }

            // Markers are built from the same filtered points and labels as the panel text.
            updateRouteMarkers(ptsList, namesList, picList, delta, position);

            // Построим маршрут
            String jPointsStr = app.getJsonString("points", jOrder);
            routeLine = app.mapHelper.drawRoute(jPointsStr, mapView);

            // Выбор кнопок или Слайдер.
            String[] bArray = {app.getLocalizedString(R.string.take_the_order) + ":get;" + order_number + ";" + firma + ";" + order_price,
                    app.getLocalizedString(R.string.cancel) + ":ok"};

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;

            try {
                // pref_beru holds a localized caption; only an exact match with the slider string
                // selects the slider, and any other value gives buttons.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                String buttons = app.getLocalizedString(R.string.buttons);
                String slider = app.getLocalizedString(R.string.slider);
                String beruKey = prefs.getString("pref_beru", buttons);
                if (beruKey.equals(slider))
                    showSlider(bArray);
                else
                    showButtons(bArray, screenWidth, screenHeight);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            routeLine.getActualPoints().size();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Просто обновляем список заказов
    public final void refreshOrders() {
        // In order mode the single order stays on screen; only the list view is rebuilt.
        try {
            if (!orderMode)
                showOrdersOnMap();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ******************************************************************************
    // Нарисовать гексагоны
    // ******************************************************************************
    public final void drawHexagons() {
        // Without hexagon data the polygons already drawn stay as they are.
        if (app.hexagons == null) return;
        int count = app.hexagons.length();
        // Old polygons are removed first, so calling this on every resume does not stack copies.
        if (polygons != null) mapView.getOverlays().removeAll(polygons);
        polygons = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            try {
                // coords is a list of "(lon,lat)" pairs separated by "),("; splitting on that and
                // stripping leftover brackets leaves "lon,lat" per point, and GeoPoint takes
                // latitude first.
                String[] polygonCoords = app.hexagons.getJSONObject(i).getString("coords").split("\\),\\(");
                String str_color = app.hexagons.getJSONObject(i).getString("color_hexagon");
                // The saturation becomes the alpha byte: "0.45" loses "0." to give "45", so with
                // color_hexagon "ff0000" the colour is "#45ff0000". The same two digits appear as
                // "45%" in the snippet.
                String str_sat = app.hexagons.getJSONObject(i).getString("saturation_hexagon").replace("0.", "").substring(0, 2);
                ArrayList<GeoPoint> pLoc = new ArrayList<GeoPoint>(polygonCoords.length);
                for (int j = 0; j < polygonCoords.length; j++) {
                    String p1 = polygonCoords[j].replaceAll("\\(", "");
                    p1 = p1.replaceAll("\\)", "");
                    String[] p2 = p1.split(",");
                    pLoc.add(new GeoPoint(Double.valueOf(p2[1]), Double.valueOf(p2[0])));
                }
                str_color = "#" + str_sat + str_color;
                int colorInt = Color.parseColor(str_color);
                Polygon poly = new Polygon(mapView);
                poly.getFillPaint().setColor(colorInt);
                poly.setStrokeColor(colorInt);
                poly.setOnClickListener(new PolygonClickListener());
                poly.setSnippet(str_sat + "%");
                poly.setStrokeWidth(4);
                getResources().getColor(R.color.polygon_fon);
                poly.setFillColor(colorInt);
                poly.setPoints(pLoc);
                polygons.add(poly);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        mapView.getOverlays().addAll(polygons);
        mapView.invalidate();
    }

    // Показать кнопки в диалоге
    public final void showButtons(String[] bArray, int screenWidth, int screenHeight) {
        // Buttons are kept in orderButtons at the same index as their bArray entry.
        orderButtons = new Button[bArray.length];
        LinearLayout buttonLayout = findViewById(R.id.buttonLayout);
        // Old buttons are removed so a re-shown order gets only the new set.
        buttonLayout.removeAllViewsInLayout();
        for (int i = 0; i < bArray.length; i++) {
            String vArray[] = bArray[i].split(":");
            String caption = vArray[0];
            String id = vArray[1];
            Button btn = new Button(this);
            btn.setText(caption.toUpperCase());
            app.buttonStyler.styleButton(btn, id);
            btn.setTextColor(Color.WHITE);
            Resources resources = getResources();
            // Minimum height is 40sp in landscape and 80sp in portrait, converted to pixels.
            int height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 40 : 80,
                    resources.getDisplayMetrics());

            // Weight 1 lets the buttons share the layout evenly.
            TableLayout.LayoutParams btnLP = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.MATCH_PARENT, 1f);
            btn.setLayoutParams(btnLP);
            btn.setMinHeight(height);
            String[] tArray = id.split("=");
            boolean isButtonTimeDialog = "time_dialoga:60000".contains(tArray[0]);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2f, getResources().getDisplayMetrics());

            // Captions over 20 characters shrink to 13sp only when several buttons share the row;
            // otherwise the text is 20sp.
            if (bArray.length > 1 && caption.length() > 20)
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            else
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

            // The listener gets the raw id, such as the "get;..." one or "ok", together with the
            // caption.
            btn.setOnClickListener(new ButtonClickListener(id, caption, 0, this));

            orderButtons[i] = btn;
            buttonLayout.addView(btn);
            buttonLayout.invalidate();
        }
    }

    public final void showCarAt(GeoPoint driverPoint) {
        // Location tracking is turned off so the map stays on the given point instead of following
        // the device.
        locationOverlay.disableMyLocation();
        locationOverlay.disableFollowLocation();
        Drawable icon = getResources().getDrawable(R.drawable.car);
        OverlayItem carMeIcon = new OverlayItem(app.driverName, "", driverPoint);
        carMeIcon.setMarker(icon);
        // Only one car marker exists at a time; the previous one is replaced.
        carOverlay.removeAllItems();
        carOverlay.addItem(carMeIcon);
        // The overlay is added only if absent, since showCarAt can run again on the same overlay
        // list.
        if (!mapView.getOverlays().contains(carOverlay))
            mapView.getOverlays().add(carOverlay);
        mapView.invalidate();
    }

    // Показать слайдер в диалоге
    public final void showSlider(String[] bArray) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            Resources resources = getResources();

            View sliderLayout = findViewById(R.id.sliderLayout);
            View buttonLayout = findViewById(R.id.buttonLayout);
            // The slider replaces the button row; only one of the two is visible.
            sliderLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);

            BraviTec seekBar = (BraviTec) findViewById(R.id.psb_hor);
            IconAdapter adapter = new IconAdapter(resources, new int[]{
                    R.drawable.btn_like_selector,
                    R.drawable.btn_triangle_selector,
                    R.drawable.btn_unlike_selector
            });
            seekBar.setAdapter(adapter);
            // bArray[0] is the take action and bArray[1] the cancel action, so the array needs at
            // least two "caption:id" entries.
            String vArray[] = bArray[0].split(":");
            String caption = vArray[0];
            String id = vArray[1];      // Взять заказ
            String vArray2[] = bArray[1].split(":");
            String caption2 = vArray2[0];
            String id2 = vArray2[1];    // Отменить
            seekBar.setInteractionListener(new SliderInteractionListener(this, screenWidth, id, caption, id2, caption2, seekBar, 0));
        } catch (Exception ex) {
            app.logError(ex);
        }
    }

    // Создать иконку маркера с текстом
    public final BitmapDrawable createMarkerIcon(String text, int res, String position) {
        Resources resources = getResources();
        // Bitmaps decoded from resources may be immutable, and a Canvas needs a mutable one, hence
        // the ARGB_8888 copy.
        Bitmap bitmap = BitmapFactory.decodeResource(resources, res);
        Bitmap bmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint p;
        p = new Paint();
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        // position must be a colour string Color.parseColor accepts, as built by getPicPosition.
        p.setColor(Color.parseColor(position));
        int fontSize;
        // Shorter labels get larger type: "+50" has 3 characters and gets 16sp, "12.5%" has 5 and
        // gets 13sp; lengths 0 and 1 also use 16sp.
        if (text.length() == 2) fontSize = 18;
        else if (text.length() == 3) fontSize = 16;
        else if (text.length() == 4) fontSize = 14;
        else if (text.length() == 5) fontSize = 13;
        else if (text.length() == 6) fontSize = 12;
        else if (text.length() > 6) fontSize = 10;
        else fontSize = 16;

        p.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, resources.getDisplayMetrics()));
        p.setStrokeWidth(1.0f);
        Canvas c = new Canvas(bmp);
        float[] widths = new float[text.length()];
        // Summing the glyph widths gives the text width, so the label can be centred horizontally.
        p.getTextWidths(text, widths);
        float textWidth = 0;
        for (float width : widths) textWidth += width;

        // The baseline sits at mid-height minus the descent.
        c.drawText(text, bmp.getWidth() / 2f - textWidth / 2f, bmp.getHeight() / 2f - p.descent(), p);
        return new BitmapDrawable(resources, bmp);
    }

    // Выбран тип карты
    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        // Item ids were set to indices into mapTypes in onCreateContextMenu, so the id indexes the
        // same array.
        int index = item.getItemId();
        // The chosen type is saved before the helper's tile source is taken and applied.
        app.savePreference("mapType_driver", app.mapHelper.mapTypes[index]);
        mapView.setTileSource(app.mapHelper.getTileSource());
        mapView.postInvalidate();
        return true;
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // The application is reached through newBase because the activity is not attached yet; its
        // wrapped context becomes the base.
        OsmandApplication appTmp = (OsmandApplication) (newBase.getApplicationContext());
        super.attachBaseContext(appTmp.wrapContext(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Landscape and portrait use different layouts; both must contain every view id looked up
        // below.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.car_map_activity_horizontal);
        } else {
            setContentView(R.layout.car_map_activity2);
        }

        instance = this;
        app = (OsmandApplication) getApplication();
        gotovKey = app.getLocalizedString(R.string.key_gotov);
        // Installs a VM policy built with no checks enabled, replacing the earlier one for the
        // process.
        StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(policy);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Stored as a string; a non-numeric value makes Integer.valueOf throw here.
        String valueStr = prefs.getString(getString(R.string.pref_fontOrderDialog), "20");
        fontSize = Integer.valueOf(valueStr);
        Intent i = getIntent();
        LocationSource locationSource;
        // Whether this extra is present decides between order mode and list mode further down.
        String order = i.getStringExtra("info_order_json");

        LinearLayout headerLayout1 = findViewById(R.id.headerLayout);
        headerLayout1.setVisibility(View.GONE);
        // Map taps are delivered to an IconAdapter built with this activity.
        IconAdapter mapEventsReceiver = new IconAdapter(this, 15);
        MapEventsOverlay events = new MapEventsOverlay(mapEventsReceiver);
        // -------------------------На экран добавим карту от OSMdroid
        mapView = this.findViewById(R.id.mapview);
        mapView.getOverlays().add(events);
        mapView.setUseDataConnection(true);
        mapView.setBuiltInZoomControls(false);
        mapView.setMultiTouchControls(true);
        mapView.setTilesScaledToDpi(true);
        mapView.setOnTouchListener(new MapTouchListener(this, 5));
        mapView.setTileSource(app.mapHelper.getTileSource());
        mapView.getController().setZoom(defaultZoom);

        // Demo mode centres on fixed coordinates; otherwise the last known location is used, and
        // with none the map keeps its default centre.
        if (app.isDemoMode) {
            app.centerMap(44.6623778877705, 37.7804379322877, true, 0, mapView, defaultZoom);
        } else {
            Location location = app.getLastLocation();
            if (location != null) {
                app.centerMap(location.getLatitude(), location.getLongitude(), true, 0, mapView, defaultZoom);
            }
        }

        infoLayout = findViewById(R.id.relLayout2);
        infoLayout.setVisibility(View.GONE);            // Скрыта панель заказа
        centerMapButton = findViewById(R.id.ic_center_map);
        mapModeButton = findViewById(R.id.ic_menu_mapmode);
        zoomOutButton = findViewById(R.id.ic_minus);
        zoomInButton = findViewById(R.id.ic_plus);
        zoomInButton.setVisibility(View.VISIBLE);
        zoomOutButton.setVisibility(View.VISIBLE);
        centerMapButton.setVisibility(View.VISIBLE);
        mapModeButton.setVisibility(View.VISIBLE);

        zoomInButton.setOnClickListener(new ControlClickListener(this, 0));              // Увеличить карту
        zoomOutButton.setOnClickListener(new ControlClickListener(this, 1));             // Уменьшить карту
        centerMapButton.setOnClickListener(new ControlClickListener(this, 2));
        // Registering the map-mode button for a context menu lets onCreateContextMenu list the map
        // types.
        mapModeButton.setOnCreateContextMenuListener(this);
        registerForContextMenu(mapModeButton);
        mapModeButton.setOnClickListener(new ControlClickListener(this, 3));

        locationSource = new LocationSource(this);
        locationOverlay = new LocationOverlay(locationSource, mapView);
        // One navigation bitmap serves as both the person icon and the direction arrow, pivoting
        // on its centre.
        Bitmap bmp = ((BitmapDrawable) mapView.getContext().getResources().getDrawable(R.drawable.twotone_navigation_black_48)).getBitmap();
        locationOverlay.personBitmap = bmp;
        locationOverlay.directionArrowBitmap = bmp;
        locationOverlay.directionArrowCenterX = bmp.getWidth() * 0.5f;
        locationOverlay.directionArrowCenterY = locationOverlay.directionArrowBitmap.getHeight() * 0.5f;
        locationOverlay.personBitmap = bmp;

        mapView.getOverlays().add(this.locationOverlay);
        carOverlay = new ItemizedOverlayWithFocus<>(getApplicationContext(), carItems, new CarMarkerTapListener(this));
        pointsOverlay = new ItemizedOverlayWithFocus<>(getApplicationContext(), routeItems, new RouteMarkerTapListener(this));
        // After these inserts the slots are 0 map events, 1 pointsOverlay, 2 order list and 3
        // location overlay; updateRouteMarkers and showOrdersOnMap rely on slot 1.
        mapView.getOverlays().add(1, pointsOverlay);    // Место 1 - точки маршрутов
        ItemizedOverlayWithFocus<OverlayItem> orderFocus = new ItemizedOverlayWithFocus<>(getApplicationContext(), orderItems, new OrderListTapListener(this));
        mapView.getOverlays().add(2, orderFocus);    // Место 2 - список заказов
        // ---------------------Показываем информацию про заказ

        if (order != null && !order.equals("")) {
            TextView headerTextView = findViewById(R.id.headerTextView);
            headerTextView.setText(app.getLocalizedString(R.string.info_about_order));
            headerLayout1.setVisibility(View.VISIBLE);
            orderMode = true;
            finishOnBack = true;
            showOrderInfo(order);
        }
        // Added after the other overlays so far, so the car marker draws above them.
        mapView.getOverlays().add(carOverlay);

        // Восстановим отметку "Я тут" и запустим таймер до ее окончания
        int timeYaTut = app.getIntPreference("timeYaTut");
        if (app.herePoint != null) {
            showCarAt(app.herePoint);
            if (timeYaTut > 0) {
                // Remaining seconds are the duration minus the elapsed time: 300 s with 120 s
                // elapsed gives 180, so the task runs after 180000 ms; an expired mark gives a
                // negative value, clamped so the task runs at once.
                int di = (timeYaTut - app.secondsBetween(app.hereSince, System.currentTimeMillis()));
                timer = new Timer();
                refreshTask = new CountdownTask(this, 3);
                timer.schedule(refreshTask, Math.max(0, di * 1000));
            }
        }
    }

    // Выбрать карту
    @Override
    public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // Item ids are the indices into mapTypes, which onContextItemSelected uses to pick the
        // type.
        contextMenu.setHeaderTitle(app.getLocalizedString(R.string.selecting_map));
        for (int i = 0; i < app.mapHelper.mapTypes.length; i++) {
            contextMenu.add(0, i, 0, app.mapHelper.mapTypes[i]);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        locationOverlay = null;
        // Cancelling the timer and task stops a pending countdown from firing after the screen is
        // gone.
        if (timer != null)
            timer.cancel();
        if (refreshTask != null)
            refreshTask.cancel();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every options item is reported as handled without any action.
        return true;
    }

    public void arrowOnClickShow(View view) {
        showDescription();
    }

    public void arrowOnClickHide(View view) {
        hideDescription();
    }

    @Override
    public final void onPause() {
        // Location updates stop while the screen is hidden, and paused records that state for
        // other code.
        super.onPause();
        paused = true;
        locationOverlay.disableMyLocation();
        locationOverlay.disableFollowLocation();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Hexagons are redrawn on every resume so changes to app.hexagons appear.
        drawHexagons();
        if (!orderMode && app.herePoint == null) {
            locationOverlay.enableMyLocation();
            locationOverlay.enableFollowLocation();
        }
        paused = false;
        refreshOrders();
    }

    @Override
    public final void onBackPressed() {
        // In order mode, and after an empty order, back closes this activity; otherwise navigation
        // is left to app.goBack.
        if (!finishOnBack) {
            app.goBack();
        } else {
            finish();
        }
    }

    public void backOnClick(View view) {
        // Runs Activity's default back handling, skipping the override above, and then app.goBack
        // as well.
        super.onBackPressed();
        app.goBack();
    }
}
