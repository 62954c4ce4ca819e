package unnamed;

import android.animation.ValueAnimator;

import telsanix.activity.foto.MatchFrameView;

/**
 * Kind 0 moves the frame colour of a MatchFrameView, kind 1 its accept pulse.
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final MatchFrameView view;
    public final int kind;

    public AnimationUpdateListener(MatchFrameView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        if (kind == 0) {
            view.frameColor = (Integer) animator.getAnimatedValue();
        } else {
            view.animationProgress = (Float) animator.getAnimatedValue();
        }
        view.invalidate();
    }
}
