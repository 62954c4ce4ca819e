package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

// library classes of the kinds that nothing in the app builds; kept out of the compile
/*
import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.transition.Transition;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.transformation.ExpandableTransformationBehavior;

import java.lang.ref.Reference;
import java.util.ArrayList;
*/

// Dispatches animator callbacks to the target according to kind
public final class SwitchingAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    @Override
    public void onAnimationEnd(Animator animation) {
        // Kinds without a case here go to the adapter's empty callback.
        switch (kind) {
            default:
                super.onAnimationEnd(animation);
                break;
            // library end kinds (action bar, drawable callbacks, bottom sheet) that nothing in the app builds; kept out of the compile
            /*
            case 0:
                ActionBarOverlayLayout actionBarOverlayLayout =
                        (ActionBarOverlayLayout) target;
                // Kind 0 does the same work on end and on cancel.
                actionBarOverlayLayout.w = null;
                actionBarOverlayLayout.j = false;
                break;
            case 1:
                AnimatedDrawableHost drawableHost =
                        (AnimatedDrawableHost) target;
                // Iterates over a copy, so callbacks that add or remove callbacks while running
                // don't disturb the loop.
                ArrayList<DrawableAnimationCallback> callbacks =
                        new ArrayList<>(drawableHost.callbacks);
                int size = callbacks.size();
                for (int i = 0; i < size; i++) {
                    ((DrawableAnimationCallback)
                            callbacks.get(i)).onEnd(drawableHost);
                }
                break;
            case 2:
                BottomSheetBehavior bottomSheetBehavior =
                        (BottomSheetBehavior) target;
                bottomSheetBehavior.L(5);
                // Layout is requested only when the reference is set and not cleared.
                Reference<View> reference = bottomSheetBehavior.Q0;
                if (reference != null && reference.get() != null) {
                    ((View) (bottomSheetBehavior.Q0.get())).requestLayout();
                }
                break;
            */
            case 3:
                SliderLabels sliderLabels = (SliderLabels) target;
                // The field is cleared only if it still holds the animator that ended, so a newer
                // one started meanwhile is kept.
                if (sliderLabels.positionAnimator == animation) {
                    sliderLabels.positionAnimator = null;
                    sliderLabels.view.invalidate();
                }
                break;
            // library end kinds (restarting animation, sheet behaviours, map camera, type animator, slide, transition) that nothing in the app builds; kept out of the compile
            /*
            case 4:
                RestartingAnimation restartingAnimation = (RestartingAnimation) target;
                // Progress is reset and the animator started again, so every end starts another
                // run.
                restartingAnimation.resetProgress();
                restartingAnimation.restartAnimator.start();
                break;
            case 5:
                ((ExpandableTransformationBehavior) target).b = null;
                break;
            case 6:
                ((AnimationStateListener) target).onEnded();
                break;
            case 7:
                ((HideBottomViewOnScrollBehavior) target).l = null;
                break;
            case 8:
                ((HideViewOnScrollBehavior) target).l = null;
                break;
            case 11:
                ((MapCameraController) target).finishAnimation();
                break;
            case 12:
                ((org.maplibre.android.maps.c) target).f.c();
                break;
            case 13:
                TypeAnimator typeAnimator = (TypeAnimator) target;
                // A suspended animator does not report its last value.
                if (!typeAnimator.suspended) {
                    typeAnimator.valueListener.onValue(typeAnimator.currentValue);
                }
                break;
            case 14:
                SlideController slideController =
                        (SlideController) target;
                // Translation and offset both return to zero at the end.
                slideController.targetView
                        .setTranslationY(0.0F);
                slideController.applyOffset(0.0F);
                break;
            case 15:
                View view = (View) target;
                if (view != null) {
                    // 0 is View.VISIBLE.
                    view.setVisibility(0);
                }
                break;
            case 16:
                SideSheetBehavior sideSheetBehavior =
                        (SideSheetBehavior) target;
                sideSheetBehavior.x(5);
                // Same relayout rule as kind 2, for the side sheet.
                Reference<View> reference2 = sideSheetBehavior.p;
                if (reference2 != null && reference2.get() != null) {
                    ((View) (sideSheetBehavior.p.get())).requestLayout();
                }
                break;
            case 17:
                ((Transition) target).n();
                // Removes itself, so later ends of this animator no longer reach the transition.
                animation.removeListener(this);
                break;
            */
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        switch (kind) {
            default:
                super.onAnimationRepeat(animation);
                break;
            // library repeat kinds (progress indicator colours, repeat counter) that nothing in the app builds; kept out of the compile
            /*
            case 9:
                super.onAnimationRepeat(animation);
                ColorCyclingAnimator colorCycler = (ColorCyclingAnimator) target;
                // Moves to the next colour and wraps after the last, e.g. with 3 colours index 2
                // becomes 0. An empty colour array throws ArithmeticException.
                colorCycler.colorIndex = (colorCycler.colorIndex + 1) % colorCycler.spec.indicatorColors.length;
                colorCycler.colorsDirty = true;
                break;
            case 10:
                super.onAnimationRepeat(animation);
                RepeatTracker repeatTracker =
                        (RepeatTracker) target;
                // Pre-increment, so the first repeat reports 1.
                repeatTracker.repeatListener.onRepeat(++repeatTracker.repeatCount);
            */
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (kind) {
            default:
                super.onAnimationStart(animation);
                break;
            // library start kinds (drawable callbacks, animation state, map camera) that nothing in the app builds; kept out of the compile
            /*
            case 1:
                AnimatedDrawableHost drawableHost = (AnimatedDrawableHost) target;
                ArrayList<DrawableAnimationCallback> callbacks =
                        new ArrayList<>(drawableHost.callbacks);
                int size = callbacks.size();
                for (int i = 0; i < size; i++) {
                    ((DrawableAnimationCallback)
                            callbacks.get(i)).onStart(drawableHost);
                }
                break;
            case 6:
                ((AnimationStateListener) target).onStarted(animation);
                break;
            case 11:
                MapCameraController mapCameraController =
                        (MapCameraController) target;
                // Cancel for kinds 11 and 12 runs only the first of these two start steps.
                mapCameraController.moveNotifier.reset();
                mapCameraController.startNotifier.notifyStarted(1);
                break;
            case 12:
                org.maplibre.android.maps.c mapController = (org.maplibre.android.maps.c) target;
                mapController.f.a.c();
                mapController.f.e.c(1);
                break;
            */
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch (kind) {
            default:
                super.onAnimationCancel(animation);
                break;
            // library cancel kinds (action bar, animation state, map camera) that nothing in the app builds; kept out of the compile
            /*
            case 0:
                ActionBarOverlayLayout actionBarOverlayLayout =
                        (ActionBarOverlayLayout) target;
                actionBarOverlayLayout.w = null;
                actionBarOverlayLayout.j = false;
                break;
            case 6:
                ((AnimationStateListener) target).onCancelled();
                break;
            case 11:
                ((MapCameraController) target).moveNotifier.reset();
                break;
            case 12:
                ((org.maplibre.android.maps.c) target).f.a.c();
            */
        }
    }

    /**
     * kind selects the branch in every callback. target must have the type that branch casts to,
     * or the callback throws ClassCastException.
     */
    public SwitchingAnimatorListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
