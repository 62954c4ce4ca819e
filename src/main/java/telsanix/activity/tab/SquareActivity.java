/*
 * Shows a screen of named tiles built from server text lines, each tile carrying a count,
 * background and text colors, a mute badge and a dispatcher corner mark. Server messages enter
 * through processSquareMessage, which routes add, update and delete commands to addSquare,
 * updateSquare and removeSquare. addSquare places a tile in the nearest-area strip, the parking
 * strip or the TableLayout grid, and createSquare builds it and appends its views and data to
 * parallel Vectors, so one index addresses one tile everywhere, with mute flags and per-tile
 * order-number timestamps held in application lists indexed the same way. squareWidth must be set
 * by layoutSquares before tiles are built or refitted, because tile sizing and text fitting read
 * it. The activity also records touch coordinates, shows a GPS chip and reads device orientation
 * from the accelerometer and magnetometer.
 */
package telsanix.activity.tab;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionClickListener;
import unnamed.AnimationRestarter;
import unnamed.AnimationTask;
import unnamed.BaseActivity;
import unnamed.ClickDispatcher;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.content.ContextCompat;
import unnamed.FitTextRunnable;
import unnamed.LayoutListener;
import unnamed.MessageTextUtils;
import unnamed.RoundedOutlineProvider;
import unnamed.SensorListener;
import unnamed.ThemeColors;
import unnamed.UiTask;

