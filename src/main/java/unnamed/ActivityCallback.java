package unnamed;

import telsanix.stepper.CheckPermissionsActivity;

/**
 * A dialog callback bound to a screen; kind picks what it does.
 */
public final class ActivityCallback implements DialogCallback {
    public final int kind;
    public final Object target;

    public ActivityCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void invoke() {
        switch (kind) {
            case 17:
                // "Later" on the overlay dialog skips the overlay step, as the skip button does.
                new PermissionClickListener((CheckPermissionsActivity) target, 1).onClick(null);
                break;
        }
    }
}
