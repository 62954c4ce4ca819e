/*
 * Static wrappers over android.icu.util.ULocale: convert a java.util.Locale, fill in likely
 * subtags (for example "zh" becomes "zh_Hans_CN") and read the script. Object arguments must be
 * ULocale instances.
 */
package unnamed;

import android.icu.util.ULocale;

import java.util.Locale;

public abstract class ULocaleHelper {

    public static ULocale addLikelySubtags(Object uLocale) {
        return ULocale.addLikelySubtags((ULocale) uLocale);
    }

    public static ULocale forLocale(Locale locale) {
        return ULocale.forLocale(locale);
    }

    public static String getScript2(Object uLocale) {
        return ((ULocale) uLocale).getScript();
    }
}
