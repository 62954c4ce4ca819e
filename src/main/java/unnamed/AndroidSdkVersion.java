/*
 * Caches once, at class load, whether the device runs API level 28 or later.
 */
package unnamed;

import android.os.Build;

public abstract class AndroidSdkVersion {
    public static final boolean isAtLeastApi28 = Build.VERSION.SDK_INT >= 28;
}
