package unnamed;

import android.content.DialogInterface;

import telsanix.activity.MainActivity;

/** "Cancel" of the old main screen's prohibited program question: the program stays, and so does the offline state. */
public final class CancelDeleteListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public CancelDeleteListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
