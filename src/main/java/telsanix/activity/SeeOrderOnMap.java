/*
 * Shows one order on a map. onCreate builds the map and its controls, and if the "info_order_json"
 * extra is non-empty it passes it to showOrder. showOrder parses the JSON, fills the info panel,
 * places numbered markers through addMarkers and draws the route. It then builds the take and
 * cancel actions through setupActions, which chooses either a two-sided slider (setupSlider) or a
 * row of buttons (createButtons). showOrder also stores a camera task in refreshTask, and onResume
 * posts it to the map view. The markers list is shared by addMarkers and showOrder, so a repeated
 * call first removes the earlier markers, while lifecycle callbacks are forwarded to mapView.
 */
package telsanix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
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
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.maplibre.android.geometry.LatLng;

import bravitec.BraviTec;

import unnamed.DispatchRunnable;
import unnamed.ProxyResolver;
import unnamed.RouteLine;
import unnamed.SliderLabels;
import unnamed.MapMarker;
import unnamed.ClientHolder;
import unnamed.MarkerIcons;
import unnamed.BraviTecListener;
import unnamed.ButtonClickListener2;
import unnamed.OrderStepsUi;
import unnamed.ViewAndTensorUtils;
import unnamed.ViewTouchHelper;
import unnamed.DispatchListener;
import unnamed.EdgeToEdgeActivity;
import unnamed.OrderDialogHelper;
import unnamed.MapTypeProvider;
import unnamed.IndexClickListener;
import unnamed.ActionCallback2;
import unnamed.MapLayerProvider;
import unnamed.TouchObserver;

import telsanix.activity.tab.WsSwipeLayout;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.map.DriverMapView;

public class SeeOrderOnMap extends EdgeToEdgeActivity {
    /**
     * Assigned in onCreate; cleared in onDestroy.
     */
    public static SeeOrderOnMap instance;
    public ImageButton centerButton;
    public ImageButton mapModeButton;

    public DriverMapView mapView;
    public RelativeLayout infoLayout;
    /**
     * Camera task that showOrder builds around the route points or the stop points. onResume posts
     * it with a 100 ms delay each time the activity resumes.
     */
    public DispatchRunnable refreshTask;
    public Button[] buttons;
    public OsmandApplication app;
    /**
     * Raw list of the MapMarker objects now on mapView. addMarkers fills it, and showOrder empties
     * it before adding a new order's markers.
     */
    public final ArrayList markers = new ArrayList();
    /**
     * Text size in sp for the description, price and distance views. onCreate reads it from the
     * font preference, stored as a string with default "20", and showOrder needs it to be set
     * first.
     */
    public Integer textSize;
    public boolean ready = false;
    /**
     * Set to true in onCreate when an order extra is present, and in showOrder when the JSON is
     * empty.
     */
    public boolean infoShown = false;
    public final int defaultTextSize = 16;
    /**
     * Follows the arrow state: true after arrowOnClickHide, false after arrowOnClickShow.
     */
    public boolean descriptionHidden = false;

    public SeeOrderOnMap() {
        new Handler();
    }

    /**
     * Records the collapsed state, then hides only the description; the info panel itself stays
     * visible.
     */
    public void arrowOnClickHide(View view) {
        descriptionHidden=true;
        collapseDescription();
    }

