/*
 * Static pass-throughs to two ViewConfiguration queries: the scaled hover slop, and whether menu
 * shortcuts show when a keyboard is present.
 */
package unnamed;

import android.view.ViewConfiguration;

public abstract class ViewConfigs {
    public static int getHoverSlop(ViewConfiguration configuration) {
        return configuration.getScaledHoverSlop();
    }

    public static boolean showMenuShortcutsWhenKeyboardPresent(ViewConfiguration configuration) {
        return configuration.shouldShowMenuShortcutsWhenKeyboardPresent();
    }
}
