package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

/** The device clock against network time. */
public final class CollectionUtils {

    /** Network time minus the device clock (ms); null when the device has no network time. */
    public static Long offsetMs() {
        if (Build.VERSION.SDK_INT < 33)
            return null;
        try {
            return SystemClock.currentNetworkTimeClock().millis() - System.currentTimeMillis();
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether the clock is set automatically; null when it can't be read. */
    public static Boolean autoTime(Context context) {
        try {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME) == 1;
        } catch (Exception e) {
            return null;
        }
    }
}
