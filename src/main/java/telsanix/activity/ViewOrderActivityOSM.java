/*
 * Shows an incoming request full-screen: the intent's text, price and distance fill text views,
 * its button specs become a row or grid of answer buttons (or a two-choice slider), and an
 * osmdroid map shows the car, the pickup point, waypoint markers and up to two route lines.
 * onCreate runs it all in a fixed order: pick the layout by orientation, fill the text, build the
 * controls, then set up the map and overlays. showRouteOverlays and showCarAndPassenger share
 * overlayItems and markerOverlay and leave a pendingAction that onResume posts to the map.
 * footerShown and collapsed are shared by toggleLayout and arrowOnClick to switch between the
 * details panel and a map-only view.
 */
package telsanix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.cloud.progressbar.ProgressButton;

import java.util.ArrayList;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.CustomZoomButtonsDisplay;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedOverlayWithFocus;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.Polyline;

import bravitec.BraviTec;

import unnamed.ButtonClickListener2;
import unnamed.ButtonProgressTask;
import unnamed.ContextInfoClickListener;
import unnamed.CountdownTask;
import unnamed.DelayedRedrawTask;
import unnamed.ClientHolder;
import unnamed.MapButtonListener;
import unnamed.MarkerGestureListener;
import unnamed.RouteZoomRunnable;
import unnamed.SliderInteractionListener;
import unnamed.TouchObserver;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class ViewOrderActivityOSM extends Activity
{

	public final Handler handler = new Handler();
	public boolean ready = false;
	/**
	 * Set to this in onCreate, so it refers to the most recently created instance; nothing here
	 * clears it.
	 */
	public static ViewOrderActivityOSM activeInstance;
	public OsmandApplication app;
	/**
	 * Backing list handed to markerOverlay when onCreate builds it; items are added through
	 * markerOverlay.addItems, not directly.
	 */
	public final ArrayList<OverlayItem> itemList = new ArrayList<OverlayItem>();
	/**
	 * Read from the countPlaySound extra, 0 when the extra is absent.
	 */
	public int soundCount = 0;
	public ItemizedOverlayWithFocus markerOverlay;
	public ImageButton centerMapButton;
	public ImageButton mapModeButton;
	public final String logTag = "VOAOSM";
	/**
	 * True while the details panel is visible and the map is partly covered; toggleLayout and
	 * arrowOnClick flip it.
	 */
	public boolean footerShown = true;
	/**
	 * Set only by arrowOnClick; while true, toggleLayout returns without changing anything.
	 */
	public boolean collapsed = false;
	/**
	 * Started by createButtons when commandTime is above zero; runs a ButtonProgressTask every 100
	 * ms after a 1 s delay.
	 */
	public Timer tickTimer;
	/**
	 * Runs a CountdownTask once, commandTime * 10 seconds after createButtons starts it.
	 */
	public Timer timeoutTimer;
	/**
	 * Holds the answer buttons in the same order as the button specs, so index i matches
	 * buttons[i].
	 */
	public ProgressButton[] answerButtons;
	/**
	 * Taken from the commandTime extra or, when that is empty, from the time extra's part before
	 * the first colon divided by 100. Zero or less means no timers are started.
	 */
	public int commandTime;
	/**
	 * Parses a list such as "[(30.1,50.2),(30.3,50.4)]" into a line. Brackets replace parentheses
	 * so JSONArray can read it, and each pair is read as longitude then latitude. The polyline is
	 * always returned; it gets points and is added to the map only when parsing succeeds. Callers
	 * test getActualPoints to see if anything was drawn.
	 */
	public final Polyline buildPolyline(String points_str, MapView view, GeoPoint route_byu_point)
	{
		Polyline polyline = new Polyline();
		polyline.setGeodesic(true);
		polyline.getOutlinePaint().setStrokeCap(Paint.Cap.ROUND);
		polyline.getOutlinePaint().setColor(app.getResources().getColor(R.color.osmbug_closed));
		try
		{
			// Empty or "[]" input returns a pointless polyline that is never added to the map.
			if (!points_str.equals("[]") && !points_str.equals(""))
			{

				// 6 dp converted to pixels, e.g. 12 px at density 2.
				float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, app.getResources().getDisplayMetrics());
				polyline.getOutlinePaint().setStrokeWidth(width);

				points_str = points_str.replace("(", "[");
				points_str = points_str.replace(")", "]");
				JSONArray jArray = new JSONArray(points_str);
				int points_count = jArray.length();
				ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
				for (int i = 0; i < points_count; i++)
				{
					String coord = jArray.getString(i);
					// For the element "[30.1,50.2]", the part before the comma without "[" gives
					// 30.1 as longitude.
					coord = coord.split(",")[0].replace("[", "");
					double lon = Double.parseDouble(coord);
					coord = jArray.getString(i);
					// The part after the comma without "]" gives 50.2 as latitude.
					coord = coord.split(",")[1].replace("]", "");
					double lat = Double.parseDouble(coord);
					GeoPoint gPoint = new GeoPoint(lat, lon);
					points.add(gPoint);
				}
				// The extra point goes last, so the line ends there; the color change marks this
				// kind of line apart from a plain route.
				if (route_byu_point != null)
				{
					points.add(route_byu_point);

					polyline.getOutlinePaint().setColor(app.getResources().getColor(R.color.osm_modify));
				}
				polyline.setPoints(points);

				view.getOverlays().add(polyline);
				view.invalidate();

			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return polyline;
	}
	/**
	 * Switches between the details panel and a map-only view, showing the zoom buttons at the
	 * right center only while the map is alone. It does nothing after arrowOnClick has set
	 * collapsed.
	 */
	public final void toggleLayout()
	{
		if (collapsed)
		{
			// ЕСЛИ СВЕРНУТО, ТО НИЧЕГО НЕ ДЕЛАЕМ
			return;
		}

		// llMain is the only view here checked for null; the rest are used directly.
		LinearLayout llMain = ((LinearLayout) findViewById(R.id.llmain));
		RelativeLayout relLayoutFooter = ((RelativeLayout) findViewById(R.id.relLayoutFooter));
		ScrollView scrolLayout = ((ScrollView) findViewById(R.id.ScrolLayout));
		RelativeLayout arrowLayout = ((RelativeLayout) findViewById(R.id.arrowLayout));
		RelativeLayout mapmodeRelativeLayout = ((RelativeLayout) findViewById(R.id.mapmodeRelativeLayout));

		if (footerShown)
		{
			if (llMain != null) llMain.setVisibility(View.GONE);

			arrowLayout.setVisibility(View.VISIBLE);
			scrolLayout.setVisibility(View.GONE);
			relLayoutFooter.setVisibility(View.GONE);
			mapmodeRelativeLayout.setVisibility(View.VISIBLE);
			mapView.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.ALWAYS);
			mapView.getZoomController().getDisplay().setPositions(false, CustomZoomButtonsDisplay.HorizontalPosition.RIGHT, CustomZoomButtonsDisplay.VerticalPosition.CENTER);
			footerShown = false;
		}
		else
		{
			footerShown = true;

			if (llMain != null) llMain.setVisibility(View.VISIBLE);

			mapView.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
			arrowLayout.setVisibility(View.GONE);

			relLayoutFooter.setVisibility(View.VISIBLE);
			scrolLayout.setVisibility(View.VISIBLE);

			mapmodeRelativeLayout.setVisibility(View.GONE);
		}

		mapView.postInvalidate();
	}
	/**
	 * 4 dp in pixels, set in onCreate before fillFormattedText runs, and used as padding on every
	 * TextView that method creates.
	 */
	public int paddingPx;
	/**
	 * Styled parts are pulled out and replaced by "[tv]"; if there are none, the whole text goes
	 * into mainView as HTML. Otherwise mainView is hidden and one new TextView per part is
	 * appended to tochkaLayout. Any exception is logged, and the views already added remain.
	 */
	public final void fillFormattedText(TextView mainView, String text)
	{
		try
		{
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			// The font size preference is stored as a string; a non-number value throws and is
			// logged, and nothing is displayed.
			int fontSize = Integer.valueOf(settings.getString(getString(R.string.pref_fontOrderDialog), "20"));
			ArrayList<String> listTv = new ArrayList<String>();
			// styled parts are written as {<options,text=...>}
			Pattern pattern = Pattern.compile("\\{<(.*?)>\\}");
			Matcher matcherTv = pattern.matcher(text);
			while (matcherTv.find())
			{
				listTv.add(matcherTv.group(1));
				// String.replace swaps every identical marker at once, so repeated markers still
				// leave one "[tv]" per entry in listTv.
				text = text.replace(matcherTv.group(), "[tv]");
			}
			int listTvCount = listTv.size();
			if (listTvCount == 0)
			{
				mainView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
				mainView.setText(Html.fromHtml(text));
				return;
			}
			// Example: "A{<b,text=X>}B" leaves "A[tv]B", split into ["A","B"].
			String[] textArr = text.split("\\[tv\\]");
			ArrayList<String> mixArr = new ArrayList<String>();
			boolean end = false, end2 = false;
			int i = 0, i2 = 0;
			// interleave plain parts and styled parts until both are used up
			do
			{
				if (i < textArr.length)
				{
					String tmp = textArr[i];
					if (tmp != null && !tmp.trim().equals("")) mixArr.add(tmp.trim());
					i++;
				}
				else
				{
					end = true;
				}
				if (i2 < listTvCount)
				{
					mixArr.add(listTv.get(i2).trim());
					i2++;
				}
				else
				{
					end2 = true;
				}
			}
			while (!end || !end2);
			mixArr.toString();
			ViewGroup parentLayout = (LinearLayout) findViewById(R.id.tochkaLayout);
			mainView.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, 0, 0);
			for (int mi = 0; mi < mixArr.size(); mi++)
			{
				String line = mixArr.get(mi);
				TextView tv = new TextView(this);
				tv.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
				String defaultTextColor = "#FFFFFF";
				tv.setTextColor(Color.parseColor(defaultTextColor));
				tv.setLayoutParams(layoutParams);
				// A styled part lists options before ",text=", e.g. "s=24,ct=FF0000,b,text=Hi"
				// gives 24 sp red bold "Hi". Each option takes the first test it contains, checked
				// in the order s=, cf=, ct=, b, i.
				if (line.contains(",text="))
				{
					try
					{
						String[] splii = line.split(",text=");
						String[] options = splii[0].split(",");
						line = splii[1];
						int lineFontSize = fontSize;
						// parse VIEW
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
						tv.setTextColor(Color.parseColor(defaultTextColor));
						for (int ii = 0; ii < options.length; ii++)
						{
							String option = options[ii];
							if (option.contains("s="))
							{
								// size
								lineFontSize = Integer.valueOf(option.split("=")[1]);
							}
							else if (option.contains("cf="))
							{
								// circle fill
								String colorFill = "#" + option.split("=")[1];
								int intColorBackground = Color.parseColor(colorFill);
								tv.setBackgroundColor(intColorBackground);
								// The tinted rounded drawable replaces the plain background just
								// set, so the rounded shape in the fill color is what shows.
								Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(app, R.drawable.corners_text_view));
								DrawableCompat.setTint(drawable, intColorBackground);
								tv.setBackground(drawable);
							}
							else if (option.contains("ct="))
							{
								// color
								String colorFill = "#" + option.split("=")[1];
								int intCircleFillColor = Color.parseColor(colorFill);
								tv.setTextColor(intCircleFillColor);
							}
							else if (option.contains("b"))
							{
								tv.setTypeface(null, Typeface.BOLD);
							}
							else if (option.contains("i"))
							{
								tv.setTypeface(null, Typeface.ITALIC);
							}
						}
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, lineFontSize);
						tv.setText(Html.fromHtml(line));
					}
					catch (Exception e)
					{
						app.logException(e);
					}
				}
				else
				{
					// One leading and one trailing break are removed, e.g. "<br>Street 5<br><br>"
					// becomes "Street 5"; 8 and 4 are the lengths of "<br><br>" and "<br>".
					if (line.startsWith("<br><br>")) line = line.replaceFirst("<br><br>", "");
					else if (line.startsWith("<br>")) line = line.replaceFirst("<br>", "");
					if (line.endsWith("<br><br>")) line = line.substring(0, line.length() - 8);
					else if (line.endsWith("<br>")) line = line.substring(0, line.length() - 4);
					// A part that ends up empty is still added but hidden.
					if (line.equals("")) tv.setVisibility(View.GONE);
					tv.setText(Html.fromHtml(line));
					tv.setGravity(Gravity.LEFT);
				}
				parentLayout.addView(tv);
			}
		}
		catch (Exception e)
		{
			app.logException(e);
		}
	}
	/**
	 * Draws the stored waypoints, the car, the route and the pickup path, and falls back to
	 * showCarAndPassenger when no waypoints are stored. The car marker is skipped when latitude is
	 * 0, as onCreate passes when there is no fix.
	 */
	public final void showRouteOverlays(double latitude, double longitude)
	{
		ArrayList<GeoPoint> points;
		try
		{
			String points_str = null;
			points_str = app.getSetting("address_points");
			// The fallback uses gotoLat and gotoLon, so onCreate sets them before calling this.
			if (points_str.equals("") || points_str.equals("[]"))
			{
				showCarAndPassenger(latitude, longitude, gotoLat, gotoLon);
				return;
			}
			points = new ArrayList<GeoPoint>();
			JSONArray jArray = new JSONArray(points_str);
			int points_count = jArray.length();
			for (int i = 0; i < points_count; i++)
			{
				try
				{
					String coord = null;
					JSONObject json_data = jArray.getJSONObject(i);
					coord = json_data.getString("coords").replace("(", "").replace(")", "");
					String[] coordArr = coord.split(",");
					if (coordArr.length == 2)
					{
						GeoPoint gPoint = new GeoPoint(Double.parseDouble(coordArr[1]), Double.parseDouble(coordArr[0]));
						// Each point is inserted at num - 1, with num counting from 1; entries
						// must arrive in ascending num order, since inserting past the list's end
						// throws and that point is skipped.
						points.add(Integer.parseInt(jArray.getJSONObject(i).getString("num")) - 1, gPoint);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			float density = getResources().getDisplayMetrics().density;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		ArrayList<OverlayItem> overlayList = overlayItems;
		try
		{
			if (latitude != 0)
			{
				GeoPoint gPoint = new GeoPoint(latitude, longitude);
				OverlayItem overlayitem = new OverlayItem("", "", gPoint);
				overlayitem.setMarker(getResources().getDrawable(R.drawable.car));
				overlayList.add(overlayitem);
			}
			// The first point gets the passenger icon, and the last (when there are two or more)
			// gets a finish flag. Points in between use white markers on GOOGLE-SAT and
			// GOOGLE-HYBRID maps and black markers on others; the flag has matching variants.
			String map_type = app.mapTypeProvider.getMapType().toUpperCase();
			for (int i = 0; i < points.size(); i++)
			{
				OverlayItem overlayitem = new OverlayItem("", "", points.get(i));
				if (i == 0) overlayitem.setMarker(getResources().getDrawable(R.drawable.pass));
				else if (map_type.toUpperCase().equals("GOOGLE-SAT") || map_type.toUpperCase().equals("GOOGLE-HYBRID")) overlayitem.setMarker(getResources().getDrawable(R.drawable.marker_white));
				else
				{
					overlayitem.setMarker(getResources().getDrawable(R.drawable.marker_black));
				}
				if (i != 0 && i == points.size() - 1)
				{
					if (map_type.toUpperCase().equals("GOOGLE-SAT") || map_type.toUpperCase().equals("GOOGLE-HYBRID")) overlayitem.setMarker(getResources().getDrawable(R.drawable.finish_flag_white));
					else
					{
						overlayitem.setMarker(getResources().getDrawable(R.drawable.finish_flag));
					}
				}
				overlayList.add(overlayitem);
			}
			// The stored route is drawn as is; the pickup path is drawn to end at the first
			// waypoint.
			Polyline polyline = buildPolyline(app.getSetting("points"), mapView, null);
			Polyline polyline2 = buildPolyline(app.getSetting("path_podachi"), mapView, points.get(0));
			markerOverlay.addItems(overlayList);
			mapView.getOverlays().add(markerOverlay);
			// The stored route is preferred for the later zoom; the pickup path is used only when
			// the route has no points.
			if (polyline.getActualPoints().size() > 0)
			{
				pendingAction = new RouteZoomRunnable(ViewOrderActivityOSM.this,
				polyline, 0);
			}
			else if (polyline2.getActualPoints().size() > 0)
			{
				pendingAction = new RouteZoomRunnable(ViewOrderActivityOSM.this,
				polyline2, 1);
			}
			mapView.invalidate();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Shared marker buffer: showCarAndPassenger clears and refills it, while showRouteOverlays
	 * only appends.
	 */
	public final ArrayList<OverlayItem> overlayItems = new ArrayList<OverlayItem>();
	/**
	 * Set by the overlay methods and posted by onResume; it is not cleared after running, so each
	 * resume posts it again.
	 */
	public Runnable pendingAction;
	// Создаем и устанавливаем слой с автомобилем и пассажиром
	public final void showCarAndPassenger(double lat, double lon, double latPas, double lonPas)
	{
		try
		{
			markerOverlay.removeAllItems();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		ArrayList<OverlayItem> overlayLiost = overlayItems;
		try
		{
			overlayLiost.clear();
			float density = getResources().getDisplayMetrics().density;
			if (lat != 0)
			{
				GeoPoint gPoint = new GeoPoint(lat, lon);
				OverlayItem overlayitem = new OverlayItem("", "", gPoint);
				overlayitem.setMarker(getResources().getDrawable(R.drawable.car));
				overlayLiost.add(overlayitem);
			}
			GeoPoint gPointPas = new GeoPoint(latPas, lonPas);
			OverlayItem overlayitem = new OverlayItem("", "", gPointPas);
			overlayitem.setMarker(getResources().getDrawable(R.drawable.pass));
			overlayLiost.add(overlayitem);

			markerOverlay.addItems(overlayLiost);

			// This replaces the first overlay rather than adding one, so repeated calls do not
			// stack marker layers. On a map with no overlays yet, it is added instead.
			if (mapView.getOverlays().isEmpty()) mapView.getOverlays().add(markerOverlay);
			else mapView.getOverlays().set(0, markerOverlay);
			pendingAction = new DelayedRedrawTask(ViewOrderActivityOSM.this,
			29);
			mapView.invalidate();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Shrinks the preferred size for long text: under 150 chars unchanged, under 255 by 2, under
	 * 500 by 4, else by 6. A 300-char string with the default 20 gives 16 sp; an empty string
	 * gives the base size.
	 */
	public final void adjustTextSize(TextView tv, String s)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		int fontSize = Integer.valueOf(settings.getString(getString(R.string.pref_fontOrderDialog), "20"));
		if (s.length() >= 150)
		{
			if (s.length() < 255) fontSize -= 2;
			else if (s.length() < 500) fontSize -= 4;
			else
			{
				fontSize -= 6;
			}
		}
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
	}
	/**
	 * 0 after onCreate, 1 once createButtons starts the timers.
	 */
	public int phase;
	/**
	 * The button whose link key (text before "=") occurs in currAgent; with several matches, the
	 * last one wins, and with none it stays null. The progress task receives it.
	 */
	public ProgressButton selectedButton;
	/**
	 * Parsed from the gotoLat and gotoLon extras; they stay 0 when gotoLat is empty.
	 */
	public double gotoLat, gotoLon;
	/**
	 * Each spec reads "caption:link", e.g. "Accept:cmd=1" gives caption Accept, link cmd=1 and key
	 * cmd; anything after a second colon is dropped. onCreate passes the time extra as currAgent.
	 * An empty razmer puts the buttons in one row; "RxC" lays them out as a grid.
	 */
	public final void createButtons(final String[] buttons, String currAgent, String razmer)
	{
		int btnlen = buttons.length;
		selectedButton = null;
		answerButtons = new ProgressButton[btnlen];
		for (int i = 0; i < btnlen; i++)
		{
			String[] textLink = buttons[i].split(":");
			String s_caption = textLink[0];
			String link = textLink[1];
			ProgressButton button = new ProgressButton(this, null);
			button.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			button.setAllCaps(true);

			button.setText(s_caption);
			button.setBackgroundResource(R.drawable.button_background_dialog);
			button.setTextColor(Color.WHITE);
			
			int widthButton = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
			LayoutParams layoutParams = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);
			button.setLayoutParams(layoutParams);
			button.setMinHeight(widthButton);

			if (currAgent.contains(link.split("=")[0]))
			{
				selectedButton = button;
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			float borderPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2, getResources().getDisplayMetrics());
			// Captions over 20 chars shrink to 13 sp only when there is more than one button; a
			// single button keeps 20 sp.
			float ratioAutoSize = btnlen > 1 && s_caption.length() > 20 ? 13 : 20;
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, ratioAutoSize);
			button.setOnClickListener(new ButtonClickListener2(this, link, s_caption, 6));
			answerButtons[i] = button;
			if (razmer.equals(""))
			{
				LinearLayout myLayout = (LinearLayout) findViewById(R.id.buttonLayout);
				myLayout.addView(button);
				myLayout.invalidate();
			}

			RelativeLayout relLayout2 = (RelativeLayout) findViewById(R.id.relLayout2);
			relLayout2.setVisibility(View.VISIBLE);
		}
		ProgressButton[] buttons2 = answerButtons;
		try
		{
			// razmer is given as "rowsxcolumns"
			if (razmer.contains("x"))
			{
				LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
				buttonLayout.setOrientation(LinearLayout.VERTICAL);
			
				int bc = buttons2.length;
				String[] razmerArr = razmer.split("x");
				int razm = Integer.parseInt(razmerArr[1]);
				int rows = Integer.parseInt(razmerArr[0]);
				for (int ir = 0; ir < rows; ir++)
				{
					LinearLayout linearLayout = new LinearLayout(this);
					linearLayout.setOrientation(LinearLayout.HORIZONTAL);
					LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					linearLayout.setLayoutParams(params);
					linearLayout.setWeightSum(razm);
					for (int ic = 0; ic < razm; ic++)
					{
						int btnId = ir * razm + ic;
						if (bc > btnId)
						{
							LayoutParams layoutParams = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);
							buttons2[btnId].setLayoutParams(layoutParams);
							linearLayout.addView(buttons2[btnId]);
						}
						else
						{
							break;
						}
					}
					buttonLayout.addView(linearLayout);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		ProgressButton tempButton = selectedButton;

		try
		{
			if (commandTime > 0)
			{
				tickTimer = new Timer();
				timeoutTimer = new Timer();
				phase = 1;
				ButtonProgressTask tickTimerTask = new ButtonProgressTask(1, this,
				tempButton);
				tickTimer.schedule(tickTimerTask, (long) 1000, (long) 100);
				CountdownTask countdownTask = new CountdownTask(ViewOrderActivityOSM.this,
				11);
				// The delay is commandTime * 10 seconds in milliseconds, e.g. 3 gives 30000 ms.
				timeoutTimer.schedule(countdownTask, commandTime * 10 * 1000);
			}
		} catch (Exception e) {
			app.logException(e);
		}
	}
	/**
	 * Replaces the button row with a horizontal slider for a two-choice answer: buttons[0] is the
	 * positive choice and buttons[1] the negative, each split into caption and command. onCreate
	 * picks this only when the pref_beru setting equals the localized slider caption and there are
	 * exactly two specs.
	 */
	public final void createSlider(String[] buttons)
	{
		try
		{
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int screenWidth = metrics.widthPixels;
			Resources res = getResources();
			LinearLayout sliderLayout = (LinearLayout) findViewById(R.id.sliderLayout);
			LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
			sliderLayout.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.GONE);

			RelativeLayout relLayout2 = (RelativeLayout) findViewById(R.id.relLayout2);
			relLayout2.setVisibility(View.VISIBLE);

			BraviTec sb = (BraviTec) findViewById(R.id.psb_hor);
			ClientHolder mapAdapterHor = new ClientHolder(res, new int[] { R.drawable.btn_like_selector, R.drawable.btn_triangle_selector, R.drawable.btn_unlike_selector });
			sb.setAdapter(mapAdapterHor);

			String[] textLink = buttons[0].split(":");
			String ok_caption = textLink[0];
			String okCommand = textLink[1];
			String[] textLink2 = buttons[1].split(":");
			String noCaption = textLink2[0];
			String noCommand = textLink2[1];
			sb.setInteractionListener(new SliderInteractionListener(this, screenWidth, okCommand,
					ok_caption, noCommand, noCaption, sb, 2));
		}
		catch (Exception e)
		{
			app.logException(e);
		}
	}

	/**
	 * Passes the base context through the application's wrapContext before attaching, so every
	 * resource lookup in this activity goes through the wrapped context.
	 */
	@Override
	public final void attachBaseContext(Context base)
	{
		OsmandApplication tempApp = (OsmandApplication) base.getApplicationContext();
		super.attachBaseContext(tempApp.wrapContext(base));
	}

	/**
	 * Calls the framework's back handling directly, because this class overrides onBackPressed to
	 * ignore the back key; this is the only way shown here to close the screen.
	 */
	public void backOnClick(View view)
	{
		super.onBackPressed();
	}

	@Override
	public final void onBackPressed()
	{
		return;
	}
	public MapView mapView;
	/** Called when the activity is first created. */
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		int orientation = getResources().getConfiguration().orientation;
		setContentView(orientation == Configuration.ORIENTATION_LANDSCAPE ? R.layout.view_order_activity_osm_horizontal : R.layout.view_order_activity_osm_scrool2);
		app = (OsmandApplication) getApplication();
		activeInstance = this;
		phase = 0;
		try
		{

			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());

			Intent myIntent = getIntent();
			String text = myIntent.getStringExtra("text");
			String[] buttons = getIntent().getStringArrayExtra("textbutton");
			String price = getIntent().getStringExtra("cena");
			String distance = getIntent().getStringExtra("distance");
			String razmer = getIntent().getStringExtra("razmer");
			soundCount = getIntent().getIntExtra("countPlaySound", 0);
			DisplayMetrics metrics = app.getResources().getDisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
			int screenWidth = metrics.widthPixels;
			ScrollView sclayout = (ScrollView) findViewById(R.id.ScrolLayout);

			if (tickTimer != null) tickTimer.cancel();
			if (timeoutTimer != null) timeoutTimer.cancel();
			// The last "+digits" run in the text wins, e.g. "+111 or +222" gives "+222"; the call
			// button appears only when the text also contains "SOS".
			String regex = "\\+[0-9]+";

			Matcher matcher = Pattern.compile(regex).matcher(text);
			String phoneData = "";
			while (matcher.find())
			{
				phoneData = matcher.group();
			}
			String commandData = getIntent().getStringExtra("time");
			String commandTimeData = getIntent().getStringExtra("commandTime");
			// Example: no commandTime extra and time "1500:..." give 1500 / 100 = 15.
			commandTime = commandTimeData != null && !commandTimeData.equals("") ? Integer.parseInt(commandTimeData) : Integer.parseInt(commandData.split(":")[0].toString()) / 100;

			TextView tochka1TextView = (TextView) findViewById(R.id.tochka1);
			TextView priceTextView = (TextView) findViewById(R.id.price);
			TextView distanceTextView = (TextView) findViewById(R.id.distance);

			// An empty price hides the price view and left-aligns the distance so it takes the row
			// alone.
			if (!price.equals(""))
				priceTextView.setText("\uD83D\uDCB0" + price + " " + app.currency);
			else
			{
				priceTextView.setText("");
				priceTextView.setVisibility(View.GONE);
				distanceTextView.setGravity(Gravity.LEFT);
			}

			String orderText = app.formatOrderText(text);

			String str_distance = app.getLocalizedString(R.string.podacha);
			// When the formatted text splits in two at the localized pickup label, the second part
			// becomes the distance line and the first part alone stays as the main text; otherwise
			// the distance extra is shown, or the view is hidden.
			String[] distDest = orderText.split(str_distance);
			if (distDest.length == 2)
			{
				distanceTextView.setText("\uD83D\uDCCF " + str_distance + " " + distDest[1].trim());
				adjustTextSize(distanceTextView, "");
				adjustTextSize(tochka1TextView, distDest[0].trim());
				orderText = distDest[0];
			}
			else
			{
				if (!distance.equals(""))
				{
					distanceTextView.setText("\uD83D\uDCCF " + app.getLocalizedString(R.string.length_order) + " " + distance);
					adjustTextSize(distanceTextView, "");
				}
				else
					distanceTextView.setVisibility(View.GONE);
				adjustTextSize(tochka1TextView, orderText.trim());
			}
			fillFormattedText(tochka1TextView, orderText);
			TextView headerTextView = (TextView) findViewById(R.id.headerTextView);
			if (text.contains("SOS") && phoneData.length() > 0)
			{
				LinearLayout callLayout = (LinearLayout) findViewById(R.id.LinearLayoutCall);
				callLayout.setVisibility(View.VISIBLE);
				LinearLayout priceLayout = (LinearLayout) findViewById(R.id.LinearLayoutPrice);
				priceLayout.setVisibility(View.GONE);
				Button callButton = (Button) findViewById(R.id.dialogButtonCall);
				callButton.setOnClickListener(new ContextInfoClickListener(7, this, phoneData));
			}
			try
			{
				int btnlen = buttons.length;
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
				String TYPE_BUTTONS_CAPTION = app.getLocalizedString(R.string.buttons);
				String TYPE_SLIDER_CAPTION = app.getLocalizedString(R.string.slider);
				String pref_beru = settings.getString("pref_beru", TYPE_BUTTONS_CAPTION);
				// Buttons are the default; the slider needs the matching preference and exactly
				// two specs.
				if (!pref_beru.equals(TYPE_SLIDER_CAPTION) || btnlen != 2)
				{
					createButtons(buttons, commandData, razmer);
				}
				else
				{
					createSlider(buttons);
				}
			}
			catch (Exception pException)
			{
				pException.printStackTrace();
			}
			mapView = (MapView) findViewById(R.id.mapview);
			mapView.setUseDataConnection(true);
			mapView.setBuiltInZoomControls(true);
			mapView.setMultiTouchControls(true);
			mapView.setTilesScaledToDpi(true);

			mapView.setTileSource(app.mapTypeProvider.getTileSource());
			Location location = app.getLastLocation();
			// The map opens at zoom level 17; the markers are then added, and any later
			// re-centering comes from pendingAction.
			mapView.getController().setZoom(17.0);
			centerMapButton = (ImageButton) findViewById(R.id.ic_center_map);
			mapModeButton = (ImageButton) findViewById(R.id.ic_menu_mapmode);
			centerMapButton.setVisibility(View.VISIBLE);
			mapModeButton.setVisibility(View.VISIBLE);
			centerMapButton.setOnClickListener(new MapButtonListener(this, 0));
			mapModeButton.setOnCreateContextMenuListener(this);
			registerForContextMenu(mapModeButton);
			mapModeButton.setOnClickListener(new MapButtonListener(this, 1));

			String gotoLatData = getIntent().getStringExtra("gotoLat");
			String gotoLonData = getIntent().getStringExtra("gotoLon");
			// Coordinates are set before showRouteOverlays, whose fallback draws the passenger at
			// them.
			if (!gotoLatData.equals(""))
			{
				gotoLat = Double.valueOf(gotoLatData);
				gotoLon = Double.valueOf(gotoLonData);
			}

			// markerOverlay must exist before showRouteOverlays, which adds items to it and to the
			// map.
			markerOverlay = new ItemizedOverlayWithFocus<OverlayItem>(
					getApplicationContext(), itemList, new MarkerGestureListener());
			if (location != null) showRouteOverlays(location.getLatitude(), location.getLongitude());
			else
				showRouteOverlays(0, 0);

			mapView.setOnTouchListener(new TouchObserver(7, this));
		}
		catch (Exception pException)
		{
			pException.printStackTrace();
		}
	}
	@Override
	public final void onPause()
	{
		super.onPause();
	}
	/**
	 * Posts the pending map action 100 ms after each resume.
	 */
	@Override
	public final void onResume()
	{
		super.onResume();
		if (mapView != null) if (pendingAction != null)
			mapView.postDelayed(pendingAction, 100);
	}
	/**
	 * Adds a map-choice submenu with ids 111, 222 and 333 for the first three map names, so the
	 * list needs at least three entries; onOptionsItemSelected consumes every choice without
	 * acting on it.
	 */
	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		// Додаємо підменю в меню.
		SubMenu subMenu1 = menu.addSubMenu(app.getLocalizedString(R.string.selecting_map)); // Заголовок
																			// підменю.

		// Задаємо команди підменю.
		subMenu1.add(0, 111, 0, app.mapTypeProvider.getMapList()[0]);
		subMenu1.add(0, 222, 0, app.mapTypeProvider.getMapList()[1]);
		subMenu1.add(0, 333, 0, app.mapTypeProvider.getMapList()[2]);
		return true;
	}
	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		return true;
	}
	/**
	 * Item ids equal indexes into the map list, which onContextItemSelected relies on.
	 */
	@Override
	public final void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo)
	{
		// Создаём подменю (контекстное меню)
		menu.setHeaderTitle(app.getLocalizedString(R.string.selecting_map));
		String[] listMapName = app.mapTypeProvider.getMapList();
		for (int index = 0; index < listMapName.length; index++)
		{
			menu.add(0, index, 0, listMapName[index]);
		}
	}
	@Override
	public final boolean onContextItemSelected(MenuItem item)
	{
		// Обрабатываем событие
		int itemId = item.getItemId();
		// Item ids equal indexes into the map list, as set in onCreateContextMenu. The choice is saved
		// first because getTileSource is read afterwards.
		app.putSetting("mapType_driver", app.mapTypeProvider.getMapList()[itemId]);
		this.mapView.setTileSource(app.mapTypeProvider.getTileSource());
		mapView.postInvalidate();
		return true;
	}
	/**
	 * Stops the timers started by createButtons so their tasks do not keep firing after the screen
	 * is gone.
	 */
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		if (tickTimer != null) tickTimer.cancel();
		if (tickTimer != null) timeoutTimer.cancel();
	}
	/**
	 * Works like toggleLayout but also hides or shows linLayoutFooter and sets collapsed. While
	 * collapsed, toggleLayout is blocked until the arrow is pressed again.
	 */
	public void arrowOnClick(View view)
	{
		LinearLayout llMain = ((LinearLayout) findViewById(R.id.llmain));
		LinearLayout linLayoutFooter = ((LinearLayout) findViewById(R.id.linLayoutFooter));
		RelativeLayout relLayoutFooter = ((RelativeLayout) findViewById(R.id.relLayoutFooter));
		ScrollView scrolLayout = ((ScrollView) findViewById(R.id.ScrolLayout));
		RelativeLayout arrowLayout = ((RelativeLayout) findViewById(R.id.arrowLayout));
		RelativeLayout mapmodeRelativeLayout = ((RelativeLayout) findViewById(R.id.mapmodeRelativeLayout));

		if (footerShown)
		{
			collapsed = true;
			if (llMain != null) llMain.setVisibility(View.GONE);
			if (linLayoutFooter != null) linLayoutFooter.setVisibility(View.GONE);

			arrowLayout.setVisibility(View.VISIBLE);
			scrolLayout.setVisibility(View.GONE);
			relLayoutFooter.setVisibility(View.GONE);
			mapmodeRelativeLayout.setVisibility(View.VISIBLE);
			mapView.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.ALWAYS);
			mapView.getZoomController().getDisplay().setPositions(false, CustomZoomButtonsDisplay.HorizontalPosition.RIGHT, CustomZoomButtonsDisplay.VerticalPosition.CENTER);
			footerShown = false;
		}
		else
		{
			collapsed = false;
			footerShown = true;

			if (llMain != null) llMain.setVisibility(View.VISIBLE);
			if (linLayoutFooter != null) linLayoutFooter.setVisibility(View.VISIBLE);

			mapView.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
			arrowLayout.setVisibility(View.GONE);

			relLayoutFooter.setVisibility(View.VISIBLE);
			scrolLayout.setVisibility(View.VISIBLE);

			mapmodeRelativeLayout.setVisibility(View.GONE);
		}

		mapView.postInvalidate();
	}
}
