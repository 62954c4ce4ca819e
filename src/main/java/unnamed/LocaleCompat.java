/*
 * Reads a Configuration's LocaleList, and sets one from a LocaleList2 by unwrapping its platform
 * list.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.LocaleList;

public abstract class LocaleCompat {

    public static LocaleList getLocales(Configuration configuration) {
        return configuration.getLocales();
    }

    public static void setLocales(Configuration configuration, LocaleList2 localeList) {
        configuration.setLocales(localeList.impl.localeList);
    }
}
