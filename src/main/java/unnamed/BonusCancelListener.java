package unnamed;

import android.content.DialogInterface;

import telsanix.activity.BonusActivity;

/** "No" of the old bonus screen's question closes it. */
public final class BonusCancelListener implements DialogInterface.OnClickListener {
    public final BonusActivity activity;

    public BonusCancelListener(BonusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