    public void arrowOnClickShow(View view) {
        descriptionHidden=false;
        expandDescription();
    }
    @Override
    public final void attachBaseContext(Context base) {
        // Wraps the incoming context through the application before the framework receives it. The
        // cast requires the application context to be an OsmandApplication.
        Context preparedContext = ((OsmandApplication) base.getApplicationContext()).wrapContext(base);
        super.attachBaseContext(preparedContext);
    }
    /**
     * Hides the description block, keeps infoLayout shown and swaps the arrows so that only the
     * show arrow is visible; expandDescription does the reverse. Both use infoLayout, so they must
     * run after onCreate has assigned it.
     */
    public final void collapseDescription() {
        LinearLayout infoDescLayout = (LinearLayout) findViewById(R.id.info_order_description_layout);
        infoDescLayout.setVisibility(View.GONE);

        infoLayout.setVisibility(View.VISIBLE);
        RelativeLayout arrowLayoutShow = (RelativeLayout) findViewById(R.id.arrowLayoutShow);
        arrowLayoutShow.setVisibility(View.VISIBLE);
        RelativeLayout arrowLayoutHide = (RelativeLayout) findViewById(R.id.arrowLayoutHide);
        arrowLayoutHide.setVisibility(View.GONE);
    }

    /**
     * Runs the same two steps as onBackPressed: the framework's back handling, then an explicit
     * finish.
     */
    public void backOnClick(View v) {
        super.onBackPressed();
        finish();
    }

    public final void expandDescription() {
        LinearLayout infoDescLayout = (LinearLayout) findViewById(R.id.info_order_description_layout);
        infoDescLayout.setVisibility(View.VISIBLE);

        infoLayout.setVisibility(View.VISIBLE);
        RelativeLayout arrowLayoutShow = (RelativeLayout) findViewById(R.id.arrowLayoutShow);
        arrowLayoutShow.setVisibility(View.GONE);
        RelativeLayout arrowLayoutHide = (RelativeLayout) findViewById(R.id.arrowLayoutHide);
        arrowLayoutHide.setVisibility(View.VISIBLE);

    }



    /**
     * Each action string has the form "caption:action". The slider is used only when the stored
     * "pref_beru" value equals the localized slider label and there are exactly two actions; the
     * stored value defaults to the buttons label. Any exception, such as one from a null array, is
     * swallowed and leaves no controls.
     */
    public final void setupActions(final int width, String[] actionButtons) {


        try {
            int lengthButtonStrings = actionButtons.length;
            SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            String buttons = app.getLocalizedString(R.string.buttons);
            String slider = app.getLocalizedString(R.string.slider);
            String beruStyle = mySharedPreferences.getString("pref_beru", buttons);
            if (beruStyle.equals(slider) && lengthButtonStrings==2)
            {
                setupSlider(actionButtons);
            }
            else if (lengthButtonStrings == 2) {
                // With two buttons the order is reversed. For showOrder's pair [take, cancel],
                // cancel comes first in the "1x2" row, while the slider keeps take as its first
                // (yes) side.
                String[] reversedActions = new String[] {actionButtons[1], actionButtons[0]};
                createButtons(reversedActions, width, "1x2");
            } else {

                // Any count other than two uses the default layout, marked by an empty postfix.
                createButtons(actionButtons, width, "");
            }
        }
        catch (Exception e)
        {

        }

    }

