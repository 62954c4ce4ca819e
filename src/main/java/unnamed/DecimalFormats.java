package unnamed;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Root-locale symbols keep the decimal separator a dot whatever the device locale.
 */
public abstract class DecimalFormats {

    /**
     * Always prints six decimal places.
     */
    public static final DecimalFormat preciseFormat = new DecimalFormat(".000000", DecimalFormatSymbols.getInstance(Locale.ROOT));

    /**
     * Prints up to two decimal places, truncating the rest.
     */
    public static final DecimalFormat truncatingFormat = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.ROOT));

    static {
        // DOWN drops the extra digits instead of rounding, so 1.239 prints as ".1.23" would with
        // rounding become 1.24; here it prints 1.23.
        truncatingFormat.setRoundingMode(RoundingMode.DOWN);
    }

}
