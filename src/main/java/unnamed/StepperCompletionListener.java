package unnamed;

import com.stepstone.stepper.StepperLayout;

/** The registration screen's stepper listener: the form is sent when the steps are completed. */
public interface StepperCompletionListener extends StepperLayout.StepperListener {
}