    /**
     * Places one marker per point. The points and titles lists are parallel by index, while
     * accents is read only at index 0. With three points, index 0 gets the start drawable
     * (pass_pre if accents[0] is true, else pass), index 1 a waypoint icon and index 2 the finish
     * icon. With a single point the first branch wins, so it becomes a start marker. An exception
     * stops the loop silently and keeps the markers already added.
     */
    public final void addMarkers(ArrayList points, ArrayList orderStringsArray,  ArrayList accents)
    {
        try
        {
            MapMarker marker;
            // The upper-cased map type selects the icon variant and is appended to the key string
            // passed with each bitmap, for example "finish-" plus the type.
            String postfixImage = app.mapTypeProvider.getMapType().toUpperCase();
            for (int i = 0; i < points.size(); i++) {
                if (i == 0) {
                    boolean isPre = (boolean) accents.get(i);
                    marker = new MapMarker((LatLng) points.get(i), (isPre)?R.drawable.pass_pre:R.drawable.pass);

                } else if (i == points.size() - 1)
                {
                    marker = new MapMarker((LatLng) points.get(i), DriverMapView.drawableToBitmap(MarkerIcons.finishIcon(this, postfixImage)), "finish-" + postfixImage);
                }
                else
                {
                    marker = new MapMarker((LatLng) points.get(i), DriverMapView.drawableToBitmap(MarkerIcons.waypointIcon(this, postfixImage)), "waypoint-" + postfixImage);

                }
                marker.title = (String) orderStringsArray.get(i);
                marker.listener = new DispatchListener(6, this);
                mapView.addMarker(marker);
                // Kept in markers so that the next showOrder can remove it from the map.
                markers.add(marker);
            }
        }
        catch (Exception e)
        {

        }
    }
    /**
     * "{}" and "" show a notice instead. A null argument, or any parse failure, throws inside the
     * try and is logged with a notice shown, possibly after the old markers are already gone.
     */
    public final void showOrder(String orderStringJSON) {
        try {
            // Runs before the empty check, so it happens on every call, including calls that only
            // show a notice.
            app.prepareOrderView();
            if (!orderStringJSON.equals("{}") && !orderStringJSON.equals("")) {
                mapView.removeMarkers(markers);
                markers.clear();
                infoLayout.setVisibility(View.VISIBLE);
                JSONArray orderSteps;
                String options;
                String firm;
                String id_order;
                String tariff;
                String lengthOrder;
                String comment = "";
                String timePreorder;
                final TextView tv = (TextView) findViewById(R.id.info_order_description);
                tv.setText("");
                final JSONObject order_json = new JSONObject(orderStringJSON);

                id_order = app.getJsonString("order_id", order_json);

                tariff = app.getJsonString("tariff", order_json);
                lengthOrder = app.getJsonString("order_length", order_json);
                // With this setting the length is forced to "0.0 ". The startsWith checks below
                // treat that as no length and hide the distance view.
                if (app.getBoolSetting("hide_s_point_and_price")) lengthOrder = "0.0 ";
                String stringOrderSteps = app.getJsonString("addresses", order_json);

                options = app.getJsonString("options", order_json);
                firm = app.getJsonString("firma", order_json);

                timePreorder = app.getJsonString("date_preorder", order_json);

                String preorderMessage = "";
                // A parse or format failure is only logged. preorderMessage then stays empty, so
                // the order still shows, without the preorder line and with accent false.
                if (timePreorder != null) {
                    try {
                        if (!timePreorder.equals("")) {
                            String format = "yyyy-MM-dd HH:mm:ss'+'ss";
                            DateFormat df = new SimpleDateFormat(format);
                            Date date = df.parse(timePreorder);
                            format = "dd MMMM, HH:mm";
                            df = new SimpleDateFormat(format);
                            preorderMessage = df.format(date);
                        }
                    } catch (Exception e) {
                        app.logException(e);
                    }
                }
                orderSteps = new JSONArray(stringOrderSteps);

                ArrayList<LatLng> points = new ArrayList();
                ArrayList<String> orderStringsArray = new ArrayList<String>();
                ArrayList<Boolean> accents = new ArrayList<Boolean>();

                // Точки нумеруются символами ➊, ➋, …; после десятой точки — "(n)".
                String capitalLetter = Character.toString((char) 10122);
                int codeChar = 10122;
                JSONObject jsonObject;
                double lat_o = 0.0D;
                double lng_o = 0.0D;
                // Each step needs coord_x, coord_y and side. Otherwise getDouble or getInt throws,
                // and the whole order falls into the outer catch.
                for (int i = 0; i < orderSteps.length(); i++) {
                    double niceLat = orderSteps.getJSONObject(i).getDouble("coord_x");
                    double niceLng = orderSteps.getJSONObject(i).getDouble("coord_y");
                    jsonObject = orderSteps.getJSONObject(i);
                    int side = jsonObject.getInt("side");
                    // The side-1 step supplies the comment and the reference point for the
                    // distance text. It is taken before the zero check, so it counts even with
                    // zero coordinates, and if several steps have side 1 the last one wins.
                    if (side == 1) {
                        comment = app.getJsonString("comment", jsonObject);

                        lat_o = niceLat;
                        lng_o = niceLng;
                    }
                    // A step with either coordinate equal to 0 gets no marker, no text and no
                    // number. Labels follow only the kept points.
                    if (niceLat == (double) 0 || niceLng == (double) 0) {
                        continue;
                    }
                    String text = capitalLetter + " " + MapTypeProvider.formatAddress(jsonObject);

                    // The next label depends on how many points are already kept. While fewer than
                    // 9 are stored, the next circled digit is used. At the 10th kept point
                    // points.size() is 9, so the 11th point gets "(" + (9 + 2) + ")" = "(11)", the
                    // 12th gets "(12)", and so on.
                    if (points.size() < 9) {
                        codeChar++;
                        capitalLetter = Character.toString((char) codeChar);
                    } else {
                        capitalLetter = "(" + (points.size() + 2) + ")";
                    }
                    // LatLng takes latitude first, so coord_y becomes the latitude and coord_x the
                    // longitude.
                    points.add(new LatLng(niceLng, niceLat));
                    orderStringsArray.add(text);
                }
                String infoFromSteps = "";
                for (int i = 0; i < orderStringsArray.size(); i++) {

                    infoFromSteps += orderStringsArray.get(i).trim() + "\n";
                }
                // Exactly one accent is added, and it is for the first marker: true when a
                // preorder time was formatted.
                if (!preorderMessage.equals("")) {
                    preorderMessage = "\u23F0" + preorderMessage + "\n";
                    accents.add(true);
                }
                else
                {
                    accents.add(false);
                }
                // Options arrive as an array-like string. Quotes and brackets are stripped and the
                // rest is split on commas, so ["A","B"] becomes "A,B" and then two marked lines,
                // "A" and "B". Blank entries are dropped.
                if (!options.equals("")) {
                    options = options.replaceAll("\"", "");
                    options = options.replace("[", "");
                    options = options.replace("]", "");
                    String[] optionStrings = options.split(",");
                    options = "";
                    for (int i = 0; i < optionStrings.length; i++) {
                        if (!optionStrings[i].trim().equals("")) {
                            options += "\u2705" + optionStrings[i].trim() + "\n";
                        }
                    }
                }
                if (!comment.equals("")) {
                    comment = "\uD83D\uDCE8" + comment.trim() + "\n";
                }
                // The distance text is measured from the side-1 point; if no step has side 1, it
                // is computed for (0, 0).
                options += app.mapTypeProvider.distanceTextFromCurrent(lat_o, lng_o);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                tv.setVisibility(View.VISIBLE);
                tv.setText(preorderMessage + infoFromSteps + comment + options);

                TextView textViewPrice = (TextView) findViewById(R.id.price);
                // A null or empty tariff hides the price view. Otherwise the price is shown at
                // textSize, with a currency sign chosen only by whether app.serviceId equals one
                // fixed id.
                if (tariff != null && !tariff.equals("")) {
                    textViewPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    String currencySymbol = app.serviceId.equals("1165") ? "\u20BC" : "\u20BD";
                    textViewPrice.setText(currencySymbol + " " + tariff);
                    textViewPrice.setSelected(true);
                } else {
                    textViewPrice.setVisibility(View.GONE);
                }
                TextView infoDistance = (TextView) findViewById(R.id.distance);
                infoDistance.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                String lengthTitle = app.getLocalizedString(R.string.length_order);
                // The distance view is filled here and again after OrderStepsUi.fillOrderSteps.
                // The later block also sets visibility, so it decides the final state.
                if (!lengthOrder.startsWith("0.0 ")) {
                    infoDistance.setText("\uD83D\uDCCF" + lengthTitle + " " + lengthOrder);
                } else {
                    infoDistance.setText("");
                }

                OrderStepsUi.fillOrderSteps(this,textSize);
                infoDistance.setSelected(true);
                if (!lengthOrder.startsWith("0.0 ")) {
                    infoDistance.setVisibility(View.VISIBLE);
                    infoDistance.setText("\uD83D\uDCCF" + lengthTitle + " " + lengthOrder);
                    infoDistance.setSelected(true);
                } else {
                    infoDistance.setText("");
                    infoDistance.setVisibility(View.GONE);
                }



                addMarkers(points,orderStringsArray,accents);
                // The route is drawn from the "points" string. Its points, if there are any, are
                // preferred over the stop points for framing the camera.
                String pointsJSON = app.getJsonString("points", order_json);
                RouteLine routeLine = app.mapTypeProvider.drawPositionRoute(pointsJSON, mapView);
                final String[] hidden_actions = new String[2];
                String cancel = app.getLocalizedString(R.string.cancel);
                // Both action strings use "caption:action". The take action carries "get;"
                // followed by order id, firm and tariff separated by semicolons. A colon inside a
                // caption, firm or tariff would move the split in createButtons and setupSlider.
                hidden_actions[0] = app.getLocalizedString(R.string.take_the_order) + ":get;" + id_order + ";" + firm + ";" + tariff;
                hidden_actions[1] = cancel + ":ok";
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                setupActions(metrics.widthPixels, hidden_actions);
                ArrayList<LatLng> cameraPointsList;
                if (routeLine.points.size() > 0) {
                    cameraPointsList = routeLine.points;
                } else
                    cameraPointsList = points;
                // With no points at all no camera task is created, and a task from an earlier
                // order stays in refreshTask.
                if (cameraPointsList.size() > 0) {
                    refreshTask = new DispatchRunnable(20, this, cameraPointsList, false);
                }
            } else {
                infoShown = true;
                app.showNotice(2, app.getLocalizedString(R.string.notice_no_order_info));
            }
        }
        catch (Exception e)
        {
            app.logException(e);
            app.showNotice(2, app.getLocalizedString(R.string.notice_no_order_info));
        }
    }

