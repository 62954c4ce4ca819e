/*
 * Animates the action bar's top view either back into place or up out of view, as a posted task
 * for its overlay layout. The mode passed to the constructor picks the direction.
 */
package unnamed;

import androidx.appcompat.widget.ActionBarOverlayLayout;

public final class ActionBarHideRunnable implements Runnable {
    public final int mode;
    public final ActionBarOverlayLayout layout;

    public ActionBarHideRunnable(ActionBarOverlayLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final void run() {
        // Both branches stop any running hide-offset animation first so two animators never drive
        // the same view. They store the new animator in mCurrentActionBarTopAnimator so a later
        // halt can cancel it.
        switch (this.mode) {
            // Mode 0 moves the bar to translation 0, its resting position.
            case 0:
                ActionBarOverlayLayout shownLayout = this.layout;
                shownLayout.haltActionBarHideOffsetAnimations();
                shownLayout.mCurrentActionBarTopAnimator = shownLayout.mActionBarTop.animate().translationY(0.0f).setListener(shownLayout.mTopAnimatorListener);
                break;
            // Any other mode moves the bar up by its full height, so a 56-pixel bar ends at -56
            // and sits just above the layout.
            default:
                ActionBarOverlayLayout hiddenLayout = this.layout;
                hiddenLayout.haltActionBarHideOffsetAnimations();
                hiddenLayout.mCurrentActionBarTopAnimator = hiddenLayout.mActionBarTop.animate().translationY(-hiddenLayout.mActionBarTop.getHeight()).setListener(hiddenLayout.mTopAnimatorListener);
                break;
        }
    }
}
