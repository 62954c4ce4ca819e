/*
 * A single listener class for SwipeRefreshLayout animations, whose end behavior is chosen by mode.
 * Start and repeat do nothing in every mode.
 */
package unnamed;

import android.view.animation.Animation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshAnimationListener implements Animation.AnimationListener {
    public final int mode;
    public final SwipeRefreshLayout refreshLayout;

    public RefreshAnimationListener(SwipeRefreshLayout refreshLayout, int mode) {
        this.mode = mode;
        this.refreshLayout = refreshLayout;
    }

    private final void ignoreStart(Animation animation) {}

    private final void ignoreRepeat(Animation animation) {}

    private final void ignoreEnd(Animation animation) {}

    private final void ignoreFinish(Animation animation) {}

    @Override
    public final void onAnimationEnd(Animation animation) {
        // In mode 0, a false b flag leads only to f(). Otherwise x is set to alpha 255 and
        // started, and r's current top is saved in l.
        switch (mode) {
            case 0:
                SwipeRefreshLayout swipeRefreshLayout = refreshLayout;
                if (!swipeRefreshLayout.b) {
                    swipeRefreshLayout.f();
                    return;
                }
                swipeRefreshLayout.x.setAlpha(255);
                swipeRefreshLayout.x.start();
                swipeRefreshLayout.l = swipeRefreshLayout.r.getTop();
                return;
            // Any other mode builds a 150 ms SwipeRefreshAnimation(layout, 1) and stores it in z.
            // It then detaches the circle view's listener and current animation before starting z
            // on that view.
            default:
                SwipeRefreshLayout swipeRefreshLayout2 = refreshLayout;
                swipeRefreshLayout2.z = new SwipeRefreshAnimation(swipeRefreshLayout2, 1);
                swipeRefreshLayout2.z.setDuration(150L);
                RefreshCircleView circleView = swipeRefreshLayout2.r;
                circleView.animationListener = null;
                circleView.clearAnimation();
                swipeRefreshLayout2.r.startAnimation(swipeRefreshLayout2.z);
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        switch (mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (mode) {
            case 0:
                return;
            default:
                return;
        }
    }
}