    /**
     * Rebuilds the buttons array and empties buttonLayout, then creates one Button per
     * "caption:action" string. Index 1 of the split is the text between the first and second
     * colon. A string without a colon throws, and because the loop is not caught here, the
     * exception reaches the caller. With an empty postfix the buttons are added directly to
     * buttonLayout; with "1x2" they are only passed to layoutButtonRow. Failures in the layout
     * step after the loop are swallowed.
     */
    public final void createButtons(String[] actionButtons, final int width, final String itemPostfix)
    {

        int lengthButtonStrings = actionButtons.length;
        buttons = new Button[lengthButtonStrings];
        String currentAction;
        String currentCaption;

        String[] actionWithCaption;
        LinearLayout network = (LinearLayout) findViewById(R.id.buttonLayout);
        network.removeAllViewsInLayout();

        for (int i = 0; i < lengthButtonStrings; i++) {

            actionWithCaption = actionButtons[i].split(":");
            currentCaption = actionWithCaption[0];
            currentAction = actionWithCaption[1];
            Button b = new Button(this);
            String caption = currentCaption;
            b.setText(caption.toUpperCase());
            OrderDialogHelper.setButtonBackground(currentAction, b);
            int white = Color.WHITE;
            b.setTextColor(white);
            // The price view's typeface is passed to styleActionButton, or null if the layout has
            // no such view.
            TextView infoPrice = (TextView) findViewById(R.id.price);
            Typeface typeface = (infoPrice != null)?infoPrice.getTypeface():null;
            OrderStepsUi.styleActionButton(b, currentCaption, currentAction, typeface);

            // Результат проверки не используется.
            String cancelInfo = "time_dialoga:60000";
            final String[] parameters = currentAction.split("=");
            boolean isAccept = cancelInfo.contains(parameters[0]);

            b.setOnClickListener(new ButtonClickListener2(this, currentAction, currentCaption,3));
            buttons[i] = b;


            if (itemPostfix.equals("")) {

                network.addView(b);
                network.invalidate();
            }
        }
        try {
            LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
            if (itemPostfix.equals("1x2")) {
                ViewAndTensorUtils.layoutButtonRow(buttonLayout, buttons);
            } else {
                ViewAndTensorUtils.layoutButtonsWithFallback(buttonLayout, buttons, itemPostfix, width);
            }
            OrderStepsUi.applyButtonMargins(buttons);
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the button row with the slider. The first string is the yes side and the second the
     * no side, each split into caption and action at ':'. SliderLabels is set as the bar's
     * renderer and invalidate redraws it. Fewer than two strings or a missing colon throw and are
     * only logged, which leaves the slider visible, the buttons hidden and no listener attached.
     */
    public final void setupSlider(final String[] actionButtons)
    {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            Resources res = getResources();
            LinearLayout sliderLayout = (LinearLayout) findViewById(R.id.sliderLayout);

            LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
            sliderLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
            String[] actionWithCaption;

            BraviTec bar = (BraviTec) findViewById(R.id.psb_hor);
            ClientHolder adapter = new ClientHolder(res,
                    new int[]{R.drawable.btn_like_selector,R.drawable.btn_triangle_selector,R.drawable.btn_unlike_selector});
            bar.setAdapter(adapter);

            String yesAction = actionButtons[0];
            String noAction = actionButtons[1];

            actionWithCaption = yesAction.split(":");
            String yesCaption = actionWithCaption[0];
            String yesAction2 = actionWithCaption[1];

            actionWithCaption = noAction.split(":");
            String noCaption = actionWithCaption[0];
            String noAction2 = actionWithCaption[1];
            SliderLabels labels = new SliderLabels(bar, yesCaption, noCaption);
            bar.renderer = labels;
            bar.invalidate();
            bar.setInteractionListener(new BraviTecListener(this, width,yesAction2, yesCaption,noAction2, noCaption, bar,1));

        }
        catch (Exception e)
        {
            app.logException(e);
        }
    }
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The item id is the index assigned in onCreateContextMenu, so it selects the same entry of
     * getMapList. The choice is saved as "mapType_driver", and the map type applied to the view is
     * then read back from the provider, not taken from mapSelected.
     */
    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        int index = item.getItemId();
        String[] listTypes = app.mapTypeProvider.getMapList();

        String mapSelected = listTypes[index];
        app.putSetting("mapType_driver", mapSelected);
        mapView.setMapType(app.mapTypeProvider.getMapType());

        app.applyMapSettings(mapView, this);

        return true;
    }

