package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Two roles: a platform listener that hands the insets on to a compat callback, and, built with a
 * kind, the compat listener that pads a screen's root (kind 4 on API 35+, where screens are drawn
 * under the system bars: bars and cutout; kind 3 below: the cutout only).
 */
public final class InsetsListener implements View.OnApplyWindowInsetsListener, OnApplyWindowInsetsListener {
    public final View view;
    public final OnApplyWindowInsetsListener callback;
    public WindowInsetsCompat lastInsets = null;
    public final int kind;

    public InsetsListener(int kind) {
        this.view = null;
        this.callback = null;
        this.kind = kind;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        if (kind == 4) {
            v.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        } else if (insets.getDisplayCutout() != null) {
            DisplayCutoutCompat cut = insets.getDisplayCutout();
            v.setPadding(cut.getSafeInsetLeft(), cut.getSafeInsetTop(), cut.getSafeInsetRight(), cut.getSafeInsetBottom());
        }
        return insets;
    }

    public InsetsListener(View view, OnApplyWindowInsetsListener insetsCallback) {
        this.view = view;
        this.callback = insetsCallback;
        this.kind = -1;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        WindowInsetsCompat windowInsetsCompatFromWindowInsets = WindowInsetsCompat.toWindowInsetsCompat(insets);
        int i = Build.VERSION.SDK_INT;
        OnApplyWindowInsetsListener insetsCallback = this.callback;
        // Below API 30, insets equal to the previous ones still reach the callback but skip
        // storing and the requestApplyInsets step.
        if (i < 30) {
            // library inset animation callback (ViewCompat's package-private callCompatInsetAnimationCallback); kept out of the compile
            /*
            ls4.a(insets, this.view);
            */
            if (windowInsetsCompatFromWindowInsets.equals(this.lastInsets)) {
                return insetsCallback.onApplyWindowInsets(view, windowInsetsCompatFromWindowInsets).toWindowInsets();
            }
        }
        // Kept so the next identical delivery on older versions takes the early return.
        this.lastInsets = windowInsetsCompatFromWindowInsets;
        WindowInsetsCompat windowInsetsCompatApplyInsets = insetsCallback.onApplyWindowInsets(view, windowInsetsCompatFromWindowInsets);
        if (i >= 30) {
            return windowInsetsCompatApplyInsets.toWindowInsets();
        }
        ViewCompat.requestApplyInsets(view);
        return windowInsetsCompatApplyInsets.toWindowInsets();
    }
}
