/*
 * ValueAnimator that forwards its animated values to a listener at most about framesPerSecond
 * times a second; subclasses choose the evaluator.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

public abstract class TypeAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {

    public final double minFrameIntervalNanos;
    public boolean finished;
    public Object currentValue;
    public final ValueListener valueListener;
    public final Object finalValue;
    public long lastUpdateNanos;

    public abstract TypeEvaluator createEvaluator();

    public TypeAnimator(Object[] objectArray, ValueListener listener, int framesPerSecond) {
        // At 60 fps the interval is 1e9 / 60, about 16666667 ns. With zero fps the double division
        // gives infinity, so no value is ever forwarded.
        this.minFrameIntervalNanos = 1000000000.0 / framesPerSecond;
        this.setObjectValues(objectArray);
        // createEvaluator runs inside this constructor, before any subclass fields are set, so it
        // must not depend on them.
        this.setEvaluator(createEvaluator());
        this.valueListener = listener;
        // finalValue is the last of the given values; an empty array throws here.
        this.finalValue = objectArray[objectArray.length - 1];
        this.addUpdateListener(this);
        this.addListener(new AnimatorEvents(13, this));
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        // currentValue is stored on every frame, skipped ones included, so it always holds the
        // latest value; a throttled frame leaves lastUpdateNanos unchanged.
        this.currentValue = animator.getAnimatedValue();
        long currentNanos = System.nanoTime();
        if (currentNanos - this.lastUpdateNanos < this.minFrameIntervalNanos) {
            return;
        }
        // Once finished is set, frames still update the stored value and the timestamp, but the
        // listener no longer receives them.
        if (!this.finished) {
            this.valueListener.onValue(this.currentValue);
        }
        this.lastUpdateNanos = currentNanos;
    }

}
