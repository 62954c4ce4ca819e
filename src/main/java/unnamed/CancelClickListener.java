package unnamed;

import android.content.DialogInterface;

/**
 * A dialog button that only closes its dialog.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public CancelClickListener(int kind) {
        this.kind = kind;
    }

    /** The "GPRS" tab's list box (telsanix.activity.tab.Worksheet). */
    public CancelClickListener(Object owner) {
        this(0);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
