package unnamed;

import android.content.DialogInterface;

import telsanix.activity.tab.Worksheet;

/** A box of the "GPRS" tab closes, by kind: 1 the one after a photo is sent (DispatchRunnable3 kind 10) is no longer the tab's open box. */
public final class WorksheetDialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public WorksheetDialogDismissListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 1:
                ((Worksheet) ((DispatchRunnable3) target).target).activeDialog = null;
                return;
        }
    }
}
