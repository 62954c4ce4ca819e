/*
 * Click handler for a Worksheet held as owner.target, with kind choosing the action. Kind 0
 * dismisses the wait dialog and starts takePhoto; any other kind dismisses it, shows a reopen hint
 * and, when the side menu and its action button exist, pulses that button.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import sidemenu.SidemenuSampleActivity;

import telsanix.activity.tab.Worksheet;
import telsanix.driver.R;

public final class WorksheetClickListener implements View.OnClickListener {
    public final int kind;
    public final DeferredTask owner;
    public WorksheetClickListener(DeferredTask owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
    @Override
    public final void onClick(View view) {

        switch(this.kind) {

            case 0:
                ((Worksheet) this.owner.target).dismissWaitDialog();
                ((Worksheet) this.owner.target).takePhoto();
                break;
            default:
                ((Worksheet) this.owner.target).dismissWaitDialog();

                Worksheet worksheet = ((Worksheet) this.owner.target);
                worksheet.app.showMessage(0, worksheet.getString(R.string.fotoset_reopen_hint));

                SidemenuSampleActivity sidemenu = ((Worksheet) this.owner.target).app.sidemenuActivity;

                // The pulse is skipped when the side menu activity or its button is null, after
                // the hint has already been shown.
                if(sidemenu == null) {
                    return;
                }

                View menuView = sidemenu.actionMenuButton;
                if(menuView == null) {
                    return;
                }

                // Any running view property animation on the button is cancelled first, before the
                // scale animators start.
                menuView.animate().cancel();

                // Pulse the menu view to draw attention to it
                ObjectAnimator[] animators = new ObjectAnimator[2];
                animators[0] = ObjectAnimator.ofFloat(sidemenu.actionMenuButton, View.SCALE_X, new float[] {1f, 1.06f, 1f});
                animators[1] = ObjectAnimator.ofFloat(sidemenu.actionMenuButton, View.SCALE_Y, new float[] {1f, 1.06f, 1f});

                int i;
                for(i = 0; i < 2; ++i) {
                    ObjectAnimator animator = animators[i];
                    // Repeat count 2 plays each 520 ms cycle of 1 to 1.06 to 1 three times, about
                    // 1560 ms per axis.
                    animator.setRepeatCount(2);
                    animator.setDuration(520);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                }

                AnimatorSet set = new AnimatorSet();
                set.playTogether(animators[0], animators[1]);
                // Both axes start together after 250 ms, so the pulse takes about 1810 ms in all.
                set.setStartDelay(250);
                set.start();
                break;
        }
    }


}
