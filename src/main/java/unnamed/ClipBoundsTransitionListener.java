/*
 * Drives a view's clip bounds during a ChangeClipBounds transition. captureAndClip saves the
 * view's current clip bounds in a view tag and applies endBounds. restoreClipBounds puts the saved
 * value back and clears the tag, so it expects captureAndClip to have run first. When the animator
 * ends, the view keeps endBounds, or gets startBounds if the animation was canceled.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.View;

import androidx.transition.ChangeClipBounds;
import androidx.transition.Transition;

import telsanix.driver.R;

public final class ClipBoundsTransitionListener extends AnimatorListenerAdapter implements TransitionCallbacks {

  public final View target;

  public final Rect startBounds;

  public final Rect endBounds;

  public ClipBoundsTransitionListener(View target, Rect startBounds, Rect endBounds) {
    this.target = target;
    this.startBounds = startBounds;
    this.endBounds = endBounds;
  }

  @Override
  public final void captureAndClip() {
    Rect originalBounds = target.getClipBounds();
    // A null clip is saved as ChangeClipBounds.G, and restoreClipBounds turns that value back into
    // null.
    target.setTag(R.id.transition_clip, originalBounds != null ? originalBounds : ChangeClipBounds.G);
    target.setClipBounds(endBounds);
  }

  @Override
  public final void restoreClipBounds() {
    Rect savedBounds = (Rect) target.getTag(R.id.transition_clip);
    target.setClipBounds(savedBounds == ChangeClipBounds.G ? null : savedBounds);
    target.setTag(R.id.transition_clip, null);
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    // The one-argument end callback counts as not canceled, so it leaves endBounds applied.
    onAnimationEnd(animation, false);
  }

  @Override
  public final void onAnimationEnd(Animator animation, boolean canceled) {
    if (!canceled) {
      target.setClipBounds(endBounds);
    } else {
      target.setClipBounds(startBounds);
    }
  }

  @Override
  public final void onTransitionStart(Transition transition) {}

  @Override
  public final void onTransitionPause(Transition transition) {}

  @Override
  public final void onTransitionResume(Transition transition) {}
}
