/*
 * Shows an incoming order as a screen with a collapsible info panel over a map, with answer
 * buttons or a two-way slider. onCreate reads the order from intent extras, renders its text into
 * blocks with fillTextBlocks, condenses those blocks into a step chain with updateOrderChip,
 * builds the answer controls with setupButtons, and draws markers and route lines with updateRoute
 * or showDirectRoute. The expanded and summaryShown flags are switched both by arrowOnClick and by
 * the vertical swipe that dispatchTouchEvent detects. The markers and routeOverlays lists record
 * what was put on the map so it can be removed again. The zoom task left in pendingTask runs from
 * onResume, and two timers run a countdown for the preselected button.
 */
package telsanix.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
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
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.cloud.progressbar.ProgressButton;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.maplibre.android.geometry.LatLng;

import bravitec.BraviTec;

import unnamed.BindingPair;
import unnamed.ButtonClickListener2;
import unnamed.ClickDispatcher;
import unnamed.ClickDispatcher2;
import unnamed.ClientHolder;
import unnamed.ContextHolder;
import unnamed.DispatchRunnable;
import unnamed.EdgeToEdgeActivity;
import unnamed.MapControlClickListener;
import unnamed.MapMarker;
import unnamed.MapTypeProvider;
import unnamed.MarkerIcons;
import unnamed.OrderStepsUi;
import unnamed.BraviTecListener;
import unnamed.RouteLine;
import unnamed.SliderLabels;
import unnamed.TaskRunnable2;
import unnamed.ThemeColors;
import unnamed.TouchObserver;
import unnamed.UiUtils;
import unnamed.ViewAndTensorUtils;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;
import telsanix.map.DriverMapView;

public class ViewOrderDialogActivity extends EdgeToEdgeActivity
{

    public final String logTag = "VOAOSM";

    /**
     * Created without a looper argument, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    public final Handler uiHandler = new Handler();
    /**
     * Both timers are created in createButtons only when commandSeconds is positive. This one
     * ticks every 100 ms after a one-second delay, and timeoutTimer fires once. onDestroy cancels
     * them.
     */
    public Timer countdownTimer;
    public Timer timeoutTimer;

    public OsmandApplication app;
    /**
     * Static pointer to the most recently created screen. onDestroy clears it only if it still
     * points to the instance being destroyed.
     */
    public static ViewOrderDialogActivity instance;
    /**
     * One entry per button description, in the order the descriptions were passed to
     * createButtons.
     */
    public ProgressButton[] buttons;
    /**
     * The button whose value key appears in the "time" extra. If several match, the last one wins.
     * It stays null when none matches and is handed to the countdown task.
     */
    public ProgressButton selectedButton;
    /**
     * Timeout length in 100 ms steps. The timeout task fires after commandSeconds * 100 ms, and
     * this value is also copied into progressMax.
     */
    public int commandSeconds;
    /** The countdown of the preselected button: its steps so far and the step count. */
    public int progressStep;
    public int progressMax;
    /**
     * 0 after onCreate. It becomes 1 when createButtons starts the timers.
     */
    public int phase = 0;
    public boolean handled = false;

    public DriverMapView mapView;
    /**
     * Markers currently placed by the route methods. clearRouteOverlays empties this list together
     * with routeOverlays.
     */
    public final ArrayList<MapMarker> markers = new ArrayList<>();
    public final ArrayList<RouteLine> routeOverlays = new ArrayList<>();
    /**
     * Taken from the "countPlaySound" extra, defaulting to 0 when the extra is absent.
     */
    public int soundPlayCount = 0;
    /**
     * Destination from the "gotoLat"/"gotoLon" extras. It stays 0,0 when "gotoLat" is empty, and
     * showDirectRoute uses it when no address points are stored.
     */
    public double gotoLat;
    public double gotoLon;
    /**
     * Zoom task built by updateRoute or showDirectRoute. onResume posts it to the map 100 ms
     * later, on every resume rather than only the first.
     */
    public Runnable pendingTask;
    public ImageButton centerButton;
    public ImageButton mapModeButton;
    /**
     * 4 dp converted to pixels in onCreate and used as the padding on all four sides of every
     * block view.
     */
    public int padding;

    /**
     * true while the full info panel is shown. false while only the map, the arrow and the summary
     * are visible.
     */
    public boolean expanded = true; // Флаг для отслеживания текущего состояния
    /**
     * Screen coordinates of the ACTION_DOWN that started the current gesture. Move events are
     * measured from here.
     */
    public float startRawX;
    public float startRawY;
    /**
     * Set together with the collapsed state. It marks that the summary address and price views
     * were filled.
     */
    public boolean summaryShown = false;
    /**
     * First step line with its leading marker characters removed, as computed by updateOrderChip.
     * arrowOnClick copies it into the summary when collapsing.
     */
    public String addressText = "";

    // Какой жест мы "перехватили"
    public int swipeDirection = 0; // 0 - никакой, 1 - вверх (свернуть), 2 - вниз (развернуть)
    /**
     * Set once a swipe has passed the distance and direction thresholds. While it is set,
     * dispatchTouchEvent keeps events away from child views.
     */
    public boolean dragging = false;

    /**
     * Compares raw screen coordinates with the view's on-screen rectangle, edges included. A view
     * at (100,200) that is 50 by 40 px accepts x 100..150 and y 200..240. Returns false for null,
     * for a view that is not VISIBLE, or for a view with a hidden ancestor, because isShown checks
     * the whole parent chain.
     */
    public static boolean isTouchInside(View v, MotionEvent e)
    {
        if (v == null) return false;
        if (v.getVisibility() != View.VISIBLE) return false;
        if (!v.isShown()) return false;

        int[] loc = new int[2];
        v.getLocationOnScreen(loc);

        float rx = e.getRawX();
        float ry = e.getRawY();

        if (rx < loc[0] || rx > loc[0] + v.getWidth()) return false;
        if (ry < loc[1] || ry > loc[1] + v.getHeight()) return false;

        return true;
    }

