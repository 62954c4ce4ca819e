/*
 * Type animator whose only change is to supply a MultiTypeEvaluator built with kind 2 as its
 * evaluator.
 */
package unnamed;

import android.animation.TypeEvaluator;

public final class EvaluatorSpec extends TypeAnimator
{
    public EvaluatorSpec(Object aobj[], Tag tag, int i)
    {
        super(aobj, tag, i);
    }

    @Override
    public final TypeEvaluator createEvaluator()
    {
        return new MultiTypeEvaluator(2);
    }
}
