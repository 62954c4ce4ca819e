/*
 * Drives a SwipeRefreshLayout's spinner during one animation, with mode choosing the effect. Mode
 * 0 sets the layout's animation progress to the interpolated time f, and mode 1 sets it to 1 - f.
 * Mode 2 moves the spinner toward its refreshing position while shrinking the arrow. Any other
 * mode hands f to moveToStart.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeRefreshAnimation extends Animation {

    public final int mode;
    public final SwipeRefreshLayout layout;

    public SwipeRefreshAnimation(SwipeRefreshLayout swipeRefreshLayout, int i) {
        this.mode = i;
        this.layout = swipeRefreshLayout;
    }

    @Override
    public final void applyTransformation(float f, Transformation transformation) {
        switch (this.mode) {
            case 0:
                this.layout.setAnimationProgress(f);
                return;
            case 1:
                this.layout.setAnimationProgress(1.0f - f);
                return;
            case 2:
                SwipeRefreshLayout swipeRefreshLayout = this.layout;
                // Target is mSpinnerOffsetEnd minus the absolute original top offset; with mFrom
                // 0, a target of 100 and f 0.5, the spinner should sit at 50, and the current top
                // is subtracted because setTargetOffsetTopAndBottom moves by a relative amount.
                int end = swipeRefreshLayout.mSpinnerOffsetEnd - Math.abs(swipeRefreshLayout.mOriginalOffsetTop);
                int i = swipeRefreshLayout.mFrom;
                swipeRefreshLayout.setTargetOffsetTopAndBottom(i + ((int) ((end - i) * f)) - swipeRefreshLayout.mCircleView.getTop());
                CircularProgressDrawable floatvalue = swipeRefreshLayout.mProgress;
                float floatvalue2 = 1.0f - f;
                Ring spinnerring = floatvalue.mRing;
                // Arrow scale runs from 1 down to 0 as f rises and is written only when it
                // changes, but the drawable is redrawn on every frame.
                if (floatvalue2 != spinnerring.mArrowScale) {
                    spinnerring.mArrowScale = floatvalue2;
                }
                floatvalue.invalidateSelf();
                return;
            default:
                this.layout.moveToStart(f);
                return;
        }
    }
}
