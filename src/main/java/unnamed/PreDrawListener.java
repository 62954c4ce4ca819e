/*
 * A pre-draw hook with two behaviours chosen by kind; both return true, so the frame is drawn.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int kind;
    public final ViewGroup target;

    public PreDrawListener(ViewGroup target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onPreDraw() {
        switch (this.kind) {
            // Kind 0 has the CoordinatorLayout run t(0) before every frame.
            case 0:
                ((CoordinatorLayout) this.target).t(0);
                return true;
            default:
                // Any other kind requests an animated redraw. Once both a and b are set, it ends
                // b's view transition in a, redraws a and clears both fields, so the ending
                // happens only once per pair.
                zj1 ghostView = (zj1) this.target;
                ghostView.postInvalidateOnAnimation();
                ViewGroup viewGroup = ghostView.a;
                if (viewGroup != null) {
                    View view = ghostView.b;
                    if (view != null) {
                        viewGroup.endViewTransition(view);
                        ghostView.a.postInvalidateOnAnimation();
                        ghostView.a = null;
                        ghostView.b = null;
                    }
                }
                return true;
        }
    }
}
