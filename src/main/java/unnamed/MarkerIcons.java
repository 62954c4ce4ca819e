package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import telsanix.driver.R;

/** Route marker icons by map type: dark (satellite, hybrid, night) maps get the white variants. */
public final class MarkerIcons {
    public static boolean isDark(String mapType) {
        String type = mapType == null ? "" : mapType.toUpperCase();
        return type.contains("SAT") || type.contains("HYBRID") || type.contains("DARK") || type.contains("NIGHT");
    }

    public static Drawable finishIcon(Context context, String mapType) {
        return ContextCompat.getDrawable(context, isDark(mapType) ? R.drawable.finish_flag_white : R.drawable.finish_flag);
    }

    public static Drawable waypointIcon(Context context, String mapType) {
        return ContextCompat.getDrawable(context, isDark(mapType) ? R.drawable.marker_white : R.drawable.marker_black);
    }

    /** The driver's "I am here" marker, 48 dp. */
    public static Drawable yatutIcon(Context context) {
        Drawable icon = ContextCompat.getDrawable(context, R.drawable.yatut);
        int size = (int) (context.getResources().getDisplayMetrics().density * 48);
        icon.setBounds(0, 0, size, size);
        return icon;
    }
}
