package unnamed;

import telsanix.activity.MainActivity;

/** "Cancel" of the old main screen's prohibited program question: the program stays, and so does the offline state. */
public final class CancelDeleteListener extends OkDialogListener {
    public CancelDeleteListener(MainActivity activity) {
        super(activity);
    }
}
