package unnamed;

import telsanix.activity.MainActivity;

/** "No" of the old main screen's navigator question closes it. */
public final class CancelUpdateListener extends OkDialogListener {
    public CancelUpdateListener(MainActivity activity) {
        super(activity);
    }
}
