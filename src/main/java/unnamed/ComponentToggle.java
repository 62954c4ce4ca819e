/*
 * Enables or disables an app component through the package manager. It writes the setting only
 * when the requested state differs from the current one, and it swallows any failure, such as a
 * component the package manager cannot find.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;

public abstract class ComponentToggle {

    static {
        Logger2.createTag("PackageManagerHelper");
    }

    public static void setComponentEnabled(final Context context, final Class clazz, final boolean enabled) {
        boolean currentlyEnabled = false;
        try {
            final String name = clazz.getName();
            final int componentEnabledSetting = context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, name));
            // Only COMPONENT_ENABLED_STATE_ENABLED (1) counts as enabled, and the default state
            // (0) reads as not enabled. So a request to disable a component that is still in its
            // default state returns without writing anything.
            if (componentEnabledSetting != 0 && componentEnabledSetting == 1) {
                currentlyEnabled = true;
            }
            if (enabled == currentlyEnabled) {
                Logger2.get().getClass();
                return;
            }
            // Writes 1 (enabled) or 2 (disabled) with flag 1, DONT_KILL_APP, so the change does
            // not kill the app process.
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, clazz.getName()), enabled ? 1 : 2, 1);
            Logger2.get().getClass();
        }
        catch (Exception ex) {
            Logger2.get().getClass();
        }
    }
}
