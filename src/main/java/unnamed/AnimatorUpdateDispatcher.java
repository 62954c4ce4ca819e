package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageButton;

/**
 * One listener class serves many animations; type picks the branch and target must be the matching
 * class.
 */
public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    public final Object target;

    /**
     * The target's class must match the branch for i, or onAnimationUpdate fails with a
     * ClassCastException.
     */
    public AnimatorUpdateDispatcher(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                SliderLabels sliderLabels = (SliderLabels) obj;
                View view = sliderLabels.view;
                // Once the anchor is hidden, the labels are dismissed instead of being drawn.
                if (!view.isShown()) {
                    sliderLabels.reset();
                } else {
                    float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    // The shake runs only in the first half. 12.566... is 4π, so at 0.5 sin(2π) is
                    // 0 and it ends at rest after two full cycles.
                    if (floatValue < 0.5f) {
                        float sin = (float) Math.sin(floatValue * 12.566370614359172d);
                        // The amplitude scales with density, e.g. density 2 gives up to ±28 px.
                        sliderLabels.hintOffset = 14.0f * sliderLabels.density * sin;
                        sliderLabels.pulseProgress = Math.abs(sin);
                    } else {
                        sliderLabels.hintOffset = 0.0f;
                        sliderLabels.pulseProgress = 0.0f;
                    }
                    view.invalidate();
                }
                return;
            // kinds 1-3 (ViewStateAnimator, drawer scrim, FadingViewState): library lambdas; nothing in the app builds those kinds
            case 4:
                ((View) obj).setTranslationX((1.0f - valueAnimator.getAnimatedFraction()) * (-30.0f));
                return;
            // kinds 5-10 (FadingIcon, ClippableRoundedCornerLayout, ScreenFlashView, ProgressView, ValueUpdater, CrossFadeLayout): library lambdas; nothing in the app builds those kinds
            // Any type above 10 is treated as an ImageButton fade.
            default:
                ((ImageButton) obj).setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
        }
    }
}
