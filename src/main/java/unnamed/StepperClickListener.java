/*
 * Handles the stepper's bottom buttons by action: 0 steps back, 1 tries to advance, and any other
 * value calls the layout's c. Back and next both find the current step's fragment in the support
 * fragment manager by its position tag.
 */
package unnamed;

import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.stepstone.stepper.StepperLayout;

import telsanix.activity.leftmenu.registration.Step1Fragment;
import telsanix.activity.leftmenu.registration.StepperActivity;

/**
 * Класс для кнопок внизу формы регистрации водителя
 */
public final class StepperClickListener implements View.OnClickListener
{
    public final int action;
    public final StepperLayout layout;

    public StepperClickListener(int action, StepperLayout layout) {
        this.action = action;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view)
    {
        int action = this.action;
        StepperLayout layout = this.layout;

        if (action == 0) {
            // Назад
            CategoryPagerAdapter adapter = (CategoryPagerAdapter) layout.A;
            int pos = layout.E;
            // Matches the tag FragmentStateAdapter gives the fragment at position pos, so the
            // current step's fragment can be looked up.
            String tag = "f" + (long) pos;
            Step1Fragment fragment = (Step1Fragment) adapter.host.getSupportFragmentManager().findFragmentByTag(tag);
            Object error;
            // When G is set, the entry stored in B for position E is written back unchanged;
            // otherwise it is replaced with null.
            if (layout.G) {
                error = ((SparseArray) layout.B.data).get(layout.E);
            } else {
                error = null;
            }
            ((SparseArray) layout.B.data).put(layout.E, error);
            // A toast is shown only when the current fragment is found.
            if (fragment != null) {
                Toast.makeText(fragment.getContext(),
                        "Your custom back action. Here you should cancel currently running operations", 0)
                        .show();
            }
            int current = layout.E;
            // At position 0 or below, back does not move, and K's b is called only when w is set.
            // Otherwise E is lowered by one and passed to d with true, for example from 2 to 1.
            if (current <= 0) {
                if (layout.w) {
                    layout.K.b();
                }
            } else {
                layout.d(layout.E = current - 1, true);
            }
        } else if (action == 1) {
            // Далее
            int typeIndex = StepperLayout.L;
            CategoryPagerAdapter adapter = (CategoryPagerAdapter) layout.A;
            int pos = layout.E;
            String tag = "f" + (long) pos;
            Step1Fragment fragment = (Step1Fragment) adapter.host.getSupportFragmentManager().findFragmentByTag(tag);

            // When e accepts the fragment, the step state for E is set to false and nothing else
            // happens.
            if (layout.e(fragment)) {
                layout.B.setStepState(layout.E, false);
            } else {
                StepperStep step = new StepperStep(layout);
                if (fragment != null) {
                    StepperActivity activity = fragment.stepperActivity;
                    // The activity validates the fragment's position plus one. Only on success is
                    // the switch posted, 200 ms later, on a Handler for the calling thread's
                    // looper.
                    if (activity.validateStep(fragment.position + 1)) {
                        new Handler().postDelayed(new SwitchRunnable(6, step), 200L);
                    }
                } else {
                    // Without a fragment, the step state is set to false and K's onCompleted
                    // receives d.
                    layout.B.setStepState(layout.E, false);
                    layout.K.onCompleted(layout.d);
                }
            }
        } else {
            int cr_index = StepperLayout.L;
            // Any other action only calls c.
            layout.c();
        }
    }
}
