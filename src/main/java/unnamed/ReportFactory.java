package unnamed;

import java.math.BigDecimal;
import java.util.Locale;

import telsanix.driver.OsmandApplication;

/**
 * The driver's consent to the paid S3 channel: the loader flag ("s3_loader": "yes" when the
 * channel may be used), the price he accepted ("s3_consent_price") and the amounts as shown.
 */
public final class ReportFactory {
    /** The consent dialog is showing; no second one opens. */
    public static volatile boolean consentShowing;

    private ReportFactory() {
    }

    public static String getLoaderFlag(OsmandApplication app) {
        return app.getSetting("s3_loader");
    }

    public static void setLoaderFlag(OsmandApplication app, String flag) {
        app.putSetting("s3_loader", flag);
    }

    public static double acceptedPrice(OsmandApplication app) {
        return app.getDoubleSetting("s3_consent_price");
    }

    /** An amount with at most two decimals, without trailing zeros: 10.5, 12. */
    public static String formatAmount(double amount) {
        return new BigDecimal(String.format(Locale.US, "%.2f", amount)).stripTrailingZeros().toPlainString();
    }

    public static String formatSum(double amount) {
        return formatAmount(amount);
    }
}
