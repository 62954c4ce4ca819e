package unnamed;

import android.content.DialogInterface;

import telsanix.activity.MainActivity;

/** "OK" of the old main screen's alerts closes them; its other closing buttons are this one under their own names. */
public class OkDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public OkDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
