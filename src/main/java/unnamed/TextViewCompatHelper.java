/*
 * Static wrappers over newer TextView, PrecomputedText and ICU DecimalFormatSymbols calls. Each
 * one returns or applies the platform call directly.
 */
package unnamed;

import android.icu.text.DecimalFormatSymbols;
import android.text.PrecomputedText;
import android.widget.TextView;

public abstract class TextViewCompatHelper {
    public static CharSequence asCharSequence(PrecomputedText precomputedText) {
        // PrecomputedText implements Spannable, so it is returned as a CharSequence unchanged.
        return precomputedText;
    }

    public static String[] getDigitStrings(DecimalFormatSymbols decimalFormatSymbols) {
        String[] digitStrings;
        digitStrings = decimalFormatSymbols.getDigitStrings();
        return digitStrings;
    }

    public static PrecomputedText.Params getTextMetricsParams(TextView textView) {
        PrecomputedText.Params textMetricsParams;
        textMetricsParams = textView.getTextMetricsParams();
        return textMetricsParams;
    }

    public static void setFirstBaselineToTopHeight(TextView textView, int i) {
        // The height is given in pixels, as TextView.setFirstBaselineToTopHeight expects.
        textView.setFirstBaselineToTopHeight(i);
    }
}
