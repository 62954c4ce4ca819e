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
            // library lambdas (ViewStateAnimator, drawer scrim, FadingViewState) that nothing in the app builds; kept out of the compile
            /*
            case 1:
                ViewStateAnimator stateAnimator = (ViewStateAnimator) obj;
                // Progress comes from the interpolated fraction, not from the animated value.
                stateAnimator.state.progress = stateAnimator.interpolator.getInterpolation(stateAnimator.animator.getAnimatedFraction());
                return;
            case 2:
                ((DrawerLayout) obj).setScrimColor(ColorHelper.withAlpha(-1728053248, MathHelper.lerp(ScrimDefaults.START, valueAnimator.getAnimatedFraction(), 0)));
                return;
            case 3:
                AnimatedViewState fadingState = (FadingViewState) obj;
                fadingState.getClass();
                float floatValue2 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                fadingState.view.setAlpha(floatValue2);
                return;
            */
            case 4:
                ((View) obj).setTranslationX((1.0f - valueAnimator.getAnimatedFraction()) * (-30.0f));
                return;
            // library lambdas (FadingIcon, ClippableRoundedCornerLayout, ScreenFlashView, ProgressView, ValueUpdater, CrossFadeLayout) that nothing in the app builds; kept out of the compile
            /*
            case 5:
                FadingIcon fadingIcon = (FadingIcon) obj;
                fadingIcon.getClass();
                float floatValue3 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Drawable alpha is 0..255, and the cast truncates: 0.5 gives 127.
                fadingIcon.icon.setAlpha((int) (floatValue3 * 255.0f));
                // Keeps the float fraction alongside the integer alpha.
                fadingIcon.alphaFraction = floatValue3;
                return;
            case 6:
                ClippableRoundedCornerLayout clippableRoundedCornerLayout = (ClippableRoundedCornerLayout) obj;
                clippableRoundedCornerLayout.a(clippableRoundedCornerLayout.getLeft(), clippableRoundedCornerLayout.getTop(), clippableRoundedCornerLayout.getRight(), clippableRoundedCornerLayout.getBottom(), (float[]) valueAnimator.getAnimatedValue());
                return;
            case 7:
                ScreenFlashView screenFlashView = (ScreenFlashView) obj;
                int flashConstant = ScreenFlashView.c;
                screenFlashView.getClass();
                ((Float) valueAnimator.getAnimatedValue()).floatValue();
                IoUtil.isLoggable(3, "ScreenFlashView");
                screenFlashView.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            case 8:
                ProgressView progressView = (ProgressView) obj;
                progressView.setProgress(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            case 9:
                ((ValueUpdater) obj).update(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            case 10:
                CrossFadeLayout crossFade = (CrossFadeLayout) obj;
                // The icon and the label cross-fade, so their alphas always sum to 1.
                crossFade.icon.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                crossFade.labelView.getTextView().setAlpha(1.0f - ((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            */
            // Any type above 10 is treated as an ImageButton fade.
            default:
                ((ImageButton) obj).setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
        }
    }
}
