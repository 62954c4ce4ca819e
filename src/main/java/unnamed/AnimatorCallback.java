/*
 * Animator listener for an IndeterminateAnimator with two roles chosen by kind. Kind 1 reacts to
 * the animation ending: it cancels the animator and reports to its completion callback. Kind 0
 * rotates the color offset on each repeat. Other kinds only call the superclass methods.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorCallback extends AnimatorListenerAdapter {
    public final int kind;
    public final IndeterminateAnimator owner;

    public AnimatorCallback(IndeterminateAnimator owner, int value) {
        this.kind = value;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 1: {
                super.onAnimationEnd(animation);
                IndeterminateAnimator delegate = owner;
                // The animator is cancelled before completeCallback is told. A null callback just
                // ends the handling, and the callback receives the drawable cast to
                // IndicatorDrawable.
                delegate.cancelImmediately();
                CompletionCallback callback = delegate.completeCallback;
                if (callback != null) {
                    callback.onEnd((IndicatorDrawable) delegate.drawable);
                    return;
                }
                return;
            }
            default: {
                super.onAnimationEnd(animation);
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        switch (kind) {
            case 0: {
                super.onAnimationRepeat(animation);
                IndeterminateAnimator delegate = owner;
                // Advance the color offset by four, wrapping around the available colors
                delegate.colorIndexOffset = (delegate.colorIndexOffset + 4) % delegate.spec.colors.length;
                return;
            }
            default: {
                super.onAnimationRepeat(animation);
            }
        }
    }
}
