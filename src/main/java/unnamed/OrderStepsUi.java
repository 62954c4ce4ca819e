/*
 * fillOrderSteps gathers the order description, plus the distance line when it is shown, and hands
 * it to renderOrderSteps. renderOrderSteps sorts each line into steps, a chip line, chat lines,
 * check lines, plain rows or label/value pairs, then rebuilds the ws_order_steps layout with
 * createStepItem, createStepRow and createDetailTiles. The description views are hidden only when
 * at least one step was found, so text without steps stays on screen unchanged. scale is a text
 * size in sp from which smaller elements are derived, each with a floor. styleActionButton does
 * not depend on the parsing; it picks colours and an icon from a key string.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import telsanix.driver.R;

/**
 * Разбор текста info_order_description и его отображение в виде шагов заказа,
 * строк с иконками и плиток «подпись: значение»; оформление кнопок действий.
 */
public abstract class OrderStepsUi {

    // Regex для разбора формата "заголовок, текст" (заголовок без цифр и запятых)
    public static final java.util.regex.Pattern NAME_DETAIL_PATTERN =
            java.util.regex.Pattern.compile("^([^,\\d]{2,25}),\\s*(.*\\p{L}.*)$");
    /**
     * Matches a label with no digits or colons, an optional colon, and then a value that starts
     * with a digit; one trailing period is dropped. Example: "Price: 350 rub." gives label "Price"
     * and value "350 rub", because the lazy label stops where the spaces and colon begin.
     */
    public static final java.util.regex.Pattern LABEL_VALUE_PATTERN =
            java.util.regex.Pattern.compile("^([^\\d:]+?)\\s*:?\\s*(\\d.*?)\\.?$");
    /**
     * Matches a step written as a bracketed one- or two-digit number. "(12) Call client" gives 12
     * and "Call client"; a three-digit number does not match.
     */
    public static final java.util.regex.Pattern NUMBERED_STEP_PATTERN =
            java.util.regex.Pattern.compile("^\\((\\d{1,2})\\)\\s*(.*)$");

    // ── order steps render ───────────────────────────────────────────────────

