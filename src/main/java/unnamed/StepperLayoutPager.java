package unnamed;

import com.stepstone.stepper.StepperLayout;

public final class StepperLayoutPager extends PagerBase {
    /**
     * Page changes have no effect in this pager.
     */
    @Override
    public final void onPageChanged(int position, boolean animated) {
    }

    public StepperLayoutPager(StepperLayout stepperLayout) {
        super(stepperLayout);
    }
}