import telsanix.activity.unused.CreateMostActivity;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class SquareActivity
        extends BaseActivity
        implements View.OnTouchListener {

    /**
     * Assigned in onCreate; the shared tile lists, settings, command sending and logging all go
     * through it.
     */
    public OsmandApplication app;
    /**
     * True from onPause until the next onResume; startBlinkAnimation does nothing while it is set,
     * so updates that arrive in the background never start a blink.
     */
    public boolean paused;
    public TableLayout tableLayout;
    public final Handler handler = new Handler();
    /**
     * Grid row that receives tiles until itemsInRow reaches the next multiple of columnCount, when
     * addSquare starts a new row.
     */
    public TableRow currentRow = null;
    /**
     * These Vectors run in parallel: createSquare appends one entry per tile to each, so index i
     * in valueViews, nameViews, squareViews, squareNames and the rest refers to the same tile, and
     * squareNames.indexOf is how a tile name becomes that index.
     */
    public final Vector valueViews = new Vector();
    public final Vector nameViews = new Vector();
    public final Vector muteIcons = new Vector();
    /**
     * Bottom-right image of each tile: the corner triangle from makeCornerDrawable when the tile's
     * DISP field contains "disp", otherwise the ugolt image.
     */
    public final Vector dispIcons = new Vector();
    public final Vector squareNames = new Vector();
    /**
     * Background hex as received, without the leading '#', after a blank value was replaced by
     * "000000" or the fixed parking color.
     */
    public final Vector backgroundColors = new Vector();
    /**
     * Count text last stored for each tile, such as "3/5", kept without the lightning prefix;
     * updateSquare compares its leading number with the new one to decide whether to blink.
     */
    public final Vector counts = new Vector();
    /**
     * One fade-in and one fade-out Animation per tile, so chaining listeners for one blinking tile
     * does not disturb another.
     */
    public final Vector fadeInAnimations = new Vector();
    public final Vector fadeOutAnimations = new Vector();
    public final Vector squareViews = new Vector();
    public final Vector rowLayouts = new Vector();
    // 0 — обычный квадрат, 1 — "ближний район" (широкий), 2 — стоянка (широкий).
    public final Vector states = new Vector();
    /**
     * Horizontal strip for kind 1 tiles; clearLayouts keeps gpsChip among its children when it
     * empties the strip.
     */
    public LinearLayout nearestLayout;
    /**
     * Strip for the parking tile (kind 2), shown only while it holds a tile.
     */
    public LinearLayout parkingLayout;
    public TextView gpsChip;
    /**
     * Tiles per grid row, read from preferences in onCreate and overwritten by layoutSquares;
     * addSquare takes itemsInRow modulo this value, so 0 would make every grid insert throw.
     */
    public int columnCount;
    /**
     * Tile width in pixels, computed in layoutSquares; while it is 0, fitText does no shrinking
     * for regular tiles and fitSingleLine sets a max width of 0.
     */
    public int squareWidth;
    /**
     * Tile height in pixels, recomputed from the font size each time createSquare runs;
     * makeCornerDrawable sizes its bitmap from it.
     */
    public int squareHeight;
    /**
     * Number of tiles placed in the grid only; strip tiles are not counted. clearLayouts resets it
     * to 0.
     */
    public int itemsInRow = 0;
    /**
     * Tile name captured when a context menu opens and read when one of its items is chosen.
     */
    public String selectedName;
    /**
     * Each add inside a batch resets it to false, so the highlight is reapplied once at the end of
     * that batch.
     */
    public boolean selectionApplied = false; // применено ли выделение выбранного квадрата
    /**
     * Last font size in sp, from the preference or applyFontSize; paintSquare derives the count
     * text size from it.
     */
    public int fontSize = 18;
    /**
     * Last touch position in view pixels as "X" and "Y", replaced on every touch of any tile.
     */
    public JSONObject touchPosition = new JSONObject();
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public Sensor magnetometer;
    /**
     * Display rotation captured in onResume; readOrientation remaps the sensor axes by it.
     */
    public int displayRotation;

    /**
     * Work buffers for readOrientation, reused on every call; after a call, orientation holds the
     * last result in degrees.
     */
    public final float[] rotationMatrix = new float[9];
    public final float[] remappedMatrix = new float[9];
    public final float[] gravity = new float[3];
    public final float[] geomagnetic = new float[3];
    public final float[] orientation = new float[3];

    /**
     * Built with this activity; registered for both sensors in onResume and unregistered in
     * onStop.
     */
    public final SensorListener sensorListener = new SensorListener(this);


    /**
     * The application's wrapContext wraps the base context before the activity attaches it; the
     * cast requires the application object to be an OsmandApplication.
     */
    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(((OsmandApplication) context.getApplicationContext()).wrapContext(context));
    }



    /** true, если родитель текста — горизонтальная LinearLayout-панель, уже измеренная по ширине */
    public static boolean isInHorizontalRow(TextView valueView) {
        // A width above 0 means the parent has been laid out; fitText uses a false result to post
        // a second fit after layout. A parent that is not a View gives false.
        View v = (valueView.getParent() instanceof View) ? (View) valueView.getParent() : null;
        if (v instanceof LinearLayout && ((LinearLayout) v).getOrientation() == LinearLayout.HORIZONTAL) {
            if (v.getWidth() > 0) {
                return true;
            }
        }
        return false;
    }

    /** Запрос заказов квадрата; при calc_dist_for_square=1 вместе с текущими координатами. */
    public static void requestOrders(SquareActivity activity, String name) {
        // Sends one of two forms. With calc_dist_for_square = "1" it sends "getordersrm:" plus a
        // JSON body, and latitude/longitude are left out when there is no last fix. Otherwise it
        // sends "getorders:" plus the plain name. Any exception is logged.
        try {
            if (activity.app.getSetting("calc_dist_for_square").equals("1")) {
                JSONObject request = new JSONObject();
                request.put("raion", name);
                Location location = activity.app.gpsListener.getRecentLocation();
                if (location != null) {
                    request.put("latitude", location.getLatitude());
                    request.put("longitude", location.getLongitude());
                }
                activity.app.sendCommand("getordersrm:" + request.toString());
                return;
            }
            activity.app.sendCommand("getorders:".concat(name));
        } catch (Exception e) {
            activity.app.logException(e);
        }
    }

    /**
     * Picks a text size by starting at preferredSizeSp and stepping down 1 sp while the measured
     * width exceeds the available width, stopping at 8 sp. With 200 px available and widths of
     * 260, 240, 220, 205 and 195 px at 20 to 16 sp, the loop settles on 16 sp. Wide tiles use the
     * row width, others squareWidth minus 12 dp. An available width of 0 skips shrinking. The view
     * is then set to one centered line and given the icon-decorated text.
     */
    public final void fitText(
            TextView valueView,
            String rawValue,
            int textColor,
            float preferredSizeSp,
            boolean useRowWidth,
            boolean repaintLater
    ) {
        try {
            int availableWidth = useRowWidth
                    ? availableTextWidth(valueView)
                    : Math.max(0, squareWidth - dpToPx(12));

            float bestSizeSp = preferredSizeSp;

            if (availableWidth > 0) {
                final float minSizeSp = 8f;

                while (bestSizeSp > minSizeSp) {
                    int measuredWidth = measureTextWidth(valueView, rawValue, bestSizeSp);

                    if (measuredWidth <= availableWidth) {
                        break;
                    }

                    bestSizeSp -= 1f;
                }
            }

            // One line with no ellipsis: text still too wide at 8 sp is clipped rather than ended
            // with dots.
            valueView.setEllipsize(null);
            valueView.setHorizontallyScrolling(false);
            valueView.setGravity(Gravity.CENTER);
            valueView.setMaxLines(1);
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bestSizeSp);

            valueView.setText(buildSpannableText(rawValue, textColor, bestSizeSp));

            // The posted FitTextRunnable is given preferredSizeSp, not bestSizeSp, so the second
            // fit starts from the preferred size again once the row has a width.
            if (useRowWidth && repaintLater && !isInHorizontalRow(valueView)) {
                // панель ещё не измерена — подгоняем повторно после разметки
                valueView.post(new FitTextRunnable(this, valueView, 0, rawValue, textColor, preferredSizeSp));
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * For a laid-out horizontal parent the width is its inner width minus a 96 dp reserve, never
     * below 72 dp. At density 2, a 700 px parent with 28 px padding on each side gives 700 − 56 −
     * 192 = 452 px.
     */
    public final int availableTextWidth(TextView valueView) {
        View parent = (valueView.getParent() instanceof View)
                ? (View) valueView.getParent()
                : null;

        if (parent instanceof LinearLayout
                && ((LinearLayout) parent).getOrientation() == LinearLayout.HORIZONTAL
                && parent.getWidth() > 0) {
            return Math.max(
                    dpToPx(72),
                    parent.getWidth()
                            - parent.getPaddingLeft()
                            - parent.getPaddingRight()
                            - dpToPx(96)
            );
        }

        // Before layout the screen width minus 260 dp is used instead, also floored at 72 dp: 1080
        // − 520 = 560 px at density 2.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        return Math.max(dpToPx(72), screenWidth - dpToPx(260));
    }

    /**
     * Appends "i " and replaces its first character with the tinted icon via an ImageSpan, so the
     * trailing space becomes the gap after the icon. A missing drawable appends nothing.
     */
    public final void appendIcon(SpannableStringBuilder ssb, int drawableRes, int tint, int size) {
        Drawable drawable = ContextCompat.getDrawable(this, drawableRes);
        if (drawable == null) {
            return;
        }
        // mutate gives this icon its own state, so setTint does not recolor other users of the
        // same drawable resource.
        Drawable icon = drawable.mutate();
        icon.setTint(tint);
        icon.setBounds(0, 0, size, size);
        int start = ssb.length();
        ssb.append("i ");
        ssb.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Returns the text unchanged unless, after removing "⚡" and trimming, it splits on '/' into
     * exactly two parts. Then it builds an optional "⚡", the ic_sq_orders icon, the first number,
     * three spaces, the ic_home_car icon and the second number: "⚡3/5" becomes ⚡, icon, "3",
     * spaces, icon, "5". "3/" and "1/2/3" stay plain, because split drops a trailing empty part
     * and the latter has three parts. measureTextWidth must mirror this layout.
     */
    public final CharSequence buildSpannableText(String rawValue, int textColor, float textSizeSp) {
        if (rawValue == null) {
            rawValue = "";
        }

        try {
            String cleanValue = rawValue.replace("⚡", "").trim();
            String[] parts = cleanValue.split("/");

            if (parts.length != 2) {
                return rawValue;
            }

            // Icons are 85% of the text size, converted from sp to pixels: 20 sp at a scale of 2
            // gives 34 px.
            int iconSize = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    textSizeSp * 0.85f,
                    getResources().getDisplayMetrics()
            );

            SpannableStringBuilder ssb = new SpannableStringBuilder();

            // The lightning is decided from the original text, not the cleaned one, so it is kept
            // wherever it appeared.
            if (rawValue.contains("⚡")) {
                ssb.append("⚡");
            }

            appendIcon(ssb, R.drawable.ic_sq_orders, textColor, iconSize);
            ssb.append(parts[0].trim());
            ssb.append("   ");

            appendIcon(ssb, R.drawable.ic_home_car, textColor, iconSize);
            ssb.append(parts[1].trim());

            return ssb;
        } catch (Exception e) {
            app.logException(e);
            return rawValue;
        }
    }

    /**
     * Predicts the pixel width of what buildSpannableText will show at textSizeSp, counting each
     * icon as iconSize plus one space and the gap as three spaces; fitText relies on the two
     * staying in step. The paint is a copy, so the view's own text size is not touched.
     */
    public final int measureTextWidth(TextView valueView, String rawValue, float textSizeSp) {
        if (rawValue == null) {
            rawValue = "";
        }

        Paint paint = new TextPaint(valueView.getPaint());

        paint.setTextSize(
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP,
                        textSizeSp,
                        getResources().getDisplayMetrics()
                )
        );

        String cleanValue = rawValue.replace("⚡", "").trim();
        String[] parts = cleanValue.split("/");

        if (parts.length != 2) {
            // Text that buildSpannableText leaves plain is measured as it is, lightning included.
            return (int) Math.ceil(paint.measureText(rawValue));
        }

        int iconSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                textSizeSp * 0.85f,
                getResources().getDisplayMetrics()
        );

        float spaceWidth = paint.measureText(" ");
        float width = 0f;

        if (rawValue.contains("⚡")) {
            width += paint.measureText("⚡");
        }

        // First icon plus its trailing space; the "i" placeholder is drawn as the icon, whose
        // bounds are iconSize wide.
        width += iconSize + spaceWidth;
        width += paint.measureText(parts[0].trim());
        width += spaceWidth * 3;
        width += iconSize + spaceWidth;
        width += paint.measureText(parts[1].trim());

        return (int) Math.ceil(width);
    }

    public static void invertHexColor(String hex) {
        int i = (int) Long.parseLong(hex, 16);
        int r = 0xFF - ((i >> 16) & 0xFF);
        int g = 0xFF - ((i >>  8) & 0xFF);
        int b = 0xFF - ( i        & 0xFF);
        Color.rgb(r, g, b);
    }

    /**
     * Sets up views, registers the activity as app.squareActivity, finds the default accelerometer
     * and magnetometer, and chooses the column count from preferences: "count_square" (default 5)
     * when the display is wider than tall, "count_square2" (default 3) otherwise. No tiles are
     * built here; the table gets a LayoutListener with code 5. Any exception, such as a
     * non-numeric preference, is logged and the rest of the setup is skipped.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            app = (OsmandApplication) getApplication();

            setContentView(R.layout.square);
            app.squareActivity = this;

            tableLayout  = findViewById(R.id.TableLayout);

            // Shrinking and stretching every column lets a row's tiles share the table width
            // evenly.
            tableLayout.setShrinkAllColumns(true);
            tableLayout.setStretchAllColumns(true);

            nearestLayout = findViewById(R.id.nearestLayout);
            parkingLayout = findViewById(R.id.parkingLayout);
            gpsChip = findViewById(R.id.gpsChip);
            if (gpsChip != null) {
                gpsChip.setOnClickListener(new ActionClickListener(13, this));
            }

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;

            sensorManager = (SensorManager) app.getSystemService(SENSOR_SERVICE);
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

            // Landscape is judged from the window's pixel size at creation.
            if (width > height) {

                columnCount = Integer.parseInt(
                        PreferenceManager
                                .getDefaultSharedPreferences(this)
                                .getString("count_square", "5")
                );
            } else {

                columnCount = Integer.parseInt(
                        PreferenceManager
                                .getDefaultSharedPreferences(this)
                                .getString("count_square2", "3")
                );
            }

            tableLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(5, this));
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /** Метка GPS: точка с цветом состояния + текст. */
    public final void setGpsStatus(String text, boolean ok) {
        try {
            // Without a gpsChip in the layout the call returns at once.
            if (gpsChip == null) {
                return;
            }
            String icon = app.getLocalizedString(R.string.home_gps_caption);
            gpsChip.setText(icon + " " + text);
            Drawable dot = ContextCompat.getDrawable(this, R.drawable.ic_sq_dot);
            if (dot != null) {
                dot = dot.mutate();
                // A 10 dp dot, tinted with the theme's green when ok and with a fixed red
                // otherwise, is placed to the left of the text.
                dot.setTint(ok ? ContextCompat.getColor(this, R.color.ws_action_green) : Color.parseColor("#E53935"));
                dot.setBounds(0, 0, dpToPx(10), dpToPx(10));
                gpsChip.setCompoundDrawables(dot, null, null, null);
            }
            gpsChip.setVisibility(View.VISIBLE);
            // clearLayouts treats the chip as a child of this strip, so the strip is made visible
            // even when it holds no tile.
            if (nearestLayout != null) {
                nearestLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Перерисовка иконки mute-плитки под реальное состояние звука.
     * no_sound — заглушено, ugolt — звук включён.
     * Для "ближнего района" бейдж показываем ТОЛЬКО когда плитка заглушена.
     */
    public final void updateMuteIcon(int index, boolean mutedState) {
        // Out-of-range indexes are ignored. Visibility changes only for kind 1 tiles, so the GONE
        // that applySquareStyle set on a parking tile's icon stays in place.
        if (index < 0 || index >= muteIcons.size()) return;
        ImageView muteIcon = (ImageView) muteIcons.get(index);
        muteIcon.setImageResource(mutedState ? R.drawable.no_sound : R.drawable.ugolt);
        if (index < states.size() && ((Integer) states.get(index)) == 1) {
            muteIcon.setVisibility(mutedState ? View.VISIBLE : View.GONE);
        }
    }

    /** Массовый mute/unmute всех плиток (контекст-меню) + сохранение + иконки. */
    public final void setAllMuted(boolean value) {
        try {
            // The loop runs over app.squareMuteStates and takes the name at the same index from
            // app.squareNameList, so both lists must line up; updateMuteIcon skips indexes that
            // have no icon. An exception stops the loop and leaves the tiles before it already
            // changed.
            int n = app.squareMuteStates.size();
            for (int i = 0; i < n; i++) {
                app.squareMuteStates.set(i, value);
                // Persists the flag as the text "true" or "false" under the tile's name.
                app.setSquareMuted((String) app.squareNameList.get(i), String.valueOf(value));
                updateMuteIcon(i, value);
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Parses the new size, so a non-numeric value throws before anything changes. It stores the
     * size in fontSize, recomputes the tile height and refits name and value of every tile except
     * parking. Regular tiles get squareWidth and the new height; kind 1 tiles keep their wide
     * layout and fit to the row width.
     */
    public final void applyFontSize(String value) {
        try {
            int parsed = Integer.parseInt(value);
            fontSize = parsed;
            String.valueOf(parsed > 26 ? parsed + (parsed - 26) * 2 : parsed);

            // высота квадрата относительно шрифта
            int plusWidth = fontSize;
            if (plusWidth > 26) {
                plusWidth += (plusWidth - 26) * 2;
            }
            // Height in sp is the font size, plus twice its excess over 26, plus 42: 20 gives 62
            // sp, and 30 gives 30 + 8 + 42 = 80 sp. createSquare uses the same formula.
            plusWidth += 42;
            int height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, plusWidth, getResources().getDisplayMetrics());

            // One LayoutParams object is shared by all the regular tiles set below.
            TableRow.LayoutParams squareParams = new TableRow.LayoutParams(-2, -2);
            squareParams.setMargins(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4));
            squareParams.width = squareWidth;
            squareParams.height = height;

            int size = nameViews.size();
            int currentSize = fontSize;
            for (int index = 0; index < size; index++) {
                int kind = index < states.size() ? (Integer) states.get(index) : 0;
                if (kind != 2) {
                    TextView valueView = (TextView) valueViews.get(index);
                    String countText = index < counts.size() ? (String) counts.get(index) : "";
                    // counts holds text without the lightning that red tiles show, so it is added
                    // back when the view currently shows one.
                    if (valueView.getText() != null && valueView.getText().toString().contains("⚡")
                            && !countText.contains("⚡")) {
                        countText = "⚡" + countText;
                    }
                    // Kind 1 sets the name 3 sp smaller and the value 1 sp smaller, both at least
                    // 11. The rest use fitSingleLine for the name and a value 2 sp larger. Size 17
                    // gives 14 and 16 for kind 1, and 14 and 19 for the rest.
                    if (kind == 1) {
                        ((TextView) nameViews.get(index)).setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.max(11, currentSize - 3));
                        fitText(valueView, countText, valueView.getCurrentTextColor(), Math.max(11f, currentSize - 1), true, true);
                    } else {
                        fitSingleLine((TextView) nameViews.get(index), Math.max(11, currentSize - 3));
                        ((LinearLayout) squareViews.get(index)).setLayoutParams(squareParams);
                        fitText(valueView, countText, valueView.getCurrentTextColor(), currentSize + 2f, false, true);
                    }
                }
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Rebuilds app.squareMuteStates from the persisted flag of each name in app.squareNameList,
     * then feeds every line of app.squareDataList to addSquare and reapplies the selected tile's
     * border. When squareNames still holds a line's name, addSquare sends that line to
     * updateSquare instead of building a second tile.
     */
    public final void reloadSquares() {
        try {
            // перечитываем статус звука квадратов
            Vector data = app.squareMuteStates;
            Vector names = app.squareNameList;

            try {
                int count = names.size();

                // The mute list is rebuilt from scratch. An exception in this block is logged, and
                // tile building still runs.
                data.clear();

                for (int count_0 = 0; count_0 < count; count_0++) {
                    // Only the stored text "true" counts as muted; any other value becomes false.
                    data.add(Boolean.valueOf(app.getSquareMuted((String) names.get(count_0)).equals("true")));
                }

            } catch (Exception e) {
                app.logException(e);
            }

            for (int count_0 = 0; count_0 < app.squareDataList.size(); count_0++) {
                addSquare((String) app.squareDataList.get(count_0));
            }

            System.out.println(app.selectedSquare);
            if (app.selectedSquare.length() > 0) {
                // выделяем выбранный квадрат
                highlightSquare(app.selectedSquare);
            }

        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Menu handling is left to the application; returning false lets normal menu processing
     * continue.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem mi) {
        app.handleOptionsItem(mi);
        return false;
    }

    /**
     * The ids match the items added in onCreateContextMenu and act on selectedName. Returning true
     * marks the item handled; unknown ids go to the superclass.
     */
    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Asks the server for the queue of the selected tile with the "05:get_ochered="
            // command.
            case 101: {
                app.sendCommand("05:get_ochered=" + selectedName);
                break;
            }

            // заглушение/включение звука конкретного квадрата
            case 102: {
                try {
                    // Flips the persisted flag: stored "true" becomes false, anything else becomes
                    // true. The in-memory list and the icon change only when the name is still on
                    // screen.
                    boolean muteValue = !app.getSquareMuted(selectedName).equals("true");
                    app.setSquareMuted(selectedName, String.valueOf(muteValue));
                    int index = squareNames.indexOf(selectedName);
                    if (index != -1) {
                        app.squareMuteStates.set(index, muteValue);
                        updateMuteIcon(index, muteValue);
                    }
                } catch (Exception e) {
                    app.logException(e);
                }
                break;
            }

            // 103 and 104 mute or unmute every tile through setAllMuted.
            case 103: {
                setAllMuted(true);
                break;
            }

            case 104: {
                setAllMuted(false);
                break;
            }

            case 105: {
                Intent intent = new Intent();
                intent.setClass(this, CreateMostActivity.class);
                startActivity(intent);
                break;
            }

            // 106 is consumed without any action.
            case 106: {
                break;
            }

            default: {
                return super.onContextItemSelected(item);
            }
        }

        return true;
    }

    /**
     * Reads the order id from the "ocenite_clienta" setting. When connected, it shows a waiting
     * message on app.sidemenuActivity and sends the id with the "05:ocenite_clienta=" prefix. When
     * offline, it shows an error on this activity and sends nothing.
     */
    public void onClickOceniteClienta(View view) {
        String orderId = app.getSetting("ocenite_clienta");

        if (app.isConnected()) {
            String str = app.getLocalizedString(R.string.expect_a_response_from_the_server);
            app.showMessage(app.sidemenuActivity, str);
            app.sendCommand("05:ocenite_clienta=" + orderId);
        } else {
            String str1 = app.getLocalizedString(R.string.error);
            String str2 = app.getLocalizedString(R.string.last_action_failed_the_connection_to_the_server_is_lost);
            app.showMessage(this, str1, str2);
        }
    }

    /**
     * Resolves the tile name from the position of v in squareViews, falling back to the text of
     * child 1111, the name view. The position matters for kind 1 tiles, whose name text has an
     * icon prepended. Three fixed names get a queue item (101) and one more gets item 105. Every
     * tile gets the mute toggle, labelled from the persisted flag, plus mute-all and unmute-all.
     */
    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        try {
            TextView tv = v.findViewById(1111);

            int index = squareViews.indexOf(v);
            String name = "";

            if (index >= 0 && index < squareNames.size()) {
                name = (String) squareNames.get(index);
            } else if (tv != null) {
                name = tv.getText().toString();
            }

            selectedName = name;

            if (name.equals("Икея") || name.equals("Мега") || name.equals("ЮГавто")) {
                menu.add(0, 101, 0, app.getLocalizedString(R.string.menu_show_queue));
            } else if (name.equals("Мост")) {
                menu.add(0, 105, 0, app.getLocalizedString(R.string.create_most));
            }

            if (app.getSquareMuted(name).equals("true")) {
                menu.add(0, 102, 0, app.getLocalizedString(R.string.menu_unmute));
            } else {
                menu.add(0, 102, 0, app.getLocalizedString(R.string.menu_mute));
            }

            String menuMuteAll = app.getLocalizedString(R.string.menu_mute_all);
            String menuUnmuteAll = app.getLocalizedString(R.string.menu_unmute_all);

            menu.add(0, 103, 0, menuMuteAll);
            menu.add(0, 104, 0, menuUnmuteAll);
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Stores the touch point of any tile in a fresh JSONObject and returns false, so the click
     * dispatcher and the long press that opens the context menu still receive the event.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent ev) {

        final float touchX = ev.getX();
        final float touchY = ev.getY();

        touchPosition = new JSONObject();

        try {
            // получаем координаты x и y
            touchPosition.put("X", touchX);
            touchPosition.put("Y", touchY);
        } catch (JSONException ignored) {}

        Objects.toString(touchPosition);

        return false;
    }

    /**
     * Resets states and itemsInRow and empties both strips; no other tile Vector is cleared here.
     */
    public final void clearLayouts() {
        try {
            states.clear(); // индексы squareViews пересоздаём с нуля
            itemsInRow = 0;

            if (nearestLayout != null) {
                // Walking from the last child down keeps the indexes of children not yet visited
                // stable while removing; gpsChip is the one child kept.
                for (int j = nearestLayout.getChildCount() - 1; j >= 0; j--) {
                    if (nearestLayout.getChildAt(j) != gpsChip) {
                        nearestLayout.removeViewAt(j);
                    }
                }
                // The emptied strip stays visible only while the GPS chip is showing.
                nearestLayout.setVisibility(gpsChip != null && gpsChip.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            }

            if (parkingLayout != null) {
                parkingLayout.removeAllViews();
                parkingLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * super.onBackPressed is not called; the application decides what back does.
     */
    @Override
    public final void onBackPressed() { app.handleBackPressed(); }

    /**
     * Truncates toward zero: 4 dp at density 2.625 gives 10.5, returned as 10 px.
     */
    public final int dpToPx(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The look depends on selected, which applySquareStyle sets when app.pinnedLocation is
     * non-null. That gives an accent background and the localized parking_marker_set text with a
     * pin icon; otherwise a green background shows rawValue with a parking icon. Text and color go
     * to valueView, which for parking is the name view.
     */
    public final void applyParkingStyle(LinearLayout square, TextView valueView, String rawValue, boolean selected) {
        try {
            int textColor;
            CharSequence text;

            if (selected) {
                textColor = ContextCompat.getColor(this, R.color.home_on_accent);
                square.setBackgroundColor(ContextCompat.getColor(this, R.color.telsanix_logo_color));
                text = MessageTextUtils.prependIcon(
                                this,
                                app.getLocalizedString(R.string.parking_marker_set),
                                R.drawable.ic_sq_pin,
                                textColor
                        );
            } else {
                textColor = ContextCompat.getColor(this, R.color.ws_on_green);
                square.setBackgroundColor(ContextCompat.getColor(this, R.color.ws_action_green));
                text = MessageTextUtils.prependIcon(
                                this,
                                rawValue,
                                R.drawable.ic_sq_parking,
                                textColor
                        );
            }

            valueView.setTextColor(textColor);
            valueView.setText(text);
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Draws a square bitmap half a tile high, filled with bgColor, and fills the lower-right
     * triangle through (0,h), (w,0) and (w,h) with fgColor. With squareHeight 160 the bitmap is
     * 80×80. A squareHeight below 2 gives a zero size; createBitmap then throws and null is
     * returned.
     */
    public final BitmapDrawable makeCornerDrawable(int bgColor, int fgColor) {
        try {
            int width = this.squareHeight / 2;
            int height = this.squareHeight / 2;

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(bgColor);
            canvas.drawPaint(paint);

            int STROKE_WIDTH = 4;
            paint.setStrokeWidth((float) STROKE_WIDTH);
            paint.setColor(fgColor);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setAntiAlias(true);

            Point pointA = new Point(width, 0);
            Point pointB = new Point(0, height);
            Point pointC = new Point(width, height);
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.moveTo(pointB.x, pointB.y);
            path.lineTo(pointB.x, pointB.y);
            path.lineTo(pointA.x, pointA.y);
            path.lineTo(pointC.x, pointC.y);
            path.close();

            canvas.drawPath(path, paint);
            return new BitmapDrawable(this.getResources(), bitmap);
        } catch (Exception e) {
            this.app.logException(e);
            return null;
        }
    }

    /**
     * Builds one tile from a line already split on ';': values[0] is the name, [1] the count, [2]
     * the background hex, [3] the text hex and, when present, [6] the DISP field. The returned
     * wrapper holds the tile, which stacks a RelativeLayout with the mute icon bottom-left, the
     * dispatcher mark bottom-right and a vertical body of name and value. A failure in the first
     * block returns the bare wrapper. The second block registers the rest of the tile's data in
     * the Vectors, then paints and styles it.
     */
    public final LinearLayout createSquare(final String[] values) {
        LinearLayout linearLayout2 = new LinearLayout(this);
        LinearLayout square = new LinearLayout(this);
        LinearLayout linearLayout = new LinearLayout(this);
        RelativeLayout relativeLayout = new RelativeLayout(this);

        int fontInt;

        try {
            // Font size comes from the preference named by pref_fontSizeSquare, default "17"; a
            // parse failure falls back to 18.
            String str = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.pref_fontSizeSquare), "17");
            fontInt = Integer.parseInt(str);
        } catch (Exception e) {
            app.logException(e);
            fontInt = 18;
        }

        String name;
        String count;
        int square_kind;
        String bgColor;
        String color;
        String DISP = "";
        String zvon;
        String valueText;
        int bg;
        TextView nameView;
        TextView valueView;
        ImageView muteIcon;
        ImageView dispDot;

        try {
            name = values[0];
            count = values[1];

            // тип плитки: 0=обычная,1="ближний район",2=стоянка (по имени плитки)
            square_kind = 0;
            // These kind rules must match addSquare: "Стоянка" in any letter case is parking (2),
            // the localized key_blig_square name is kind 1, anything else is 0.
            if (name != null) {
                if (name.equalsIgnoreCase("Стоянка")) {
                    square_kind = 2;
                } else if (name.equalsIgnoreCase(app.getLocalizedString(R.string.key_blig_square))) {
                    square_kind = 1;
                }
            }

            bgColor = values[2];
            color = values[3];
            invertHexColor("000000");
            invertHexColor("FFFFFF");

            // стоянка — штатный фон, без числа
            if (name.equalsIgnoreCase("Стоянка")) {
                // Parking tiles always use a fixed background and black text, and their count is
                // emptied.
                bgColor = "f6b218";
                count = "";
            } else if (bgColor.equals("")) {
                // если не заполнен фон квадрата
                String message = app.getLocalizedString(R.string.not_specified_background_color_in_quadrate);
                app.logMessage(message + " createSquare");
                bgColor = "000000";
            }

            // стоянка — штатный текст чёрным
            if (name.equalsIgnoreCase("Стоянка")) {
                color = "000000";
            } else if (color.equals("")) {
                // если не заполнен текст квадрата
                String message = app.getLocalizedString(R.string.not_specified_text_color_in_quadrate);
                app.logMessage(message + " createSquare");
                color = "FFFFFF";
            }
            invertHexColor(bgColor);
            invertHexColor(color);

            // The DISP field exists only when the line has at least seven fields.
            if (values.length > 6) {
                DISP = values[6]; // DISP чтение статуса диспетчерской на квадрате
            }

            // определяем размеры и шрифты
            final int fontSizeSp = fontInt; // берем как есть

            Resources resources = getResources();
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, squareWidth, resources.getDisplayMetrics());

            fontSize = fontInt;
            String.valueOf(fontInt > 26 ? (fontInt - 26) * 2 + fontInt : fontInt);

            // дополнительный параметр для вычисления высоты квадрата относительно шрифта
            int plusWidth = fontSize;
            // Same height formula as applyFontSize: a font of 17 gives 17 + 42 = 59 sp, which is
            // 118 px at a scale of 2.
            if (plusWidth > 26) {
                int potrasnuto = plusWidth - 26;
                plusWidth = (plusWidth + (potrasnuto * 2));
            }

            // высота относительно шрифта в sp единицах
            squareHeight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, (plusWidth + 42f), getResources().getDisplayMetrics());

            square.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            // -2 is WRAP_CONTENT and -1 MATCH_PARENT; the tile's width and height are then fixed
            // to squareWidth and squareHeight with 4 dp margins.
            TableRow.LayoutParams squareParams = new TableRow.LayoutParams(-2, -2);
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            layoutParams.gravity = Gravity.CENTER;
            relativeLayout.setLayoutParams(relativeLayoutParams);
            linearLayout.setLayoutParams(layoutParams);

            squareParams.setMargins(dpToPx(4.0f), dpToPx(4.0f), dpToPx(4.0f), dpToPx(4.0f));
            squareParams.width = squareWidth;
            squareParams.height = squareHeight;
            squareParams.gravity = Gravity.CENTER;
            square.setLayoutParams(squareParams);

            // Colors arrive as hex without '#'. The corner mark and the readable text color are
            // computed against the theme-adjusted background bg. An unparsable hex gives 0 from
            // safeParseColor.
            bg = ThemeColors.adjustColor(this, safeParseColor("#" + bgColor));
            square.setBackgroundColor(bg);
            float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, resources.getDisplayMetrics());

            // A rounded 16 dp outline with clipping cuts the background and children to rounded
            // corners.
            square.setOutlineProvider(new RoundedOutlineProvider(radius));
            square.setClipToOutline(true);

            backgroundColors.add(bgColor);

            TableRow.LayoutParams spareParams = new TableRow.LayoutParams(-2, -2);
            squareParams.setMargins(dpToPx(4.0f), dpToPx(4.0f), dpToPx(4.0f), dpToPx(4.0f));
            spareParams.width = squareWidth;
            spareParams.height = squareHeight;
            spareParams.gravity = Gravity.CENTER;
            square.setLayoutParams(squareParams);

            square.setGravity(Gravity.CENTER);
            // Every tile reports touches to onTouch, clicks to a ClickDispatcher with code 6 and
            // its name, and long presses to the context menu.
            square.setOnTouchListener(this);
            square.setOnClickListener(new ClickDispatcher(this, 6, name));
            registerForContextMenu(square);

            nameView = new TextView(this);
            // Id 1111 lets onCreateContextMenu find the name view inside a tile.
            nameView.setId(1111);
            nameView.setText(name);

            nameView.setGravity(Gravity.CENTER);

            TableRow.LayoutParams nameParams = new TableRow.LayoutParams(-2, -2);
            nameParams.setMargins(0, 0, 0, 0);
            nameParams.gravity = Gravity.CENTER;
            nameView.setLayoutParams(nameParams);
            int textColorValue = ThemeColors.readableTextColor(safeParseColor("#" + color), bg, this);
            nameView.setTextColor(textColorValue);
            nameView.setTypeface(null, Typeface.BOLD);
            // The name size is 3 sp below the preference, at least 11 sp, and fitSingleLine
            // shrinks it further to fit squareWidth.
            fitSingleLine(nameView, Math.max(11, fontSizeSp - 3));

            valueView = new TextView(this);

            // на красном фоне добавляем молнию к числу
            if (safeParseColor("#" + bgColor) == Color.RED) {
                valueText = "⚡" + count;
            } else {
                valueText = count;
            }

            valueView.setGravity(Gravity.CENTER);
            valueView.setTextColor(textColorValue);
            valueView.setTypeface(null, Typeface.BOLD);

            nameViews.add(nameView);
            valueViews.add(valueView);

            muteIcon = new ImageView(this);
            dispDot = new ImageView(this);

            RelativeLayout.LayoutParams layoutParamsRL = new RelativeLayout.LayoutParams(-2, -2);

            RelativeLayout.LayoutParams layoutParamsLBtop = new RelativeLayout.LayoutParams(-2, -2);

            RelativeLayout.LayoutParams layoutParamsLBbottom = new RelativeLayout.LayoutParams(-2, -2);
            layoutParamsLBbottom.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParamsLBbottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            RelativeLayout.LayoutParams layoutParamsRBbottom = new RelativeLayout.LayoutParams(-2, -2);
            layoutParamsRBbottom.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParamsRBbottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            layoutParamsRL.addRule(RelativeLayout.CENTER_HORIZONTAL); // выравниваем по центру

            // кнопки для звука
            String zvon2 = app.getSquareMuted(name);

            // Any DISP text containing "disp" draws the corner triangle in the background and text
            // colors; otherwise the ugolt image is used.
            if (DISP.contains("disp")) {
                dispDot.setImageDrawable(makeCornerDrawable(bg, textColorValue));
            } else {
                dispDot.setImageResource(R.drawable.ugolt);
            }

            // The persisted value is written back, so anything other than "true" is stored as
            // "false". storeMuteState runs before the tile joins squareViews, so
            // squareViews.size() is this tile's index.
            if (zvon2.equals("true")) { // звук заглушен
                zvon = "true";
                storeMuteState(true);

                app.setSquareMuted(name, zvon); // это сохранение в настройке

                muteIcon.setImageResource(R.drawable.no_sound);
            } else { // звук включён
                zvon = "false";
                storeMuteState(false);

                app.setSquareMuted(name, zvon); // это сохранение в настройке

                muteIcon.setImageResource(R.drawable.ugolt);
            }

            // расположение на плитке кнопок
            muteIcon.setLayoutParams(layoutParamsLBbottom); // слева снизу
            dispDot.setLayoutParams(layoutParamsRBbottom); // справа снизу

            linearLayout.addView(nameView);
            linearLayout.addView(valueView);

            linearLayout.setGravity(Gravity.CENTER);

            // The icons are added first, then the body, which is brought to front so it draws
            // above the corner icons.
            relativeLayout.addView(muteIcon);//левая нижняя иконка
            relativeLayout.addView(dispDot);//правая нижняя иконка

            relativeLayout.addView(linearLayout);

            square.addView(relativeLayout);
            linearLayout.bringToFront();
        } catch (Exception e) {
            app.logException(e);
            return linearLayout2;
        }

        try {
            // From here the order matters. states must get the tile's kind before paintSquare,
            // which reads states at the new index. applySquareStyle runs before updateMuteIcon, so
            // badge visibility is set after the kind 1 layout has moved the icon.
            linearLayout2.addView(square);
            linearLayout2.setGravity(Gravity.CENTER);

            // статусы плитки
            squareViews.add(square);
            rowLayouts.add(linearLayout2);

            squareNames.add(name);
            muteIcons.add(muteIcon);
            dispIcons.add(dispDot);

            // Each tile loads its own pair of animations, so startBlinkAnimation can set listeners
            // per tile.
            int resId = android.R.anim.fade_in;
            fadeInAnimations.add(AnimationUtils.loadAnimation(this, resId));

            int resId2 = android.R.anim.fade_out;
            fadeOutAnimations.add(AnimationUtils.loadAnimation(this, resId2));

            states.add(square_kind);

            counts.add(count);

            // squareViews.size() - 1 is the tile just appended. The value text passed here may
            // carry the lightning, while counts keeps the plain count.
            paintSquare(squareViews.size() - 1, bg, valueText);

            // стиль плитки по состоянию: широкий ближний/стоянка vs обычный
            applySquareStyle(square_kind, square, linearLayout, nameView, valueView, muteIcon, dispDot, fontInt);
            // иконка заглушения по реальному звуку (для "ближнего" — бейдж только при mute)
            updateMuteIcon(squareViews.size() - 1, zvon.equals("true"));
        } catch (Exception e) {
            app.logException(e);
        }

        return linearLayout2;
    }

    /**
     * index is the position this tile will take in squareViews. An existing entry there, as
     * reloadSquares leaves one, is overwritten; otherwise one is appended.
     */
    private void storeMuteState(boolean muted) {
        int index = squareViews.size();
        if (index < app.squareMuteStates.size()) {
            app.squareMuteStates.set(index, muted);
        } else {
            app.squareMuteStates.add(muted);
        }
    }

    // добавление квадрата в одну из групп (0=обычный,1=ближний,2=стоянка); известный квадрат обновляется
    public final void addSquare(String text) {
        // Splits the line on ';' and uses field 0 as the name; a known name is passed to
        // updateSquare. A new name is built by createSquare and placed by kind: kind 1 at the
        // start of the nearest-area strip, kind 2 full width in the parking strip, and the rest in
        // the grid. When a strip is missing, its tiles go to the grid.
        try {
            String[] split = text.split(";");
            String name = split[0];

            if (!this.squareNames.contains(name)) {
                int square_kind = 0; // 0 - обычный, 1 - ближний, 2 - стоянка
                int status = square_kind;

                if (name != null) {
                    if (name.equalsIgnoreCase("Стоянка")) {
                        status = 2;
                    } else if (name.equalsIgnoreCase(app.getLocalizedString(R.string.key_blig_square))) {
                        status = 1;
                    }
                }

                // раскладываем по 3 группам: ближний район / стоянка / остальное
                if (status == 1 && nearestLayout != null) {
                    // Width 0 with weight 1 shares the strip's width among its weighted children.
                    LinearLayout.LayoutParams nests = new LinearLayout.LayoutParams(0, -2, 1f);
                    nearestLayout.addView(createSquare(split), 0, nests);
                    nearestLayout.setVisibility(View.VISIBLE);
                } else if (status == 2 && parkingLayout != null) {
                    LinearLayout.LayoutParams accs = new LinearLayout.LayoutParams(-1, -2);
                    parkingLayout.addView(createSquare(split), accs);
                    parkingLayout.setVisibility(View.VISIBLE);
                } else {
                    // A new row starts whenever itemsInRow is a multiple of columnCount; with 3
                    // columns, the 1st, 4th and 7th grid tiles each open a row.
                    if (itemsInRow % columnCount == 0) {
                        TableRow.LayoutParams rowParams = new TableRow.LayoutParams(-1, -1);
                        rowParams.gravity = Gravity.CENTER_HORIZONTAL;

                        TableRow newRow = new TableRow(this);
                        newRow.setLayoutParams(rowParams);
                        newRow.addView(createSquare(split));

                        this.tableLayout.addView(newRow);
                        currentRow = newRow;
                        itemsInRow++;
                    } else if (currentRow != null) {
                        currentRow.addView(createSquare(split));
                        itemsInRow++;
                    }
                }

                // обновляем разметку
                tableLayout.invalidate();
            } else {
                updateSquare(text);
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /* снятие */
    public final void removeSquare(String data) {
        // Rebuilds the whole screen. Views and tile Vectors are cleared, the named entry is
        // removed at one shared index from four app lists, and layoutSquares rebuilds from what
        // remains; reloadSquares regenerates app.squareMuteStates from the name list. A name not
        // in the list gives index -1, so remove throws and is logged, and the screen is still
        // rebuilt from the unchanged lists.
        String squareNameRemove = data;

        try {
            // полная перестройка: очищаем данные и раскладываем назад по 3 группам
            tableLayout.removeAllViews();
            clearLayouts();

            squareViews.clear();
            valueViews.clear();
            nameViews.clear();
            squareNames.clear();

            rowLayouts.clear();
            muteIcons.clear();
            dispIcons.clear();
            counts.clear();

            tableLayout.invalidate(); // обновляем разметку
            int position = app.squareNameList.indexOf(squareNameRemove);
            app.squareNameList.remove(position);
            app.squareDataList.remove(position);
            app.squareAuxList.remove(position);
            app.squareStateList.remove(position);

        } catch (Exception e) {
            app.logException(e);
        }

        layoutSquares(columnCount);
    }

    /** Разбор сообщения сервера: add:/upd:/del: одной командой или пачка через '#'. */
    public final synchronized void processSquareMessage(String message) {
        // Without '#', one add:, upd: or del: command is applied. With '#', each part is handled
        // in turn, and only add: and upd: parts are acted on; after a batch that added any tile,
        // the selected border is reapplied once. A message ending in '#' splits into one part, so
        // it takes the single path with the '#' still in the text passed on. Synchronized with
        // clearAllSquares on this activity.
        try {
            System.currentTimeMillis();
            String[] parts = message.split("#");
            int length = parts.length;
            if (length == 1) {
                if (message.startsWith("add:")) {
                    addSquare(message.replaceFirst("add:", ""));
                } else if (message.startsWith("upd:")) {
                    updateSquare(message.replaceFirst("upd:", ""));
                } else if (message.startsWith("del:")) {
                    removeSquare(message.replaceFirst("del:", ""));
                }
            } else {
                for (int index = 0; index < length; index++) {
                    if (parts[index].startsWith("add:")) {
                        addSquare(parts[index] = parts[index].replaceFirst("add:", ""));
                        // Clearing the flag here makes the border go on after the new tiles exist.
                        selectionApplied = false;
                    } else if (parts[index].startsWith("upd:")) {
                        updateSquare(parts[index] = parts[index].replaceFirst("upd:", ""));
                    }
                }
                if (app.selectedSquare.length() > 0 && !selectionApplied) {
                    highlightSquare(app.selectedSquare);
                    selectionApplied = true;
                }
            }
            System.currentTimeMillis();
        } catch (Exception e) {
            app.logException(e);
        }
    }

    // покраска квадрата в зависимости от значения: контрастный текст от реального фона,
    // для нуля — штатная тема home
    public final void paintSquare(int index, int backgroundColor, String valueRaw) {
        // Takes the number before '/' with any lightning removed: "⚡0/4" gives 0, "12/3" gives 12,
        // and "", "abc" or "/5" give -1. Zero paints the tile in the theme's home surface and text
        // colors. Any other value keeps the given background and picks black or white text,
        // whichever contrasts more, with black on a tie. The value is then refitted: kind 1 at
        // max(11, fontSize − 1) sp to the row width, the rest at fontSize + 2 sp to the tile
        // width.
        try {
            if (index < 0 || index >= squareViews.size()) return;
            if (((Integer) states.get(index)) == 2) return; // стоянку стилит applyParkingStyle

            // номер отдельно от ⚡
            String plain = (valueRaw == null) ? "" : valueRaw.replace("⚡", "").trim();
            int slashAt = plain.indexOf('/');
            if (slashAt > 0) plain = plain.substring(0, slashAt);
            int count;
            try {
                count = Integer.parseInt(plain.trim());
            } catch (Exception e) {
                count = -1; // пусто/не число — контраст по фону
            }

            int textColor;
            boolean empty = (count == 0);
            if (empty) {
                backgroundColor = ContextCompat.getColor(this, R.color.home_surface);
                textColor = ContextCompat.getColor(this, R.color.home_text_primary);
            } else {
                // более контрастный к фону из чёрного и белого
                int blc = -16777216, whit = -1;
                // -16777216 is opaque black (0xFF000000) and -1 is opaque white.
                textColor = (ColorUtils.calculateContrast(blc, backgroundColor)
                        >= ColorUtils.calculateContrast(whit, backgroundColor)) ? blc : whit;
            }
            ((LinearLayout) squareViews.get(index)).setBackgroundColor(backgroundColor);
            ((TextView) nameViews.get(index)).setTextColor(textColor);

            TextView valueView = (TextView) valueViews.get(index);
            valueView.setTextColor(textColor);

            boolean wide = index < states.size() && ((Integer) states.get(index)) == 1;
            float preferredSize = wide
                    ? Math.max(11f, fontSize - 1f)
                    : fontSize + 2f;

            fitText(valueView, valueRaw, textColor, preferredSize, wide, true);
        } catch (Exception e) {
            app.logException(e);
        }
    }

    // Этот метод обновляет квадрат
    public final void updateSquare(String line) {
        String[] split;
        String squareCount;
        String DISP;
        String bgColor;
        int squareIndex;
        TextView valueView;
        LinearLayout squareView;
        int background_color0;
        int textColorValue;
        int stateInt;
        int countInt;
        boolean contains;

        // Applies one line to an existing tile; an unknown name goes to addSquare. It repaints
        // with the new count, and if the old and new counts are both numeric, it redraws the mark,
        // refreshes the mute icon, decides on a blink, stores the new count and sets the text.
        // With field 7 (comma-separated order numbers, '#' removed) the tile blinks when any
        // number is missing from its map in app.squareOrderTimes, and those numbers are then
        // stamped. Without field 7 it blinks when the leading count grows, as from "3/5" to "4/5".
        try {
            split = line.split(";");

            String squareName = split[0];
            squareCount = split[1];
            DISP = split.length > 6 ? split[6] : ""; // DISP чтение статуса диспетчерской на квадрате

            if (!squareNames.contains(squareName)) {
                addSquare(line); // Если квадрата нет — добавляем
                return;
            }

            bgColor = split[2];
            String color = split[3];

            // если не заполнен фон квадрата — чёрный
            if (bgColor.equals("")) {
                bgColor = "000000";
                app.getLocalizedString(R.string.not_specified_background_color_in_quadrate);
            }

            // если не заполнен текст квадрата — белый
            if (color.equals("")) {
                color = "FFFFFF";
                app.getLocalizedString(R.string.not_specified_text_color_in_quadrate);
            }

            String squareKey = squareName;
            squareIndex = squareNames.indexOf(squareKey);

            backgroundColors.set(squareIndex, bgColor);

            valueView = (TextView) valueViews.get(squareIndex);
            // The previous count comes from counts; the view text is the fallback only when counts
            // is shorter.
            String text2 = (!(squareIndex < counts.size()))
                    ? valueView.getText().toString()
                    : (String) counts.get(squareIndex);

            squareView = (LinearLayout) squareViews.get(squareIndex);
            LinearLayout rowLayout = (LinearLayout) rowLayouts.get(squareIndex);

            background_color0 = ThemeColors.adjustColor(this, safeParseColor("#" + bgColor));
            textColorValue = ThemeColors.readableTextColor(safeParseColor("#" + color), background_color0, this);

            paintSquare(squareIndex, background_color0, squareCount);

            try {
                // If the old or new count is empty or not a number, the method ends here. The tile
                // is already repainted, but the stored count, dispatcher mark and mute icon stay
                // as they were.
                if (text2.length() <= 0 || squareCount.length() <= 0) {
                    return;
                }

                // Takes the leading numbers before '/', with the lightning removed from the old
                // text: "⚡3/5" gives 3.
                stateInt = Integer.valueOf(text2.split("/")[0].replace("⚡", ""));
                countInt = Integer.valueOf(squareCount.split("/")[0]);

                contains = DISP.contains("disp");
            } catch (Exception e) {
                app.logException(e);
                return;
            }
        } catch (Exception e) {
            app.logException(e);
            return;
        }

        try {
            ImageView dispDot = (ImageView) dispIcons.get(squareIndex);

            if (contains) {
                dispDot.setImageDrawable(makeCornerDrawable(background_color0, textColorValue));
            } else {
                dispDot.setImageResource(R.drawable.ugolt);
            }

            // обновляем статус звука
            updateMuteIcon(squareIndex, (Boolean) app.squareMuteStates.get(squareIndex));

            if (split.length > 7) {
                // список номеров заказов квадрата
                if (split[7].replace("#", "").length() > 0) {
                    // проверка на наличие уже существующих записей
                    boolean true01 = true; // все номера уже известны
                    try {
                        // If the map at this index cannot be read, the flag stays true and no
                        // blink happens.
                        HashMap MapBoolean0 = (HashMap) app.squareOrderTimes.get(squareIndex);
                        String tmpAndroid[] = split[7].replace("#", "").split(",");

                        for (int y = 0; y < tmpAndroid.length; y++) {
                            if (!MapBoolean0.containsKey(tmpAndroid[y])) {
                                true01 = false; // нет номера в списке, мигаем для этой позиции
                                break;
                            }
                        }
                    } catch (Exception e) {
                        app.logException(e);
                    }

                    // если в списке нет хотя бы одного номера, то мигаем
                    if (!true01) {
                        // запуск события мигание один раз
                        startBlinkAnimation(squareView, squareIndex);
                        // запоминаем номера
                        updateTimestamps(squareIndex, split[7].replace("#", ""));
                    }
                }
            }

            if (split.length > 7) {
                // без списка номеров по числу не мигаем
            } else {
                // мигаем, если текущее число в плитке больше прошлого
                if (countInt > stateInt) {
                    // запуск события мигание один раз
                    startBlinkAnimation(squareView, squareIndex);
                }
            }

            this.backgroundColors.set(squareIndex, bgColor);

            if (squareIndex < counts.size()) {
                this.counts.set(squareIndex, squareCount);
            }

            // The shown text gets the lightning for an exact red background, while counts keeps
            // the plain value.
            String displayText = squareCount;

            // если красный фон, добавляем молнию
            if (safeParseColor("#" + bgColor) == Color.RED) {
                displayText = "⚡" + displayText;
            }

            valueView.setText(displayText);
            valueView.setTextColor(textColorValue);

            ((TextView) this.nameViews.get(squareIndex)).setTextColor(textColorValue);

            // paintSquare refits the value and sets the icon-decorated form, replacing the plain
            // text set just above.
            paintSquare(squareIndex, background_color0, displayText);
        } catch (Exception exception2) {
            app.logException(exception2);
        }
    }

    /**
     * Returns 0, fully transparent black, and logs the text when Color.parseColor rejects it, as
     * with "#12345".
     */
    public final int safeParseColor(String color) {
        int i = 0;

        try {
            i = Color.parseColor(color);
        } catch (Exception e) {
            String tvError = app.getLocalizedString(R.string.error);
            app.logMessage(tvError + " parseColor color=" + color);
        }

        return i;
    }

    /**
     * Every comma-separated number in tmp ends up mapped to the current time in milliseconds in
     * the tile's map, whether it was new or already known. An empty tmp changes nothing.
     */
    public final void updateTimestamps(int index, String tmp) {
        try {
            if (!tmp.equals("")) {
                HashMap MapBoolean3 = (HashMap) app.squareOrderTimes.get(index);
                String tmpAndroid[] = tmp.split(",");

                // новые номера добавляем в список, у известных начинаем отсчет заново
                for (int n = 0; n < tmpAndroid.length; n++) {
                    if (!MapBoolean3.containsKey(tmpAndroid[n])) {
                        // добавка нового номера заказа и времени его добавки
                        MapBoolean3.put(tmpAndroid[n], System.currentTimeMillis());
                    } else {
                        // удалим старое значение, начнем отсчет заново
                        for (Iterator it = MapBoolean3.entrySet().iterator(); it.hasNext();) {
                            Map.Entry entry = (Map.Entry) it.next();
                            String key = (String) entry.getKey();

                            if (key.equals(tmpAndroid[n])) {
                                it.remove();
                            }
                        }

                        // добавка номера заказа с новым временем
                        MapBoolean3.put(tmpAndroid[n], System.currentTimeMillis());
                    }
                }

                app.squareOrderTimes.add(MapBoolean3);
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Starts with the fade-out, and the listener pairing alternates from there. index must be
     * valid in both animation Vectors. Setting the listeners replaces those from an earlier blink
     * of the same tile. While paused nothing runs, and no blink is queued for later.
     */
    public final void startBlinkAnimation(LinearLayout square, int index) {
        if (!this.paused) { // только при активном экране
            Animation fadeInAnimation = (Animation) this.fadeInAnimations.get(index);
            Animation fadeOutAnimation = (Animation) this.fadeOutAnimations.get(index);

            // по окончании фейд ина запускаем фейд аут
            fadeInAnimation.setAnimationListener(new AnimationRestarter(this, square, fadeOutAnimation, 1));

            // по окончании фейд аута запускаем фейд ин
            fadeOutAnimation.setAnimationListener(new AnimationRestarter(this, square, fadeInAnimation, 0));

            square.startAnimation(fadeOutAnimation);

            // The stop is posted to the activity's handler.
            // выключение мигания после таймаута
            handler.postDelayed(new AnimationTask(this, fadeInAnimation, fadeOutAnimation, square), 3300L);
        }
    }

    /**
     * Clears paused, tells app.sidemenuActivity, and listens to both sensors at normal rate until
     * onStop; a failure in this first block returns before the rest. Next it posts a UiTask with
     * code 2 and a flag that is true when the "ocenite_clienta" setting is non-empty. It also
     * captures the display rotation for readOrientation.
     */
    @Override
    public final void onResume() {
        super.onResume();
        try {
            paused = false;

            if (app != null && app.sidemenuActivity != null) app.sidemenuActivity.setSquareScreenPaused(false);

            // старт мониторинга ориентации через датчики
            if (sensorManager != null && sensorListener != null) {
                if (accelerometer != null) sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
                if (magnetometer != null) sensorManager.registerListener(sensorListener, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
            }
        } catch (Exception e) {
            app.logException(e);
            return;
        }

        try {
            String oceniteClienta = app.getSetting("ocenite_clienta");

            if (oceniteClienta.equals("")) {
                try {
                    handler.post(new UiTask(2, this, false));
                } catch (Exception e) {
                    app.logException(e);
                }
            } else {
                try {
                    handler.post(new UiTask(2, this, true));
                } catch (Exception e) {
                    app.logException(e);
                }
            }

            // текущий поворот устройства для датчика ориентации
            displayRotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

        } catch (Exception e) {
            app.logException(e);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        paused = true;

        if (app != null && app.sidemenuActivity != null) app.sidemenuActivity.setSquareScreenPaused(true);
    }

    /**
     * Unregisters sensorListener from every sensor it was registered for.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (sensorManager != null && sensorListener != null) sensorManager.unregisterListener(sensorListener);
    }

    /**
     * Reports the square screen as paused to app.sidemenuActivity once more.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (app != null && app.sidemenuActivity != null) app.sidemenuActivity.setSquareScreenPaused(true);
    }

    /** Текущая ориентация устройства по датчикам (в градусах) с учётом поворота экрана. */
    public final JSONObject readOrientation() {
        // Builds a rotation matrix from gravity and geomagnetic without inclination and remaps its
        // axes to follow the screen for displayRotation. It then reads azimuth, pitch and roll in
        // radians and stores them as degrees, rounded by app.round(2, …), under "X", "Y" and "Z".
        // Any exception returns the object only as far as it was filled, possibly empty. The
        // shared orientation buffer holds the degrees afterwards.
        JSONObject result = new JSONObject();

        try {
            final float[] rotationMatrix = this.rotationMatrix;
            final float[] remappedRotationMatrix = this.remappedMatrix;
            final float[] gravity = this.gravity;
            final float[] geomagnetic = this.geomagnetic;
            final float[] orientation = this.orientation;
            SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);

            int worldAxisX = SensorManager.AXIS_X;
            int worldAxisY = SensorManager.AXIS_Y;

            // ROTATION_0 keeps the device axes; each other rotation swaps or negates them, so 90°
            // maps screen X to device Y and screen Y to device −X.
            switch (displayRotation) {
                case android.view.Surface.ROTATION_90:
                    worldAxisX = SensorManager.AXIS_Y;
                    worldAxisY = SensorManager.AXIS_MINUS_X;
                    break;
                case android.view.Surface.ROTATION_180:
                    worldAxisX = SensorManager.AXIS_X;
                    worldAxisY = SensorManager.AXIS_MINUS_Y;
                    break;
                case android.view.Surface.ROTATION_270:
                    worldAxisX = SensorManager.AXIS_MINUS_Y;
                    worldAxisY = SensorManager.AXIS_X;
                    break;
            }

            SensorManager.remapCoordinateSystem(
                    rotationMatrix,
                    worldAxisX,
                    worldAxisY,
                    remappedRotationMatrix
            );
            SensorManager.getOrientation(
                    remappedRotationMatrix,
                    orientation
            );

            orientation[0] = (float) Math.toDegrees(orientation[0]);
            orientation[1] = (float) Math.toDegrees(orientation[1]);
            orientation[2] = (float) Math.toDegrees(orientation[2]);

            result.put("X", app.round(2, orientation[0]));
            result.put("Y", app.round(2, orientation[1]));
            result.put("Z", app.round(2, orientation[2]));

        } catch (Exception e) {}

        return result;
    }

    /**
     * Sets columnCount and squareWidth, then rebuilds the tiles through reloadSquares. A measured
     * width of 1080 px with 3 columns at density 2.625 gives 360 − 2×10 − 2 = 338 px. A measured
     * width of 0, before layout, gives a negative width. A column count of 0 throws and is logged,
     * and nothing is rebuilt.
     */
    public final void layoutSquares(int layoutSq) {
        try {
            // The width comes from app.sidemenuActivity.contentLayout, not from this activity's
            // own views.
            final int totalWidth = app.sidemenuActivity.contentLayout.getMeasuredWidth();
            columnCount = layoutSq;

            // ширина = (ширина / кнопки в строке) - отступы(по 4dp с обеих сторон) - запас пикселей
            squareWidth = (totalWidth / layoutSq) - (2 * dpToPx(4)) - 2;
            reloadSquares(); // перерисовываем экран
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Makes tv one line ending in an ellipsis, no wider than squareWidth minus 12 dp. It tries
     * sizes from preferredSp down in 1 sp steps until the text fits, never going below max(10, 0.6
     * × preferredSp). Preferred 14 tries 14, 13, 12 and 11 and settles at 10 without measuring it;
     * preferred 30 stops at 18. Text still too wide is cut by the ellipsis. On error the preferred
     * size is set.
     */
    public final void fitSingleLine(TextView tv, int preferredSp) {
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm); // горизонтальные отступы
            int w = squareWidth - pad;
            tv.setSingleLine(true); // переносов нет
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setMaxWidth(Math.max(w, 0));
            // подбираем кегль: от preferredSp вниз, пока строка не влезет в w (нижний предел ~60% от preferred)
            float chosen = preferredSp;
            float minSp = Math.max(10f, preferredSp * 0.6f);
            Paint p = new Paint(tv.getPaint());
            String text = String.valueOf(tv.getText());
            while (chosen > minSp && w > 0) {
                p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, chosen, dm));
                if (p.measureText(text) <= w) break;
                chosen -= 1f;
            }
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, chosen);
        } catch (Exception e) {
            app.logException(e);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, preferredSp);
        }
    }

    /**
     * Kind 0 is left as built. Kind 1 becomes a full-width row 52 dp high: the body leaves the
     * RelativeLayout, which is hidden along with the dispatcher mark inside it. The body is added
     * to the tile directly as a horizontal row of the pin-prefixed name taking the spare width,
     * the value and a 20 dp mute icon on the right. Kind 2 becomes a full-width 56 dp block whose
     * only text is the name view in parking style, with value, mute icon and mark hidden.
     * fontValuePx is applied as sp.
     */
    public final void applySquareStyle(int kind, LinearLayout square, LinearLayout body,
                                  TextView nameView, TextView valueView, ImageView muteIcon, ImageView dispDot, int fontValuePx) {
        try {
            if (kind == 1) {
                // широкая строка: метка + название, справа число и иконка заглушения
                TableRow.LayoutParams wp = (TableRow.LayoutParams) square.getLayoutParams();
                // The cast relies on createSquare having given the tile TableRow.LayoutParams;
                // MATCH_PARENT and a fixed height replace squareWidth and squareHeight.
                wp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wp.height = dpToPx(52);
                square.setLayoutParams(wp);

                ViewGroup nameParent = (ViewGroup) body.getParent();
                if (nameParent != null) { nameParent.removeView(body); nameParent.setVisibility(View.GONE); }
                square.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                body.setOrientation(LinearLayout.HORIZONTAL);
                body.setPadding(dpToPx(14), 0, dpToPx(14), 0);
                body.setGravity(Gravity.CENTER_VERTICAL);

                LinearLayout.LayoutParams fw = new LinearLayout.LayoutParams(0, -2, 1f);
                fw.rightMargin = dpToPx(12);
                nameView.setLayoutParams(fw);
                nameView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                nameView.setMaxWidth(Integer.MAX_VALUE);
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.max(11, fontValuePx - 3));
                nameView.setText(MessageTextUtils.prependIcon(
                        this, nameView.getText(), R.drawable.ic_sq_pin,
                        nameView.getCurrentTextColor()
                ));

                valueView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                valueView.setMaxLines(1);

                // иконка заглушения — справа, после числа
                ViewGroup mp = (ViewGroup) muteIcon.getParent();
                if (mp != null) mp.removeView(muteIcon);
                LinearLayout.LayoutParams mw = new LinearLayout.LayoutParams(dpToPx(20), dpToPx(20));
                mw.leftMargin = dpToPx(10);
                body.addView(muteIcon, mw);
            } else if (kind == 2) {
                // стоянка: широкий блок, весь текст в одной строке nameView
                TableRow.LayoutParams wp = (TableRow.LayoutParams) square.getLayoutParams();
                wp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wp.height = dpToPx(56);
                square.setLayoutParams(wp);

                nameView.setMaxWidth(Integer.MAX_VALUE);
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontValuePx + 1);
                nameView.setTypeface(nameView.getTypeface(), Typeface.BOLD);
                // A non-null app.pinnedLocation selects the marker style.
                applyParkingStyle(
                        square,
                        nameView,
                        String.valueOf(nameView.getText()),
                        app.pinnedLocation != null
                );

                valueView.setVisibility(View.GONE);   // единственная строка — в nameView
                muteIcon.setVisibility(View.GONE);    // у стоянки своей иконки заглушения нет
                dispDot.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Clears the grid, the strips and the tile Vectors without touching the app's data lists, then
     * calls app.onSquaresCleared. Being synchronized with processSquareMessage, a clear cannot run
     * in the middle of a message handled on another thread.
     */
    public final synchronized void clearAllSquares() {
        try {
            tableLayout.removeAllViews();
            clearLayouts();

            // очищаем данные квадратов полностью
            squareViews.clear();
            valueViews.clear();
            nameViews.clear();
            squareNames.clear();
            rowLayouts.clear();
            muteIcons.clear();
            dispIcons.clear();

            counts.clear();

            app.onSquaresCleared();
        } catch (Exception e) {
            app.logException(e);
        }
    }

    /**
     * Does the same clearing as clearAllSquares, without the app notification and without
     * synchronization.
     */
    public final void clearViews() {
        try {
            tableLayout.removeAllViews();
            clearLayouts(); // nearestLayout/parkingLayout + states (индексы с нуля)

            squareViews.clear();
            valueViews.clear();
            nameViews.clear();
            squareNames.clear();
            rowLayouts.clear();
            muteIcons.clear();
            dispIcons.clear();
            counts.clear();
        } catch (Exception e) { app.logException(e); }
    }

    /**
     * Only a non-empty name that is on screen changes anything. Every wrapper's background is
     * reset to home_bg and every tile's foreground cleared, then the bordersquare drawable becomes
     * the matched tile's foreground. An unknown name keeps the current border.
     */
    public final void highlightSquare(final String squareName) {

        try {
            // если имя не пустое и такой квадрат есть — выделяем его рамкой
            if (squareName.length() > 0) {
                if (squareNames.contains(squareName)) {
                    try {
                        // очистка всех квадратов
                        for (int count2 = 0; count2 < rowLayouts.size(); count2++) {
                            int bg = getResources().getColor(R.color.home_bg);
                            ((LinearLayout) rowLayouts.get(count2)).setBackgroundColor(bg);
                        }

                        for (int count1 = 0; count1 < squareViews.size(); count1++) {
                            ((LinearLayout) squareViews.get(count1)).setForeground(null);
                        }
                    } catch (Exception e) {
                        app.logException(e);
                    }

                    int index = squareNames.indexOf(squareName);

                    if (index != -1) {
                        // выделение квадрата
                        LinearLayout squareView = (LinearLayout) squareViews.get(index);
                        Drawable border = getResources().getDrawable(R.drawable.bordersquare);
                        squareView.setForeground(border);
                    }
                }
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

}
