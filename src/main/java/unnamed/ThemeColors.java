package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/**
 * Server-given colours fitted to the app's theme: fills are dimmed in night mode, and a text colour
 * that reads poorly on its fill gives way to black or white, whichever stands out more.
 */
public final class ThemeColors {

    public static int adjustColor(Context context, int color) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? ColorUtils.blendARGB(color, Color.BLACK, 0.35f) : color;
    }

    /** A server-given text colour: lightened in night mode, as fills are dimmed. */
    public static int adjustTextColor(Context context, int color) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? ColorUtils.blendARGB(color, Color.WHITE, 0.35f) : color;
    }

    public static int readableTextColor(int color, int background, Context context) {
        int fill = ColorUtils.setAlphaComponent(background, 255);
        if (ColorUtils.calculateContrast(ColorUtils.setAlphaComponent(color, 255), fill) >= 3.0)
            return color;
        return ColorUtils.calculateContrast(Color.BLACK, fill) >= ColorUtils.calculateContrast(Color.WHITE, fill) ? Color.BLACK : Color.WHITE;
    }
}
