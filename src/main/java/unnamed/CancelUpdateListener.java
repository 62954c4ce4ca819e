package unnamed;

import android.content.DialogInterface;

import telsanix.activity.MainActivity;

/** "No" of the old main screen's navigator question closes it. */
public final class CancelUpdateListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public CancelUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
