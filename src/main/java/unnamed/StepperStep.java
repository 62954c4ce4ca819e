package unnamed;

import com.stepstone.stepper.StepperLayout;

/**
 * Keeps the StepperLayout it was created with, for SwitchRunnable.
 */
public final class StepperStep {

    public final StepperLayout layout;
    public StepperStep(StepperLayout layout) {
        super();
        this.layout = layout;
    }
}
