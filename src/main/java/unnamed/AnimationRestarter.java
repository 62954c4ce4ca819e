/*
 * Animation listener that, whenever an animation ends, starts the stored animation again on the
 * stored layout of a SquareActivity; if it listens to that same animation, this makes it loop.
 * Start and repeat events are ignored, and failures are logged through the activity's app.
 */
package unnamed;

import android.view.animation.Animation;
import android.widget.LinearLayout;

import telsanix.activity.tab.SquareActivity;

public final class AnimationRestarter implements Animation.AnimationListener {
    public final int mode;
    public final Animation animation;
    public final SquareActivity activity;
    public final LinearLayout layout;

    public AnimationRestarter(SquareActivity squareActivity, LinearLayout linearLayout, Animation animation, int i) {
        this.mode = i;
        this.activity = squareActivity;
        this.layout = linearLayout;
        this.animation = animation;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Both branches do the same thing, so mode does not change the outcome.
        switch (this.mode) {
            case 0:
                try {
                    this.layout.startAnimation(this.animation);
                    return;
                } catch (Exception e) {
                    // Errors are logged rather than thrown, so one failed restart simply leaves
                    // the animation stopped.
                    this.activity.app.logException(e);
                    return;
                }
            default:
                try {
                    this.layout.startAnimation(this.animation);
                    return;
                } catch (Exception e2) {
                    this.activity.app.logException(e2);
                    return;
                }
        }
    }

    private final void cancelAnimation(Animation animation) {
    }

    private final void finishAnimation(Animation animation) {
    }

    private final void prepareAnimation(Animation animation) {
    }

    private final void resetAnimation(Animation animation) {
    }

    /**
     * Deliberately empty for every mode.
     */
    @Override
    public final void onAnimationRepeat(Animation animation) {
        switch (this.mode) {
            default:
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (this.mode) {
            default:
        }
    }
}