    /**
     * Recursive. Returns true when the touch is inside v and v, or any descendant containing the
     * touch, can still scroll down (canScrollVertically(1)). A list already scrolled to its end
     * therefore does not block the collapse swipe.
     */
    public static boolean isTouchOnScrollable(View v, MotionEvent e)
    {
        if (!isTouchInside(v, e)) return false;

        // если текущий вью может скроллиться — ресайз запрещен
        if (v.canScrollVertically(1)) return true;

        if (v instanceof ViewGroup)
        {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
            {
                if (isTouchOnScrollable(g.getChildAt(i), e)) return true;
            }
        }
        return false;
    }

    /**
     * The resources of this activity come from the context built by app.wrapContext. The
     * application is cast from newBase's application context, so it must be an OsmandApplication
     * or the cast throws.
     */
    @Override protected void attachBaseContext(Context newBase)
    {
        OsmandApplication app = (OsmandApplication) newBase.getApplicationContext();
        Context ctx = app.wrapContext(newBase);
        super.attachBaseContext(ctx);
    }


    /**
     * Switches between the collapsed and expanded states. v is not used, so the swipe handler
     * calls this with null. mainLayout and linLayoutFooter may be absent from the loaded layout
     * and are null-checked. The other four views are used directly, so both layouts must contain
     * them.
     */
    public void arrowOnClick(View v)
    {
        LinearLayout mainLayout = findViewById(R.id.llmain); // Основной лейаут с инфой
        LinearLayout linLayoutFooter = findViewById(R.id.linLayoutFooter);
        RelativeLayout rellayoutFooter = findViewById(R.id.relLayoutFooter);
        ScrollView sv = findViewById(R.id.ScrolLayout);

        RelativeLayout arrowLayout = findViewById(R.id.arrowLayout); // Лейаут со стрелкой
        RelativeLayout mapmoderLayout = findViewById(R.id.mapmodeRelativeLayout);

        if (expanded)
        {
            summaryShown = true;
            // Errors while filling the summary are logged, and the collapse still goes ahead
            // below.
            try {
                TextView tvSumAddr = findViewById(R.id.ws_summary_address);
                TextView tvSumPrice = findViewById(R.id.ws_summary_price);
                if (tvSumAddr != null) {
                    tvSumAddr.setText(addressText);
                    TextView tvPrice = findViewById(R.id.price);
                    String priceText = "";
                    // The price is carried over only while the price view is visible. An empty
                    // price hides the summary price view so no blank label is shown.
                    if (tvPrice != null && tvPrice.getVisibility() == View.VISIBLE) {
                        priceText = String.valueOf(tvPrice.getText()).trim();
                    }
                    if (tvSumPrice != null) {
                        tvSumPrice.setText(priceText);
                        tvSumPrice.setVisibility(priceText.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                app.logException(e);
            }
            if (mainLayout != null) mainLayout.setVisibility(View.GONE); // Скрываем основной лейаут
            if (linLayoutFooter != null) linLayoutFooter.setVisibility(View.GONE);
            arrowLayout.setVisibility(View.VISIBLE); // Делаем стрелку видимой
            rellayoutFooter.setVisibility(View.GONE);
            sv.setVisibility(View.GONE);
            mapmoderLayout.setVisibility(View.VISIBLE);

            expanded = false;
        } else
        {
            // Reverses the collapse: the panel, the footers and the scroll view come back, and the
            // arrow and the map-mode controls are hidden.
            summaryShown = false;
            expanded = true;
            if (mainLayout != null) mainLayout.setVisibility(View.VISIBLE); // Отображаем основной лейаут
            if (linLayoutFooter != null) linLayoutFooter.setVisibility(View.VISIBLE);
            rellayoutFooter.setVisibility(View.VISIBLE);
            arrowLayout.setVisibility(View.GONE); // Скрываем стрелку
            sv.setVisibility(View.VISIBLE);
            mapmoderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Calls the superclass directly because this class overrides onBackPressed with an empty body.
     * The system back key does nothing, but this handler still closes the screen normally.
     */
    public void backOnClick(View v)
    {
        super.onBackPressed();
    }

    /**
     * Watches every touch before the child views get it, to detect a vertical swipe that collapses
     * or expands the panel. Events pass through to the children until the swipe passes its
     * threshold. After that they are consumed, and the toggle happens on ACTION_UP. Any exception
     * is logged, and the event is then dispatched normally.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent e)
    {
        try {
            // 28 dp in pixels. At a density of 2.0 this is 56 px.
            final float DRAG_START = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());

            // The vertical distance must exceed 1.5 times the horizontal distance. For example, dy
            // = 60 px passes with dx up to 39 px.
            final float HORI_RATIO = 1.5f; // насколько строго вертикальным должен быть жест

            switch (e.getActionMasked())
            {
                // Decides on ACTION_DOWN which swipe is allowed and records where it began. The
                // down event still reaches the children through the break below.
                case MotionEvent.ACTION_DOWN:
                {
                    dragging = false;
                    swipeDirection = 0;

                    startRawX = e.getRawX();
                    startRawY = e.getRawY();

                    // Expanded: collapsing is allowed only from inside llmain and not over content
                    // that can still scroll down. Collapsed: expanding is allowed only from the
                    // arrow or the header.
                    if (expanded)
                    {
                        // свайп для сворачивания только если старт НЕ в области скроллинга
                        LinearLayout lmain = findViewById(R.id.llmain);
                        if (isTouchInside(lmain, e) && !isTouchOnScrollable(lmain, e))
                        {
                            swipeDirection = 1; // up-to-shrink
                        }
                    } else
                    {
                        // свайп для разворачивания разрешаем со стрелки или заголовка
                        if (isTouchInside(findViewById(R.id.arrowLayout), e) ||
                                isTouchInside(findViewById(R.id.headerLayout), e))
                        {
                            swipeDirection = 2; // down-to-expand
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_MOVE:
                {
                    // With no allowed direction, moves pass straight to the children.
                    if (swipeDirection == 0)
                        break;

                    if (!dragging)
                    {
                        float dx = e.getRawX() - startRawX;
                        float dy = e.getRawY() - startRawY;

                        // Screen y grows downward, so an upward swipe has a negative dy and is
                        // negated. From y = 800 to y = 740 with dx = 10: need = 60 > 56 and 60 >
                        // 15, so dragging starts.
                        float need = (swipeDirection == 1) ? -dy : dy;
                        if (need > DRAG_START && Math.abs(dy) > Math.abs(dx) * HORI_RATIO)
                        {
                            dragging = true;

                            // отменяем жест у дочерних вью
                            MotionEvent cancel = MotionEvent.obtain(e);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                    }

                    if (dragging)
                        return true;

                    break;
                }

                case MotionEvent.ACTION_UP:
                {
                    // Toggles the state through arrowOnClick only when the drag actually started.
                    // A short tap clears the direction and still reaches the children.
                    if (dragging)
                    {
                        arrowOnClick(null);
                        dragging = false;
                        swipeDirection = 0;
                        return true;
                    }
                    swipeDirection = 0;
                    break;
                }

                // A cancelled drag resets the state without toggling and is still consumed.
                case MotionEvent.ACTION_CANCEL:
                {
                    if (dragging)
                    {
                        dragging = false;
                        swipeDirection = 0;
                        return true;
                    }
                    swipeDirection = 0;
                    break;
                }

                // Other actions, such as extra pointers, are also swallowed while dragging.
                default:
                {
                    if (dragging)
                        return true;
                    break;
                }
            }

        } catch (Exception ex)
        {
            app.logException(ex);
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Collects the visible pickup view tochka1 and the visible children of tochkaLayout tagged
     * "ws_plain" (the plain blocks added by fillTextBlocks), one per line. It derives addressText
     * from them, then asks OrderStepsUi to draw them as a step chain. It must run after
     * fillTextBlocks. If steps or tochkaLayout is missing, it returns before addressText changes.
     */
    public final void updateOrderChip() {
        try {
            LinearLayout steps = findViewById(R.id.ws_order_steps);
            TextView chip = findViewById(R.id.ws_order_chip);
            LinearLayout tochkaLayout = findViewById(R.id.tochkaLayout);
            TextView pickupTv = findViewById(R.id.tochka1);
            TextView distanceTv = findViewById(R.id.distance);
            if (steps == null || tochkaLayout == null) return;

            // ---------- Собираем текст шагов ----------
            java.util.ArrayList<TextView> stepViews = new java.util.ArrayList<>();
            if (pickupTv != null && pickupTv.getVisibility() == View.VISIBLE) {
                stepViews.add(pickupTv);
            }
            for (int i = 0; i < tochkaLayout.getChildCount(); i++) {
                android.view.View child = tochkaLayout.getChildAt(i);
                if (child instanceof TextView && "ws_plain".equals(child.getTag())
                        && child.getVisibility() == View.VISIBLE) {
                    stepViews.add((TextView) child);
                }
            }
            StringBuilder sb = new StringBuilder();
            for (TextView tv : stepViews) sb.append(tv.getText()).append('\n');

            // ---------- первая непустая строка без ведущих символов-маркеров ----------
            String[] lines = sb.toString().split("\n");
            String pickup = "";
            // Takes the first line that still has text after its leading characters are skipped. A
            // character stops the skip only if it is a letter or digit and lies outside both
            // listed ranges. For example, "• 12 Main St" becomes "12 Main St".
            for (String line : lines) {
                String l = line.trim();
                int i = 0;
                while (i < l.length()) {
                    int cp = Character.codePointAt(l, i);
                    if (Character.isLetterOrDigit(cp)
                            && (cp < 0x2776 || cp > 0x2793)
                            && (cp < 0x2460 || cp > 0x2473)) break;
                    i += Character.charCount(cp);
                }
                String cand = l.substring(i).trim();
                if (!cand.isEmpty()) { pickup = cand; break; }
            }
            addressText = pickup;
            // The distance is appended after the address has been chosen, so it is drawn in the
            // chain but can never become addressText.
            if (distanceTv != null && distanceTv.getVisibility() == View.VISIBLE) {
                sb.append(distanceTv.getText());
            }

            // The font size preference is stored as a string with "20" as the default. A value
            // that is not a number throws, and the error is logged, which skips the rendering.
            int fontSize = Integer.valueOf(
                    PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.pref_fontOrderDialog), "20")
            );
            boolean rendered = OrderStepsUi.renderOrderSteps(
                    this, steps, chip, sb.toString(), fontSize);

            // When the chain was drawn, the source views are hidden so the same text is not shown
            // twice.
            if (rendered) {
                // шаги показаны цепочкой — скрываем исходные вью
                for (TextView tv : stepViews) tv.setVisibility(View.GONE);
                if (distanceTv != null) {
                    distanceTv.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            app.logException(e);
        }
    }

    // Разбивает текст на блоки: блоки вида {<атрибуты,text=...>} выводятся отдельными TextView
    public final void fillTextBlocks(TextView tv, String text)
    {
        try {
            int fontSize = Integer.valueOf(
                    PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.pref_fontOrderDialog), "20")
            );
            // Each {<...>} block is saved and replaced by "[tv]". The remaining text is then split
            // on that marker and interleaved with the blocks. If identical blocks repeat, the
            // first replace already covers every copy, and the block list still gets one entry per
            // match.
            ArrayList<String> blocks = new ArrayList<>();
            Pattern pattern = Pattern.compile("\\{<(.*?)>\\}");
            String plainText = text;
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                blocks.add(matcher.group(1));
                plainText = plainText.replace(matcher.group(), "[tv]");
            }
            int blockCount = blocks.size();
            // Without blocks, tv itself shows the whole text as HTML (mode 0 is the legacy mode)
            // and stays visible.
            if (blockCount == 0) {
                tv.setTextSize(2, fontSize);
                tv.setText(Html.fromHtml(plainText, 0));
                return;
            }

            // чередуем обычный текст и блоки
            String[] pieces = plainText.split("\\[tv\\]");
            ArrayList<String> parts = new ArrayList<>();
            int pieceIndex = 0;
            int blockIndex = 0;
            boolean piecesDone = false;
            boolean blocksDone = false;
            // Alternates piece, block, piece, block and so on until both run out, dropping blank
            // pieces. "A{<b,text=X>}B" gives the pieces [A, B] and the blocks ["b,text=X"], so
            // parts = [A, "b,text=X", B]. split drops trailing empty pieces, so text ending in a
            // block yields one piece fewer.
            do {
                if (pieceIndex < pieces.length) {
                    String piece = pieces[pieceIndex];
                    if (piece != null && !piece.trim().equals("")) {
                        parts.add(piece.trim());
                    }
                    pieceIndex++;
                } else {
                    piecesDone = true;
                }
                if (blockIndex < blockCount) {
                    parts.add(blocks.get(blockIndex).trim());
                    blockIndex++;
                } else {
                    blocksDone = true;
                }
            } while (!piecesDone || !blocksDone);
            parts.toString();

            LinearLayout tochkaLayout = findViewById(R.id.tochkaLayout);
            // tv is hidden and replaced by one new view per part, appended to tochkaLayout. All of
            // them share one layout params object with match-parent width, wrap-content height and
            // zero margins.
            tv.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
            params.bottomMargin = 0;
            params.topMargin = 0;
            params.leftMargin = 0;
            params.rightMargin = 0;

            for (int i = 0; i < parts.size(); i++)
            {
                String part = parts.get(i);
                TextView blockTv = new TextView(this);
                blockTv.setPadding(padding, padding, padding, padding);
                float size = fontSize;
                blockTv.setTextSize(2, size);
                blockTv.setTextColor(ContextCompat.getColor(this, R.color.home_text_primary));
                blockTv.setLayoutParams(params);
                // Parts without ",text=" are plain HTML. One leading and one trailing "<br><br>"
                // or "<br>" is removed so block boundaries do not add blank lines. A part left
                // empty is added but hidden. The "ws_plain" tag lets updateOrderChip find these
                // views.
                if (!part.contains(",text="))
                {
                    if (part.startsWith("<br><br>")) {
                        part = part.replaceFirst("<br><br>", "");
                    } else if (part.startsWith("<br>")) {
                        part = part.replaceFirst("<br>", "");
                    }
                    if (part.endsWith("<br><br>")) {
                        part = part.substring(0, part.length() - 8);
                    } else if (part.endsWith("<br>")) {
                        part = part.substring(0, part.length() - 4);
                    }
                    if (part.equals("")) {
                        blockTv.setVisibility(View.GONE);
                    }
                    blockTv.setText(Html.fromHtml(part, 0));
                    blockTv.setGravity(Gravity.LEFT);
                    blockTv.setTag("ws_plain");
                }
                else
                {
                    try {
                        // A styled part is "attributes,text=body". For example,
                        // "s=24,cf=ffcc00,b,text=Hi" gives 24 sp bold text on a tinted rounded
                        // background.
                        String[] split = part.split(",text=");
                        String[] attrs = split[0].split(",");
                        String body = split[1];
                        int blockSize = fontSize;
                        blockTv.setTextSize(2, size);
                        blockTv.setTextColor(ContextCompat.getColor(this, R.color.home_text_primary));
                        // The checks use contains and run in order, so "s=" and the color keys are
                        // tested before the single letters. An attribute containing both b and i
                        // becomes bold only. Type style 1 is bold and 2 is italic.
                        for (int a = 0; a < attrs.length; a++) {
                            if (attrs[a].contains("s=")) {
                                blockSize = Integer.valueOf(attrs[a].split("=")[1]);
                            } else if (attrs[a].contains("cf=")) {
                                String colorHex = attrs[a].split("=")[1];
                                // The background color is adjusted for the current theme and
                                // tinted onto the rounded-corner drawable. Invalid hex throws,
                                // which is logged, and the view is still added with whatever
                                // styles were already applied.
                                int bgColor = ThemeColors.adjustColor(blockTv.getContext(), Color.parseColor("#" + colorHex));
                                blockTv.setBackgroundColor(bgColor);
                                Drawable background = ContextCompat.getDrawable(app, R.drawable.corners_text_view);
                                DrawableCompat.setTint(background, bgColor);
                                blockTv.setBackground(background);
                            } else if (attrs[a].contains("ct=")) {
                                String colorHex = attrs[a].split("=")[1];
                                // The requested text color goes through readableTextColor together
                                // with the theme's surface color.
                                blockTv.setTextColor(ThemeColors.readableTextColor(Color.parseColor("#" + colorHex), ContextCompat.getColor(blockTv.getContext(), R.color.home_surface), blockTv.getContext()));
                            } else if (attrs[a].contains("b")) {
                                blockTv.setTypeface(null, 1);
                            } else if (attrs[a].contains("i")) {
                                blockTv.setTypeface(null, 2);
                            }
                        }
                        // Applied last, so an "s=" value replaces the preference font size for
                        // this block.
                        blockTv.setTextSize(2, blockSize);
                        blockTv.setText(Html.fromHtml(body, 0));
                    } catch (Exception ex) {
                        app.logException(ex);
                    }
                }
                tochkaLayout.addView(blockTv);
            }
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * Each entry is "label:value". An entry without ':' throws here, and the exception ends
     * setupButtons without a log. Each button gets a ButtonClickListener2 bound to its value and
     * label. It is placed in buttonLayout here only when razmer is empty. Otherwise the layout
     * helpers below arrange the buttons.
     */
    public final void createButtons(int met_tr, String time, String razmer, String textbuttons[])
    {
        int ln = textbuttons.length;
        selectedButton = null;
        buttons = new ProgressButton[ln];
        for (int ic = 0; ic < ln; ic++)
        {
            String textarray[] = textbuttons[ic].split(":");
            String text = textarray[0];
            String val = textarray[1];
            ProgressButton button = new ProgressButton(this, null);
            button.setAllCaps(true);
            button.setText(text);
            ViewAndTensorUtils.styleProgressButton(button, text, ln);
            UiUtils.Companion.applyButtonStyle(button, text, val, ln);
            // Preselection: the part of the value before '=' is searched in the time extra. A
            // value of "take=5" selects this button when time contains "take".
            if (time.contains(val.split("=")[0])) {
                selectedButton = button;
            }
            new RelativeLayout.LayoutParams(-2, -2);
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2, getResources().getDisplayMetrics());

            View.OnClickListener ocl = new ButtonClickListener2(this, val, text, 5);
            button.setOnClickListener(ocl);
            buttons[ic] = button;
            if (razmer.equals("")) {
                LinearLayout linearLayout = findViewById(R.id.buttonLayout);
                linearLayout.addView(button);
                linearLayout.invalidate();
            }
            // relLayout2 is made visible inside the loop, so an empty array leaves it as it was.
            RelativeLayout relLayout2 = findViewById(R.id.relLayout2);
            relLayout2.setVisibility(View.VISIBLE);
        }

        ProgressButton pbs[] = buttons;
        try {
            LinearLayout buttonLayout = findViewById(R.id.buttonLayout);
            // явный режим "1x2"
            if (razmer.equals("1x2")) {
                ViewAndTensorUtils.layoutButtonRow(buttonLayout, pbs);
            } else {
                ViewAndTensorUtils.layoutButtonsWithFallback(buttonLayout, pbs, razmer, met_tr);
            }
        }
        catch (Exception ex){
        }

        ProgressButton btn3 = selectedButton;
        try {

            // With commandSeconds = 30: progressMax = 30, the countdown task runs every 100 ms
            // starting after 1 s, and the timeout task fires once at 3000 ms. Both tasks run on
            // their Timer's background thread, not the UI thread.
            if (commandSeconds > 0)
            {
                countdownTimer = new Timer();
                timeoutTimer = new Timer();
                phase = 1;
                progressMax = commandSeconds;

                TimerTask countdownTimerTask = new BindingPair(this, 1, btn3);
                countdownTimer.schedule(countdownTimerTask, 1000, 100);

                TimerTask timeoutTimerTask = new ContextHolder(9, this);
                timeoutTimer.schedule(timeoutTimerTask, commandSeconds * 100L);

            }
        }
        catch (Exception ex)
        {
            app.logException(ex);
        }

    }

    // Создает кнопки из String[]
    public final void setupButtons(int met_tr, String time, String razmer, String textbuttons[]) {

        try {
            int ln = textbuttons.length;
            String code_button;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

            String but = app.getLocalizedString(R.string.buttons);
            String slid = app.getLocalizedString(R.string.slider);
            code_button = prefs.getString("pref_beru", but);
            String[] reorderButtons;

            // The slider is used only when the preference equals the localized slider string and
            // there are exactly two entries. Otherwise buttons are built. A pair that UiUtils can
            // reorder is forced into the "1x2" row layout.
            if (code_button.equals(slid) && ln == 2) {

                setupSlider(textbuttons);

            } else // рисуем кнопки:
            {
                if ((reorderButtons = UiUtils.Companion.reorderPair(textbuttons)) != null) {
                    createButtons(met_tr, time, "1x2", reorderButtons);
                } else {
                    createButtons(met_tr, time, razmer, textbuttons);
                }
            }

        } catch (Exception ex){ }
    }



    /**
     * Replaces the button row with a two-sided slider whose labels and values come from the first
     * two "label:value" entries. This path never calls createButtons, so no countdown or timeout
     * timers start in slider mode. Errors are logged.
     */
    public final void setupSlider(String[] textbuttons)
    {
        // Показываем слайдер вместо кнопок
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int met_tr = dm.widthPixels;

            Resources res = this.getResources();
            LinearLayout sliderLayout = findViewById(R.id.sliderLayout);
            LinearLayout buttonLayout = findViewById(R.id.buttonLayout);

            sliderLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
            RelativeLayout relLayout2 = findViewById(R.id.relLayout2);

            relLayout2.setVisibility(View.VISIBLE);

            BraviTec psb_hor = findViewById(R.id.psb_hor);
            int slider_cbut[] = new int[]{
                    R.drawable.btn_like_selector,
                    R.drawable.btn_triangle_selector,
                    R.drawable.btn_unlike_selector,
            };

            // The three selector drawables are handed to the slider through its adapter.
            ClientHolder psbAdapter_hor = new ClientHolder(res, slider_cbut);
            psb_hor.setAdapter(psbAdapter_hor);


            String textarray1[] = textbuttons[0].split(":");
            String textarray2[] = textbuttons[1].split(":");

            final String textbutton1 = textarray1[0];
            final String textbutton2 = textarray2[0];
            final String valbutton1 = textarray1[1];
            final String valbutton2 = textarray2[1];

            psb_hor.renderer = new SliderLabels(psb_hor, textbutton1, textbutton2);
            psb_hor.invalidate();

            // The listener receives both label and value pairs and the screen width in pixels.
            psb_hor.setInteractionListener(new BraviTecListener(this, met_tr, valbutton1, textbutton1, valbutton2, textbutton2, psb_hor, 2));
        }
        catch (Exception ex){ app.logException(ex); }
    }


    /**
     * Removes every marker and polyline this screen added and empties both lists, so redrawing
     * starts from an empty map. Polylines are removed while looping over a copy of the list.
     */
    public final void clearRouteOverlays()
    {
        mapView.removeMarkers(this.markers);
        this.markers.clear();
        for (RouteLine ov : new ArrayList<>(this.routeOverlays))
        {
            mapView.removePolyline(ov);
        }
        this.routeOverlays.clear();
    }

     /**
      * Parses a point list from a stored setting into a polyline of width 6 and draws it. Round
      * brackets are turned into square ones before parsing: "(1,2),(3,2)" becomes "[1,2],[3,2]".
      * Null is treated as an empty string. An empty parse returns a route that is neither drawn
      * nor recorded, so callers must check its points.
      */
     public final RouteLine drawRoute(String geoRouteStr, DriverMapView map, LatLng endPoint)
     {
        MapTypeProvider mtp = app.mapTypeProvider;
        String geoStr = geoRouteStr == null ? "" : geoRouteStr;
        geoStr = geoStr.replace("(","[");
        geoStr = geoStr.replace(")","]");
        ArrayList<LatLng> geo = mtp.parseLatLngList(geoStr);

        // The color depends on whether an end point is given: osm_modify with one, osmbug_closed
        // without.
        int colour = app.getResources().getColor(endPoint != null ? R.color.osm_modify : R.color.osmbug_closed);
        RouteLine route = new RouteLine(geo, colour, 6, false);

        if (geo.isEmpty())
            return route;

        // The end point is added only when the parsed list is not empty.
        if (endPoint!=null)
            geo.add(endPoint);
        map.addPolyline(route);
        this.routeOverlays.add(route);
        return route;
     }


     /**
      * Draws the order's address points, the car, and two stored routes, then prepares a zoom that
      * fits them. An empty or "[]" "address_points" falls back to a straight pair of markers to
      * gotoLat/gotoLon. A failure to parse the JSON array returns with nothing changed.
      */
     public final void updateRoute(double curr_lat,double curr_lon)
     {
        ArrayList<LatLng> geoAll = null;
        try {
                    String points = app.getSetting("address_points");
                    if (!(points.equals("") || points.equals("[]"))) {
                        geoAll = new ArrayList<LatLng>();
                        String jsonArrayStr = points;
                        JSONArray jsonArray = new JSONArray(jsonArrayStr);
                        LatLng mPoint;

                        int jalength = jsonArray.length();
                        for (int i = 0; i < jalength; i++) {
                            try {
                                // "coords" is "(lon,lat)", so the second field is latitude:
                                // "(49.1,55.7)" gives lat 55.7, lon 49.1. "num" is 1-based and is
                                // inserted at index num-1. Numbers 1, 2, 3 in order fill indexes
                                // 0, 1, 2. An entry whose index exceeds the list size, such as num
                                // 2 on an empty list, throws and is skipped.
                                String coords[] = jsonArray.getJSONObject(i).getString("coords").replace("(", "").replace(")", "").split(",");
                                if (coords.length == 2) {
                                    mPoint = new LatLng(Double.valueOf(coords[1]), Double.valueOf(coords[0]));
                                    geoAll.add(Integer.parseInt(jsonArray.getJSONObject(i).getString("num")) - 1, mPoint);
                                }
                            } catch (Exception ex) {
                            }
                        }
                        // Old overlays are removed only after the new points parsed.
                        this.clearRouteOverlays();
                    }
                    else
                    {
                        showDirectRoute(curr_lat, curr_lon,gotoLat,gotoLon);
                        return;
                    }
                } catch (Exception ex)
                {
                    return;
                }
                try {
                    LatLng mPoint;
                    final ArrayList<MapMarker> markers = this.markers;
                    // A latitude of exactly 0 means no position is known. onCreate passes 0,0 when
                    // there is no last location, and then no car marker is added.
                    if (curr_lat != 0) {
                        mPoint = new LatLng(curr_lat,curr_lon);
                        final MapMarker marker = mapView.createMarker(mPoint, R.drawable.car);
                        markers.add(marker);
                    }
                    MapTypeProvider mtp = app.mapTypeProvider;
                    String mapType = mtp.getMapType();
                    String iconType = mapType.toUpperCase();
                    for (int i = 0; i < geoAll.size(); i++) {
                        MapMarker curmarker = null;
                        // The first point gets the pickup icon, the last the finish icon, and the
                        // rest waypoint icons chosen by the upper-cased map type. A single point
                        // gets only the pickup icon.
                        if (i == 0)
                            curmarker = new MapMarker(geoAll.get(i), R.drawable.pass);
                        else if (i == geoAll.size() - 1) {
                            Drawable d = MarkerIcons.finishIcon(this, iconType);
                            curmarker = new MapMarker(geoAll.get(i),
                                    DriverMapView.drawableToBitmap(d), "finish-" + iconType);
                        } else {
                            Drawable d = MarkerIcons.waypointIcon(this, iconType);
                            curmarker = new MapMarker(geoAll.get(i),
                                    DriverMapView.drawableToBitmap(d), "waypoint-" + iconType);
                        }
                        mapView.addMarker(curmarker);
                        markers.add(curmarker);
                    }

                    // "points" is drawn as it is, while "path_podachi" is extended to the first
                    // address point. If no address entry parsed, geoAll.get(0) throws, and the
                    // catch below leaves no zoom task.
                    RouteLine route2 = drawRoute(app.getSetting("points"),mapView,null);
                    RouteLine route3 = drawRoute(app.getSetting("path_podachi"),mapView,geoAll.get(0));

                    ArrayList<LatLng> geoForZoom = new ArrayList<LatLng>();

                    for (MapMarker m : markers)
                    {
                        geoForZoom.add(m.position);
                    }

                    // The zoom covers every marker plus the "points" route, or the "path_podachi"
                    // route when "points" is empty.
                    if (route2.points.size() > 0)
                        geoForZoom.addAll(route2.points);
                    else if (route3.points.size() > 0)
                        geoForZoom.addAll(route3.points);

                    pendingTask = new DispatchRunnable(27, this, geoForZoom, false);

                } catch (final Exception ex) {
                }

    }

    /**
     * Clears the map and places a car marker, unless fromLt is 0, and a pickup marker at the
     * destination. It then stores a zoom task over the marker positions in pendingTask. If
     * clearing fails, it returns before any marker is placed.
     */
    public final void showDirectRoute(double fromLt,double fromLn,double toLt,double toLn)
    {
                try {
                    this.clearRouteOverlays();
                } catch (final Exception ex) {
                    return;
                }
                try {
                    LatLng mPoint;
                    final ArrayList<MapMarker> markers = this.markers;
                    if (fromLt != 0) {
                        mPoint = new LatLng(fromLt,fromLn);
                        final MapMarker marker = mapView.createMarker(mPoint, R.drawable.car);
                        markers.add(marker);
                    }
                    mPoint = new LatLng(toLt,toLn);
                    final MapMarker marker2 = mapView.createMarker(mPoint, R.drawable.pass);
                    markers.add(marker2);

                    ArrayList<LatLng> geoForZoom = new ArrayList<LatLng>();

                    for (MapMarker m : markers)
                    {
                        geoForZoom.add(m.position);
                    }

                    pendingTask = new TaskRunnable2(27, this, geoForZoom, false);

                } catch (final Exception ex) {
                }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // mapView stays null when onCreate failed before assigning it, so every lifecycle call to
        // it is guarded.
        if (this.mapView != null) this.mapView.onLowMemory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.mapView != null) this.mapView.onResume();
        // Только если mapView реально создан (не null)
        if (this.mapView != null && pendingTask != null)
            mapView.postDelayed(pendingTask, 100);  // 100 мс
        app.getClass();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.mapView != null) this.mapView.onPause();
        app.getClass();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (this.mapView != null) this.mapView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.mapView != null) this.mapView.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle paramBundle) {
        super.onSaveInstanceState(paramBundle);
        if (this.mapView != null) this.mapView.saveState(paramBundle);
    }

    @Override
    protected void onDestroy() {
        // The map is reset before the superclass teardown. instance is cleared only if no newer
        // screen has replaced it.
        if (this.mapView != null) this.mapView.reset();
        super.onDestroy();
        if (instance == this) instance = null;
        Timer v1;
        // Cancelling keeps the countdown and timeout tasks from firing after the screen is gone.
        if((v1 = this.countdownTimer) != null) {
            v1.cancel();
        }

        if(this.countdownTimer != null) {
            this.timeoutTimer.cancel();
        }
    }


    /**
     * The font size steps down with the text length from the preference base. With a base of 20, a
     * 300-character text gets 16 sp and 600 characters gets 14 sp. An empty string gets the base
     * size.
     */
    public final void setAdaptiveTextSize(TextView view, String text) {
        int baseSize = Integer.valueOf(
                PreferenceManager.getDefaultSharedPreferences(this)
                        .getString(getString(R.string.pref_fontOrderDialog), "20")
        );
        if (text.length() < 150) {
            view.setTextSize(2, baseSize);
        } else if (text.length() < 255) {
            view.setTextSize(2, baseSize - 2);
        } else if (text.length() < 500) {
            view.setTextSize(2, baseSize - 4);
        } else {
            view.setTextSize(2, baseSize - 6);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Feature 1 is the no-title window feature, which has to be requested before any content
        // view is set.
        this.requestWindowFeature(1);
        super.onCreate(bundle);

        // The landscape and portrait layouts are chosen here, and the rest of the class relies on
        // both using the same view ids.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setContentView(R.layout.view_order_activity_osm_horizontal);
        }
        else {
            this.setContentView(R.layout.view_order_activity_osm_scrool2);
        }

        this.app = (OsmandApplication) getApplication();
        // Set on each creation and cleared when this instance is destroyed.
        instance = this;

        phase = 0;

                // Every setup step shares this try, whose catch only logs, so the first failure
                // skips all later steps, including map setup.
                try {

            // Replaces any earlier VM policy with an empty one that detects nothing.
            StrictMode.setVmPolicy(new android.os.StrictMode.VmPolicy.Builder().build());

            // A null "text", "cena", "distance", "time" or "gotoLat" extra throws at its first use
            // and ends setup through the shared catch.
            String text          = this.getIntent().getStringExtra("text");
            String[] textButtons = this.getIntent().getStringArrayExtra("textbutton");
            String cena          = this.getIntent().getStringExtra("cena");
            String distance      = this.getIntent().getStringExtra("distance");
            String razmer        = this.getIntent().getStringExtra("razmer");
            soundPlayCount       = this.getIntent().getIntExtra("countPlaySound", 0);

            Resources resources = app.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            Display dm = getWindowManager().getDefaultDisplay();
            dm.getMetrics(metrics);
            padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
            int met_tr = metrics.widthPixels;

            ScrollView sv = findViewById(R.id.ScrolLayout);

            if (countdownTimer != null)
                countdownTimer.cancel();
            if (timeoutTimer != null)
                timeoutTimer.cancel();

            String tel = "";
            String PATTERN = "\\+[0-9]+";
            Pattern pattern = Pattern.compile(PATTERN);
            // Every "+digits" run is found, and the last one wins: "+100 ... +200" gives "+200".
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                tel = matcher.group();
            }
            String tr = this.getIntent().getStringExtra("time");
            String commandTime = this.getIntent().getStringExtra("commandTime");
            if (commandTime != null && !commandTime.equals("")) {
                this.commandSeconds = Integer.parseInt(commandTime);
            } else {
                // Without commandTime, the first ':' field of "time" (milliseconds) is taken in
                // 100 ms steps, e.g. "3000:..." gives 30 (3 s). A zero or negative result starts
                // no timers in createButtons.
                this.commandSeconds = Integer.parseInt(tr.split(":")[0].toString()) / 100;
            }
            TextView tv = this.findViewById(R.id.tochka1);
            TextView price = findViewById(R.id.price);
            TextView dst = findViewById(R.id.distance);
            // The currency sign depends on the server's city_id value. An empty price hides the
            // price view and left-aligns the distance.
            if (!cena.equals("")) {
                if (app.getServerParam("city_id").equals("1165"))
                    price.setText("₼ " + cena + " " + app.currency);
                else
                    price.setText("₽ " + cena + " " + app.currency);
            } else {
                price.setText("");
                price.setVisibility(View.GONE);
                dst.setGravity(Gravity.LEFT);
            }

            String pickupMarker = app.getLocalizedString(R.string.podacha);
            String addrText = app.formatOrderText(text);
            // split treats pickupMarker as a regular expression. Exactly two parts means the text
            // contains the pickup distance: the part before it becomes the address, and the part
            // after it becomes the distance line. Otherwise the whole text is the address and the
            // separate "distance" extra is shown, if present.
            String[] parts = addrText.split(pickupMarker);
            if (parts.length == 2) {
                dst.setText("📏 " + pickupMarker + " " + parts[1].trim());
                setAdaptiveTextSize(dst, "");
                setAdaptiveTextSize(tv, parts[0].trim());
                fillTextBlocks(tv, parts[0]);
            } else {
                if (!distance.equals("")) {
                    dst.setText("📏 " + app.getLocalizedString(R.string.length_order) + " " + distance);
                    setAdaptiveTextSize(dst, "");
                } else {
                    dst.setVisibility(View.GONE);
                }
                setAdaptiveTextSize(tv, addrText.trim());
                fillTextBlocks(tv, addrText);
            }
            // Must follow fillTextBlocks, because it reads the "ws_plain" views that
            // fillTextBlocks adds.
            updateOrderChip();

            TextView tv1 = (TextView) findViewById(R.id.headerTextView);
            // Only an order containing "SOS" with a phone number found swaps the price row for the
            // call row, whose button gets a ClickDispatcher bound to the number.
            if (text.contains("SOS")) {
                if (tel.length() > 0) {
                    LinearLayout linLaPrice = findViewById(R.id.LinearLayoutPrice);
                    LinearLayout linLayout = findViewById(R.id.LinearLayoutCall);
                    linLayout.setVisibility(View.VISIBLE);
                    linLaPrice.setVisibility(View.GONE);
                    Button dialogButton = findViewById(R.id.dialogButtonCall);
                    dialogButton.setOnClickListener(new ClickDispatcher(this, 10, tel));
                }
            }



            // Button errors are swallowed inside setupButtons, so map setup still runs after a bad
            // button list.
            setupButtons(met_tr, tr, razmer, textButtons);

            mapView = findViewById(R.id.mapview);
            // The bundle is null on a fresh start and holds the map state saved by
            // onSaveInstanceState after a recreation.
            mapView.restoreState(bundle);

            mapView.setMapType(this.app.mapTypeProvider.getMapType());
            this.app.applyMapSettings(mapView,this);
            Location lo = app.getLastLocation();

            mapView.setZoom(18);

              centerButton = findViewById(R.id.ic_center_map);
              mapModeButton = findViewById(R.id.ic_menu_mapmode);
              centerButton.setVisibility(View.VISIBLE);
              mapModeButton.setVisibility(View.VISIBLE);

            View btnPlus = findViewById(R.id.ic_plus);
            // The plus, minus and theme buttons may be missing from a layout and are null-checked.
            // The center and map-mode buttons are required.
            if (btnPlus != null) btnPlus.setOnClickListener(new MapControlClickListener(this, 0));
            View btnMinus = findViewById(R.id.ic_minus);
            if (btnMinus != null) btnMinus.setOnClickListener(new MapControlClickListener(this, 1));
            View btnTheme = findViewById(R.id.ic_map_theme);
            if (btnTheme != null) btnTheme.setOnClickListener(new MapControlClickListener(this, 2));

              centerButton.setOnClickListener(new MapControlClickListener(this, 3));

              // The map-mode button opens the context menu built by onCreateContextMenu. Its click
              // is handled separately by ClickDispatcher2.
              mapModeButton.setOnCreateContextMenuListener(this);
              this.registerForContextMenu(mapModeButton);

              mapModeButton.setOnClickListener(new ClickDispatcher2(15, this));


            String gotoLat_str = this.getIntent().getStringExtra("gotoLat");
            String gotoLon_str = this.getIntent().getStringExtra("gotoLon");
            // An empty "gotoLat" leaves the destination at 0,0. "gotoLon" is parsed only when
            // "gotoLat" is present.
            if (!gotoLat_str.equals("")) {
                gotoLat = Double.valueOf(gotoLat_str);
                gotoLon = Double.valueOf(gotoLon_str);
            }

            // Without a last known location, the route is drawn from 0,0, which adds no car
            // marker.
            if (lo != null)
                updateRoute(lo.getLatitude(),lo.getLongitude());
            else
                updateRoute(0,0);

              mapView.setTouchObserver(new TouchObserver(5,this));

        }
        catch (Exception ex)
        {
            app.logException(ex);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes every options item without acting on it.
        return true;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
                {
                    // Item ids are indexes into the map list, matching the ids given in
                    // onCreateContextMenu. The choice is stored in "mapType_driver" and reapplied
                    // to the map.
                    int mapNumber = item.getItemId();
                    String [] maps = app.mapTypeProvider.getMapList();
                    app.putSetting("mapType_driver",maps[mapNumber]);
                    mapView.setMapType(this.app.mapTypeProvider.getMapType());
                    this.app.applyMapSettings(mapView,this);
                    return true;
                }

            @Override
            public boolean onCreateOptionsMenu(Menu menu) {
                // Reads the first three entries of the map list, so the list must have at least
                // three entries.
                SubMenu smap = menu.addSubMenu(this.app.getLocalizedString(R.string.selecting_map));
                smap.add(0, 111, 0, app.mapTypeProvider.getMapList()[0]);
                smap.add(0, 222, 0, app.mapTypeProvider.getMapList()[1]);
                smap.add(0, 333, 0, app.mapTypeProvider.getMapList()[2]);
                return true;
            }

    @Override
    public void onCreateContextMenu(ContextMenu menu,View v,ContextMenu.ContextMenuInfo menuInfo)
    {
        menu.setHeaderTitle(this.app.getLocalizedString(R.string.selecting_map));
        String [] maps = app.mapTypeProvider.getMapList();
        // Each item id equals its index so onContextItemSelected can look the map up directly.
        for (int i=0;i < maps.length; i++)
        {
            menu.add(0, i, 0, maps[i]);
        }
    }

    /**
     * The system back key is ignored. backOnClick closes the screen by calling the superclass
     * directly.
     */
    @Override public void onBackPressed() {}


}
