/*
 * Helpers for message text: reading the text under a marker span, regexes that classify message
 * lines, putting a tinted icon before text, extracting phone numbers and flagging service lines.
 * prependIcon relies on createTintedDrawable and dpToPx to size and tint its icon.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class MessageTextUtils {

    /**
     * Returns the trimmed text under the first MarkerSpan, or an empty string when the input is
     * not Spanned or has no such span.
     */
    public static String extractSpanText(CharSequence s) {
        if (!(s instanceof Spanned)) return "";
        Spanned sp = (Spanned) s;
        MarkerSpan[] spans = sp.getSpans(0, sp.length(), MarkerSpan.class);
        if (spans.length == 0) return "";
        return sp.subSequence(sp.getSpanStart(spans[0]), sp.getSpanEnd(spans[0])).toString().trim();
    }


    /**
     * Matches lines that end in a clock time, such as "Arrive 9:45", with trailing spaces allowed.
     */
    public static final Pattern TIME_PATTERN = Pattern.compile("^.*\\d{1,2}:\\d{2}\\s*$");
    /**
     * Group 1 is a name of 2 to 25 characters with no commas or digits; group 2 is the rest after
     * the comma and must contain a letter.
     */
    public static final Pattern NAME_COMMA_PATTERN = Pattern.compile("^([^,\\d]{2,25}),\\s*(.*\\p{L}.*)$");
    public static final Pattern PHONE_PATTERN = Pattern.compile("^\\+?[\\d\\s()\\-]{7,}$");
    /**
     * Example match: "Fare: 350 rub", which is a label that starts with a letter and has no digits
     * or commas, then a colon, a number, and up to six non-space characters.
     */
    public static final Pattern PRICE_PATTERN = Pattern.compile("^\\p{L}[^:,\\d]{1,30}:\\s*[\\d.,]+\\s*\\S{0,6}$");
    public static final Pattern LOWERCASE_KEY_PATTERN = Pattern.compile("^\\p{Ll}[\\p{L} \\-]{1,30}:.*$");
    public static final Pattern UPPERCASE_HEADER_PATTERN = Pattern.compile("^\\p{Lu}[\\p{Lu} ]{3,}\\.(\\s.*)?$");
    public static final Pattern QUOTED_PATTERN = Pattern.compile("^\"[^\"]+\"$");
    /**
     * Case-insensitive and multiline; group 1 is the label before the colon, and group 2 is a
     * number of at least five characters that may sit on the next line.
     */
    public static final Pattern DISTRICT_PHONE_PATTERN = Pattern.compile("(?iu)^[ \\t]*(тел\\.?\\s*дисп[^:\\n]*):[ \\t]*\\n?[ \\t]*(\\+?\\d[\\d \\t()\\-]{4,})[ \\t]*$", Pattern.MULTILINE);


    public static CharSequence prependIcon(Context context, CharSequence text, int iconResId, int tint) {
        int iconSize = dpToPx(context, 22);
        Drawable icon = iconResId == 0 ? null : createTintedDrawable(context, iconResId, tint, iconSize);
        if (icon == null) return text;

        int spacing = dpToPx(context, 8);
        // The single placeholder character carries the icon span, so the icon is drawn before the
        // text.
        SpannableStringBuilder builder = new SpannableStringBuilder("i");
        builder.setSpan(new LeadingIconSpan(icon, spacing), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(text);
        return builder;
    }

    public static Drawable createTintedDrawable(Context context, int resId, int tint, int iconSize) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) return null;
        // mutate keeps the tint and bounds from affecting other drawables loaded from the same
        // resource.
        Drawable tinted = drawable.mutate();
        tinted.setTint(tint);
        tinted.setBounds(0, 0, iconSize, iconSize);
        return tinted;
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP; at density 2.0, 22 dp becomes 44 px after
        // rounding.
        return Math.round(TypedValue.applyDimension(1, dp, metrics));
    }

    public static String extractPhone(String text) {
        if (text == null) return "";
        // Needs a digit followed by at least five more digits, spaces, tabs, brackets or dashes,
        // so "call 12-34-56" yields "12-34-56"; trim removes trailing spaces the match may
        // include.
        Pattern pattern = Pattern.compile("\\+?\\d[\\d \\t()\\-]{5,}");
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return matcher.group().trim();
        }

        return "";
    }

    public static String capitalizeFirst(String s) {
        // Empty input is returned unchanged; null input throws NullPointerException here.
        if (s.isEmpty()) return s;
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    public static boolean isServiceMessage(String key, String normalizedValue) {
        // The prefixes are lowercase and compared case-sensitively, so they match only when
        // normalizedValue is already lowercased.
        return LOWERCASE_KEY_PATTERN.matcher(key).matches()
            || UPPERCASE_HEADER_PATTERN.matcher(key).matches()
            || QUOTED_PATTERN.matcher(key).matches()
            || normalizedValue.startsWith("клиент жд")
            || normalizedValue.startsWith("скидка пассажира")
            || normalizedValue.startsWith("смс:")
            || normalizedValue.startsWith("sms:");
    }
}
