/*
 * Drives the hide animation of an extended floating action button, keeping the running animator in
 * the shared holder and the button's animState in step with it.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import telsanix.driver.R;

public final class ExtendedFabHideStrategy extends FabMotionStrategy {
  public final ExtendedFloatingActionButton fab;
  public boolean cancelled;

  @Override
  public final int getMotionSpecRes() {
    return R.animator.mtrl_extended_fab_hide_motion_spec;
  }

  public ExtendedFabHideStrategy(ExtendedFloatingActionButton fab, AppHolder animatorProvider) {
    super(fab, animatorProvider);
    this.fab = fab;
  }

  // animState: 0 - none, 1 - hiding, 2 - showing
  @Override
  public final boolean isOrWillBeShown() {
    // When the button is visible this is true only while animState is 1; when it is not visible,
    // it is true unless animState is 2.
    return this.fab.getVisibility() == View.VISIBLE ? this.fab.animState==1 : this.fab.animState!=2;
  }

  @Override
  public final void onAnimationStart(Animator animator) {
    // Cancels whatever animator the holder still has, so two animations don't run on the button at
    // once, then makes the button visible so the hide motion can be seen.
    AppHolder motionStrategy = this.animatorHolder;
    Animator currentAnimator = (Animator) motionStrategy.value;
    if (currentAnimator != null) {
      currentAnimator.cancel();
    }

    motionStrategy.value = animator;
    this.cancelled = false;
    ExtendedFloatingActionButton fab = this.fab;
    fab.setVisibility(View.VISIBLE);
    fab.animState = 1;
  }

  @Override
  public final void onAnimationCancel() {
    super.onAnimationCancel();
    this.cancelled = true;
  }

  @Override
  public final void onAnimationEnd() {
    AppHolder motionStrategy = this.animatorHolder;
    motionStrategy.value = null;
    ExtendedFloatingActionButton fab = this.fab;
    fab.animState = 0;
    // A cancelled hide leaves the button visible; only a hide that runs to its end sets it GONE.
    if (!this.cancelled) {
      fab.setVisibility(View.GONE);
    }
  }

  @Override
  public final void hideNow() {
    this.fab.setVisibility(View.GONE);
  }
}
