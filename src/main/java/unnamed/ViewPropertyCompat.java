/*
 * Sends view property writes to an implementation chosen once by SDK level: ViewOps29 on API 29
 * and above, ViewOps below. Also defines two typed properties, a Float translation alpha and a
 * Rect clip bounds.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public abstract class ViewPropertyCompat {

    /**
     * Not final, so it can be replaced after class initialization; each static helper reads it at
     * call time.
     */
    public static ViewOps impl;
    public static final TypedProperty CLIP_BOUNDS;
    public static final TypedProperty TRANSLATION_ALPHA;

    static {
        int version = Build.VERSION.SDK_INT;
        if (version >= 29) {
            impl = new ViewOps29();
        } else {
            impl = new ViewOps();
        }
        TRANSLATION_ALPHA = new TypedProperty(Float.class, "translationAlpha", 22);
        CLIP_BOUNDS = new TypedProperty(Rect.class, "clipBounds", 23);
    }

    public static void setLeftTopRightBottom(View view, int l, int t, int r, int b) {
        impl.setLeftTopRightBottom(view, l, t, r, b);
    }

    public static void setTranslationAlpha(View view, float alpha) {
        impl.setTranslationAlpha(view, alpha);
    }

    public static void setLeftOffset(View view, int offset) {
        impl.setLeftOffset(view, offset);
    }
}
