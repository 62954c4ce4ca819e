/*
 * Static helpers that build platform adaptive icons: a drawable from a background and a foreground
 * layer, or an Icon made from one adaptive bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;

public abstract class AdaptiveIcons
{
    public static Drawable adaptiveIcon (Drawable background, Drawable foreground)
    {
        return new AdaptiveIconDrawable (background, foreground);
    }

    public static Icon adaptiveIconFromBitmap (Bitmap bitmap)
    {
        return Icon.createWithAdaptiveBitmap(bitmap);
    }
}
