package unnamed;

import android.view.View;

import telsanix.activity.leftmenu.registration.StepperActivity;
import telsanix.activity.unused.OrdersSquareActivity;
import telsanix.activity.unused.driverActivity;

/** Kind 1: the retry action of StepperActivity's error bar (what 0 sends the form again, 1 the current photo). */
public final class RetryClickListener implements View.OnClickListener {
    public final Object target;
    public final int what;
    public final int kind;

    public RetryClickListener(Object target, int what, int kind) {
        this.target = target;
        this.what = what;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                // The player popup's "take" label: the order the record belongs to.
                ((OrdersSquareActivity) target).takeOrder(what);
                break;
            case 1:
                StepperActivity activity = (StepperActivity) target;
                if (what == 0) activity.sendForm();
                else activity.sendPhoto(activity.pendingCount, true);
                break;
            case 3:
                // A photo button of the old driver form: the camera for that photo.
                ((driverActivity) target).capturePhotoWithPermission(what);
                break;
        }
    }
}
