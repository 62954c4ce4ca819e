package unnamed;

import android.animation.ValueAnimator;

/** Update listener of the slider animations: kind 1 moves the thumb of the SliderLabels' slider to the animated x. */
public final class PositionAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int kind;
    public final Object callback;

    public PositionAnimatorUpdater(Object target, int kind, Object callback) {
        this.target = target;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 1:
                SliderLabels labels = (SliderLabels) target;
                labels.view.currentX = (int) ((Float) animation.getAnimatedValue()).floatValue();
                labels.view.invalidate();
                break;
        }
    }
}
