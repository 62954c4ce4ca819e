/*
 * Supplies Android's FloatEvaluator as the evaluator, so the inherited animator interpolates its
 * values as floats.
 */
package unnamed;

import android.animation.FloatEvaluator;
import android.animation.TypeEvaluator;

public class FloatAnimatorValues extends TypeAnimator {

    public FloatAnimatorValues(Object[] values, Tag tagInfo, int startIndex) {
        super(values, tagInfo, startIndex);
    }

    @Override
    public final TypeEvaluator createEvaluator() {
        return new FloatEvaluator();
    }
}
