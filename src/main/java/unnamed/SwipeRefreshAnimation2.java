/*
 * Animation that fades the swipe-refresh progress drawable's alpha linearly from startAlpha to
 * endAlpha as the animation runs.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeRefreshAnimation2 extends Animation {

    public final SwipeRefreshLayout layout;

    public final int startAlpha;

    public final int endAlpha;

    public SwipeRefreshAnimation2(SwipeRefreshLayout swipeRefreshLayout, int i, int i2) {
        this.layout = swipeRefreshLayout;
        this.startAlpha = i;
        this.endAlpha = i2;
    }

    @Override // android.view.animation.Animation
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        CircularProgressDrawable progressDrawable = this.layout.mProgress;
        // The interpolated alpha is truncated to an int. From 76 to 255 at time 0.5, (255 - 76) *
        // 0.5 + 76 = 165.5 is set as 165.
        progressDrawable.setAlpha((int) ((this.endAlpha - this.startAlpha) * interpolatedTime + this.startAlpha));
    }
}
