package unnamed;

import com.stepstone.stepper.StepperLayout;

/**
 * AppState that keeps the StepperLayout it was created with.
 */
public final class StepperStep extends AppState {

    public final StepperLayout layout;
    public StepperStep(StepperLayout layout) {
        super();
        this.layout = layout;
    }
}
