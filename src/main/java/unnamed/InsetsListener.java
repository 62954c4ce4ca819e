package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.WeakHashMap;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final View view;
    public final jz2 callback;
    public xy4 lastInsets = null;

    public InsetsListener(View view, jz2 insetsCallback) {
        this.view = view;
        this.callback = insetsCallback;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        xy4 windowInsetsCompatFromWindowInsets = xy4.h(view, insets);
        int i = Build.VERSION.SDK_INT;
        jz2 insetsCallback = this.callback;
        // Below API 30, insets equal to the previous ones still reach the callback but skip
        // storing and the js4.c step.
        if (i < 30) {
            ls4.a(insets, this.view);
            if (windowInsetsCompatFromWindowInsets.equals(this.lastInsets)) {
                return insetsCallback.r(view, windowInsetsCompatFromWindowInsets).g();
            }
        }
        // Kept so the next identical delivery on older versions takes the early return.
        this.lastInsets = windowInsetsCompatFromWindowInsets;
        xy4 windowInsetsCompatApplyInsets = insetsCallback.r(view, windowInsetsCompatFromWindowInsets);
        if (i >= 30) {
            return windowInsetsCompatApplyInsets.g();
        }
        WeakHashMap weakHashMap = xs4.a;
        js4.c(view);
        return windowInsetsCompatApplyInsets.g();
    }
}