    public static void fillOrderSteps(Activity activity, float scale) {
        // Any exception is swallowed, and the views are left in whatever state they reached.
        try {
            LinearLayout layout = activity.findViewById(R.id.ws_order_steps);
            TextView chip = activity.findViewById(R.id.ws_order_chip);
            TextView description = activity.findViewById(R.id.info_order_description);
            TextView distance = activity.findViewById(R.id.distance);
            if (layout == null || description == null) return;

            // String.valueOf guards against a null text. A visible distance is appended as one
            // more line, so it goes through the same classification as the description.
            String text = String.valueOf(description.getText());
            if (distance != null && distance.getVisibility() == View.VISIBLE) {
                text += "\n" + distance.getText();
            }
            // The description and distance views are hidden only on success. On false, the layout
            // is already empty and hidden, so the plain text remains the only display.
            if (renderOrderSteps(activity, layout, chip, text, scale)) {
                description.setVisibility(View.GONE);
                if (distance != null) distance.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {}
    }

    public static boolean renderOrderSteps(Activity activity, LinearLayout layout,
                                             TextView chip, String text, float scale) {
        try {
            // Clearing first means repeated calls do not stack views. The block and the chip stay
            // hidden until a successful parse shows them again.
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
            if (chip != null) chip.setVisibility(View.GONE);

            String chipText = "";
            java.util.List<Integer> stepNums = new java.util.ArrayList<>();
            java.util.List<String> stepTexts = new java.util.ArrayList<>();
            java.util.List<String> chatTexts = new java.util.ArrayList<>();
            java.util.List<String> checkTexts = new java.util.ArrayList<>();
            java.util.ArrayList<String[]> pairs = new java.util.ArrayList<>();
            java.util.List<String> plain = new java.util.ArrayList<>();

            // Each trimmed, non-empty line goes to the first bucket it fits, in this order:
            // circled-digit step, "(n)" step, ⏰ chip text, 📨 chat, ✅ check, then label/value
            // handling.
            for (String raw : text.split("\n")) {
                String line = raw.trim();
                if (line.isEmpty()) continue;
                char first = line.charAt(0);
                int circled;
                // Three Unicode runs of circled digits map to their number: U+2776–U+277F and
                // U+278A–U+2793 give 1–10, and U+2460–U+2473 gives 1–20. For example, U+2462 gives
                // 0x2462 - 0x2460 + 1 = 3. Only the first char is checked, and substring(1) drops
                // it.
                if (first >= 0x2776 && first <= 0x277F) circled = first - 0x2776 + 1;
                else if (first >= 0x2460 && first <= 0x2473) circled = first - 0x2460 + 1;
                else if (first >= 0x278A && first <= 0x2793) circled = first - 0x278A + 1;
                else circled = 0;

                java.util.regex.Matcher numberedMatcher = NUMBERED_STEP_PATTERN.matcher(line);
                if (circled > 0) {
                    stepNums.add(circled);
                    stepTexts.add(line.substring(1).trim());
                } else if (numberedMatcher.matches()) {
                    stepNums.add(Integer.parseInt(numberedMatcher.group(1)));
                    stepTexts.add(numberedMatcher.group(2).trim());
                } else if (line.startsWith("⏰")) {
                    // Only one chip text is kept, so a later ⏰ line replaces an earlier one.
                    chipText = stripLeadingSymbols(line);
                } else if (line.startsWith("📨")) {
                    chatTexts.add(stripLeadingSymbols(line));
                } else if (line.startsWith("✅")) {
                    checkTexts.add(stripLeadingSymbols(line));
                } else {
                    String stripped = stripLeadingSymbols(line);
                    java.util.regex.Matcher lv = LABEL_VALUE_PATTERN.matcher(stripped);
                    // A label needs at least 3 chars. A value longer than 12 chars turns the line
                    // into a single "label: value" text row instead of a tile, whose value line is
                    // limited to one ellipsized line. "Address: 12 Long Street, entrance 3"
                    // becomes a row, while "Price: 350 rub" becomes a pair.
                    if (lv.matches() && lv.group(1).trim().length() >= 3 && lv.group(2).trim().length() > 12) {
                        plain.add(lv.group(1).trim() + ": " + lv.group(2).trim());
                    } else if (lv.matches() && lv.group(1).trim().length() >= 3) {
                        pairs.add(new String[]{lv.group(1).trim(), lv.group(2).trim()});
                    } else if (!stepTexts.isEmpty() && Character.isLetterOrDigit(line.codePointAt(0))) {
                        int idx = stepTexts.size() - 1;
                        stepTexts.set(idx, stepTexts.get(idx) + " " + line);
                    } else if (!stripped.isEmpty()) {
                        plain.add(stripped);
                    }
                }
            }

            // Without at least one step, false is returned and the layout and chip stay hidden.
            if (stepTexts.isEmpty()) return false;
            if (chip != null && !chipText.isEmpty()) {
                chip.setText(chipText);
                chip.setVisibility(View.VISIBLE);
            }
            // Only the first step is drawn as active.
            for (int i = 0; i < stepTexts.size(); i++) {
                layout.addView(createStepItem(activity, stepNums.get(i), stepTexts.get(i), i == 0, scale));
            }
            // Row sizes derive from scale with floors. For scale 18, chat rows get 15 sp, check
            // rows 17 sp and plain rows 16 sp, and createStepRow never goes below 13 sp.
            for (String chatText : chatTexts) {
                layout.addView(createStepRow(activity, R.drawable.ic_ws_chat, chatText, scale - 3f,
                    ContextCompat.getColor(activity, R.color.home_text_muted)));
            }
            for (String checkText : checkTexts) {
                LinearLayout checkRow = createStepRow(activity, R.drawable.ic_ws_circle_check, checkText, Math.max(16f, scale - 1f),
                        ContextCompat.getColor(activity, R.color.home_text_primary));
                // Index 1 is the text view, because createStepRow adds the icon first.
                TextView textView = (TextView) checkRow.getChildAt(1);
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                layout.addView(checkRow);
            }
            for (String item : plain) {
                layout.addView(createStepRow(activity, 0, item, Math.max(15f, scale - 2f),
                        ContextCompat.getColor(activity, R.color.home_text_primary)));
            }

            // Пары переупорядочиваются: сначала основные, затем отложенные, в конце итог; по две плитки в ряд.
            RankedItemParser parse = RankedItemParser.parse(formatPairs(pairs));
            // The pairs list is rebuilt entirely from the parse result, taking the name and value
            // of each LabeledOption.
            pairs.clear();
            for (LabeledOption t : parse.items) pairs.add(new String[]{t.name, t.value});
            for (LabeledOption t : parse.deferredItems) pairs.add(new String[]{t.name, t.value});
            if (parse.priceItem != null) pairs.add(new String[]{parse.priceItem.name, parse.priceItem.value});
            // Pairs are laid out two per row, so five pairs give rows of 2, 2 and 1. The lone tile
            // fills its row because every tile has weight 1.
            for (int i = 0; i < pairs.size(); i += 2) {
                layout.addView(createDetailTiles(activity, pairs.subList(i, Math.min(pairs.size(), i + 2)), scale));
            }
            layout.setVisibility(View.VISIBLE);
            return true;
        } catch (Exception e) {
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
            return false;
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Converts dp to pixels with the display density and rounds to the nearest pixel. At
        // density 2.0, 3 dp gives 6 px; at 1.5, it gives 4.5, which rounds to 5.
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static LinearLayout createStepRow(Activity activity, int icon, String text, float scale, int color) {
        LinearLayout item = new LinearLayout(activity);
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setPadding(0, dpToPx(activity, 4f), 0, dpToPx(activity, 4f));

        // The 28×20 dp image slot is added even when icon is 0, so the text of rows with and
        // without icons lines up.
        ImageView image = new ImageView(activity);
        if (icon != 0) {
            Drawable drawable = ContextCompat.getDrawable(activity, icon);
            if (drawable != null) {
                // mutate() gives this drawable its own state, so the tint does not spread to other
                // drawables loaded from the same resource.
                drawable = drawable.mutate();
                drawable.setTint(ContextCompat.getColor(activity, R.color.home_text_secondary));
                image.setImageDrawable(drawable);
            }
        }
        image.setPadding(dpToPx(activity, 4f), 0, dpToPx(activity, 4f), 0);
        item.addView(image, new LinearLayout.LayoutParams(dpToPx(activity, 28f), dpToPx(activity, 20f)));

        TextView textView = new TextView(activity);
        textView.setText(text);
        // The text never drops below 13 sp, whatever size the caller computed.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.max(13f, scale));
        textView.setTextColor(color);
        textView.setIncludeFontPadding(false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        lp.leftMargin = dpToPx(activity, 10f);
        item.addView(textView, lp);
        return item;
    }

    public static ArrayList<String> formatPairs(ArrayList<String[]> source) {
        ArrayList<String> result = new ArrayList<>();
        for (String[] pair : source) {
            // Each array must hold at least two elements. The "name: value" strings built here are
            // what RankedItemParser.parse receives.
            result.add(pair[0] + ": " + pair[1]);
        }
        return result;
    }

    public static LinearLayout createDetailTiles(Activity activity, List<String[]> pairs, float scale) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Baseline alignment is off, so tiles whose labels wrap differently are not shifted
        // vertically against each other.
        row.setBaselineAligned(false);
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLp.topMargin = dpToPx(activity, 8f);
        row.setLayoutParams(rowLp);

        for (int i = 0; i < pairs.size(); i++) {
            LinearLayout tile = new LinearLayout(activity);
            tile.setOrientation(LinearLayout.VERTICAL);
            tile.setBackgroundResource(R.drawable.bg_ws_tile);
            tile.setPadding(dpToPx(activity, 12f), dpToPx(activity, 8f),
                    dpToPx(activity, 12f), dpToPx(activity, 8f));

            TextView label = new TextView(activity);
            String labelText = pairs.get(i)[0];
            // Only the first character is upper-cased. An empty label throws here, and inside
            // renderOrderSteps that hides the whole block.
            label.setText(labelText.substring(0, 1).toUpperCase() + labelText.substring(1));
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            label.setTextColor(ContextCompat.getColor(activity, R.color.home_text_secondary));
            label.setMaxLines(2);
            label.setIncludeFontPadding(false);
            tile.addView(label);

            TextView value = new TextView(activity);
            value.setText(pairs.get(i)[1]);
            // Values follow the plain-row size rule, at least 15 sp, and are cut with an ellipsis
            // after one line.
            value.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.max(15f, scale - 2f));
            value.setTypeface(value.getTypeface(), Typeface.BOLD);
            value.setTextColor(ContextCompat.getColor(activity, R.color.home_text_primary));
            value.setMaxLines(1);
            value.setEllipsize(TextUtils.TruncateAt.END);
            value.setIncludeFontPadding(false);
            value.setPadding(0, dpToPx(activity, 3f), 0, 0);
            tile.addView(value);

            // Width 0 with weight 1 splits the row evenly. MATCH_PARENT height makes both tiles in
            // a row as tall as the taller one.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            if (i > 0) lp.leftMargin = dpToPx(activity, 8f);
            row.addView(tile, lp);
        }
        return row;
    }

    public static void applyButtonMargins(Button[] buttons) {
        // A null array is ignored, and so are null buttons and buttons whose layout params carry
        // no margins. Every other button gets 3 dp on each side.
        if (buttons == null) return;
        for (Button button : buttons) {
            if (button == null || !(button.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
                continue;
            int m = dpToPx(button.getContext(), 3f);
            ((ViewGroup.MarginLayoutParams) button.getLayoutParams()).setMargins(m, m, m, m);
            button.requestLayout();
        }
    }

    public static LinearLayout createStepItem(Activity activity, int number, String text, boolean active, float scale) {
        while (text.endsWith(".")) text = text.substring(0, text.length() - 1).trim();

        String header = "";
        java.util.regex.Matcher matcher = NAME_DETAIL_PATTERN.matcher(text);
        // The text splits when it starts with a 2–25 char name free of digits and commas, followed
        // by a comma and a rest that contains a letter. The name then becomes a smaller line below
        // the rest. For example, "Main gate, wait by the barrier" shows "wait by the barrier" with
        // "Main gate" under it.
        if (matcher.matches()) {
            header = matcher.group(1).trim();
            text = matcher.group(2).trim();
        }

        LinearLayout item = new LinearLayout(activity);
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setPadding(0, dpToPx(activity, 5f), 0, dpToPx(activity, 5f));

        TextView badge = new TextView(activity);
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        // The active step gets a green badge with contrasting text. Other steps get the neutral
        // background and the primary text colour.
        oval.setColor(ContextCompat.getColor(activity, active ? R.color.ws_action_green : R.color.ws_neutral_bg));
        badge.setBackground(oval);
        badge.setText(String.valueOf(number));
        badge.setGravity(Gravity.CENTER);
        badge.setIncludeFontPadding(false);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        badge.setTypeface(badge.getTypeface(), Typeface.BOLD);
        badge.setTextColor(ContextCompat.getColor(activity, active ? R.color.ws_on_green : R.color.home_text_primary));
        LinearLayout.LayoutParams badgeLp = new LinearLayout.LayoutParams(
                dpToPx(activity, 28f), dpToPx(activity, 28f));
        badgeLp.topMargin = dpToPx(activity, 1f);
        item.addView(badge, badgeLp);

        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams bodyLp = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        bodyLp.leftMargin = dpToPx(activity, 10f);

        TextView mainText = new TextView(activity);
        mainText.setText(text);
        // The main text uses scale exactly, with no floor, unlike the other rows.
        mainText.setTextSize(TypedValue.COMPLEX_UNIT_SP, scale);
        mainText.setTypeface(mainText.getTypeface(), Typeface.BOLD);
        mainText.setTextColor(ContextCompat.getColor(activity, R.color.home_text_primary));
        mainText.setIncludeFontPadding(false);
        mainText.setLineSpacing(dpToPx(activity, 2f), 1f);
        body.addView(mainText);

        if (!header.isEmpty()) {
            TextView sub = new TextView(activity);
            sub.setText(header);
            sub.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.max(15f, scale - 2f));
            sub.setTextColor(ContextCompat.getColor(activity, R.color.home_text_secondary));
            sub.setIncludeFontPadding(false);
            sub.setPadding(0, dpToPx(activity, 2f), 0, 0);
            body.addView(sub);
        }

        item.addView(body, bodyLp);
        return item;
    }

    public static String stripLeadingSymbols(String text) {
        // Skips whole code points, so a two-char emoji is skipped as one unit, and stops at the
        // first letter, digit, '(' or '+'. "📍 (2) Park Road 5" gives "(2) Park Road 5", and a line
        // of symbols only gives an empty string.
        int index = 0;
        while (index < text.length()) {
            int codePoint = text.codePointAt(index);
            if (Character.isLetterOrDigit(codePoint) || codePoint == '(' || codePoint == '+') break;
            index += Character.charCount(codePoint);
        }
        return text.substring(index).trim();
    }

    // ── button styling ───────────────────────────────────────────────────────


    public static void styleActionButton(Button button, String label, String key, Typeface typeface) {
        try {
            Context context = button.getContext();
            int bg, fg, icon;
            // Keys are tested in this order and the first match wins. So a key containing both
            // "get" and "gdu klienta temp" gets the brand style, not the warning style, and any
            // key that falls through gets the neutral style with icon 0.
            if (key.contains("otkaz") || key.equals("ok")) {
                bg = R.drawable.bg_ws_action_danger; fg = R.color.ws_danger_text; icon = R.drawable.ic_ws_x;
            } else if (key.equals("taxometr tochka")) {
                bg = R.drawable.bg_ws_action_blue; fg = R.color.home_text_primary; icon = R.drawable.ic_ws_circle_check;
            } else if (key.contains("get") || key.contains("tochka gdu")
                    || key.contains("klient v mashine") || key.equals("tochka")) {
                bg = R.drawable.bg_brand_action; fg = R.color.brand_on_action; icon = R.drawable.ic_ws_circle_check;
            } else if (key.contains("gdu klienta temp") || key.contains("gdu klienta taxometr temp")) {
                bg = R.drawable.bg_ws_action_warn; fg = R.color.ws_warn_text; icon = R.drawable.ic_ws_hourglass;
            } else {
                bg = R.drawable.bg_ws_action_neutral; fg = R.color.home_text_primary; icon = 0;
            }
            int fillColor = ContextCompat.getColor(context, fg);
            button.setBackgroundResource(bg);
            button.setTextColor(fillColor);
            button.setAllCaps(false);
            button.setStateListAnimator(null);
            // Both minimums are set to 54 dp, because TextView and View each enforce their own
            // minimum height.
            button.setMinHeight(dpToPx(context, 54f));
            button.setMinimumHeight(dpToPx(context, 54f));
            if (typeface != null) button.setTypeface(typeface, Typeface.BOLD);
            // Fake bold is applied even when typeface is null, so the label is always drawn bold.
            button.getPaint().setFakeBoldText(true);
            String renderedLabel = label.trim();
            if (!renderedLabel.isEmpty()) {
                // A label written entirely in capitals is lowered first, and then only its first
                // character is raised. "ACCEPT ORDER" shows as "Accept order", while "accept
                // ORDER" becomes "Accept ORDER".
                if (renderedLabel.equals(renderedLabel.toUpperCase())) {
                    renderedLabel = renderedLabel.toLowerCase();
                }
                renderedLabel = renderedLabel.substring(0, 1).toUpperCase() + renderedLabel.substring(1);
            }
            button.setText(MessageTextUtils.prependIcon(context, renderedLabel, icon, fillColor));
        } catch (Exception ignored) {}
    }
}
