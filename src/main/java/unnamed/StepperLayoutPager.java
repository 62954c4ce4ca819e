/*
 * StepperLayout type that ignores every l(position, animated) call through an empty override.
 */
package unnamed;

import com.stepstone.stepper.StepperLayout;

public final class StepperLayoutPager extends StepperLayout.StepperType {
    @Override
    public final void l(int position, boolean animated) {
    }

    public StepperLayoutPager(StepperLayout stepperLayout) {
        super(stepperLayout);
    }
}