    /**
     * textSize, mapView and infoLayout must be set before showOrder, which uses all three. Any
     * exception is printed and ends the rest of the setup; for example, a non-numeric font
     * preference makes Integer.valueOf throw before the map is configured.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.car_map_activity2);
        this.instance = this;
        this.app = (OsmandApplication) this.getApplication();
        try {

            // Replaces the process-wide VM policy with one built from an empty builder, which
            // enables no detections.
            StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
            StrictMode.setVmPolicy(policy);
            Context ctx = this;
            final SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
            textSize = Integer.valueOf(mySharedPreferences.getString(getString(R.string.pref_fontOrderDialog),"20"));

            Intent intent = getIntent();

            String orderStringJSON = intent.getStringExtra("info_order_json");
            LinearLayout hl = (LinearLayout) findViewById(R.id.headerLayout);


            hl.setVisibility(View.GONE);
            final TextView headerTextView = (TextView) findViewById(R.id.headerTextView);
            mapView = (DriverMapView) findViewById(R.id.mapview);
            // Restores the map state that onSaveInstanceState stored through mapView.saveState.
            mapView.restoreState(savedInstanceState);
            View plus =  (View) findViewById(R.id.ic_plus);
            View minus =  (View) findViewById(R.id.ic_minus);
            // The zoom views are optional in the layout, and both must exist before either is
            // wired.
            if (plus!=null && minus!=null) {
                plus.setVisibility(View.VISIBLE);
                minus.setVisibility(View.VISIBLE);
                plus.setOnClickListener(new IndexClickListener(this, 0));
                minus.setOnClickListener(new IndexClickListener(this, 1));
            }


            mapView.setMapType(app.mapTypeProvider.getMapType());
            app.applyMapSettings(mapView, this);

            infoLayout = (RelativeLayout) findViewById(R.id.relLayout2);
            infoLayout.setVisibility(View.GONE);

            WsSwipeLayout swipeLayout = findViewById(R.id.ws_swipe_root);
            // Swipe handling is wired only when the layout has this root. The three hideIds are
            // the description, button and slider areas.
            if(swipeLayout != null) {
                boolean hasMainLayout = findViewById(R.id.llmain) != null;
                ActionCallback2 expand = new ActionCallback2(this,0);
                ActionCallback2 collapse =  new ActionCallback2(this,1);
                int[] hideIds = new int[]{R.id.info_order_description_layout, R.id.buttonLayout,R.id.sliderLayout};
                ViewTouchHelper helper = new
                        ViewTouchHelper(this,
                        new ProxyResolver(swipeLayout,expand,collapse,27,false),hideIds,hasMainLayout);
                swipeLayout.swipeState = helper;
            }
            // Unlike the zoom views, these two buttons are used without a null check, so the
            // layout must contain them.
            centerButton = findViewById(R.id.ic_center_map);
            mapModeButton = findViewById(R.id.ic_menu_mapmode);
            centerButton.setVisibility(View.VISIBLE);
            mapModeButton.setVisibility(View.VISIBLE);
            View switchButton = findViewById(R.id.ic_map_theme);
            if (switchButton != null) {
                switchButton.setOnClickListener(new IndexClickListener(this, 2));
            }
            centerButton.setOnClickListener(new IndexClickListener(this, 3));

            // The map-mode button gets both a context menu, filled by onCreateContextMenu, and its
            // own click listener.
            mapModeButton.setOnCreateContextMenuListener(this);
            this.registerForContextMenu(mapModeButton);
            mapModeButton.setOnClickListener(new IndexClickListener(this,4));
            mapView.setLocationEngine(new MapLayerProvider(app));



            // The header and order panel appear only for a non-empty extra. Otherwise the map
            // opens with infoLayout hidden.
            if (orderStringJSON != null && !orderStringJSON.equals("")) {


                final String title = app.getLocalizedString(R.string.info_about_order);
                headerTextView.setText(title);
                hl.setVisibility(View.VISIBLE);
                infoShown=true;
                showOrder(orderStringJSON);
            }
            mapView.setTouchObserver(new TouchObserver(4,this));
            mapView.setRotateGesturesEnabled(true);

        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        menu.setHeaderTitle(app.getLocalizedString(R.string.selecting_map));
        // Item ids run from 0 to length-1 in list order, which matches the index lookup in
        // onContextItemSelected.
        int i = 0;
        String[] array = app.mapTypeProvider.getMapList();
        int length = array.length;
        while (i < length) {
            menu.add(0, i, 0, array[i]);
            ++i;
        }

    }

    @Override
    public final void onDestroy() {
        // Clears the static reference only if it still points here, so a newer instance created
        // before this one is destroyed keeps its reference.
        if (instance == this) instance = null;
        mapView.reset();
        super.onDestroy();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Consumes every options item without acting on it.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        mapView.onResume();

        // The task is reposted on every resume, so the camera is fitted again, after 100 ms,
        // whenever the activity returns.
        if (mapView != null && refreshTask != null) {
            mapView.postDelayed(refreshTask, 100L);
        }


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
}
