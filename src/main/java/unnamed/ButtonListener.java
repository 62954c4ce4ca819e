package unnamed;

import android.content.DialogInterface;

/**
 * A dialog button chosen by kind; each case is what its dialog's button does.
 */
public final class ButtonListener implements DialogInterface.OnClickListener {

    public final int kind;

    public ButtonListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 2:  // chat complaint: cancel
            case 6:  // feedback alert: ok
            case 19: // shop bonus: no
            case 29: // settings confirmation: no
            case 7:  // special machinery order cancel: no
                dialog.cancel();
                return;
            default:
                return;
        }
    }
}
