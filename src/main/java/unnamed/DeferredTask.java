package unnamed;

import android.app.AlertDialog;

import telsanix.activity.tab.Worksheet;
import telsanix.driver.R;

/**
 * Work posted to a screen's handler, by kind: 7: an order waits for its photos (ActionRunnable kind 1): the driver
 * takes them now or is told how to reopen them later (WorksheetClickListener 0 and 1); 8: the worksheet ends the
 * waiting (after AdditionService.finishStop).
 */
public final class DeferredTask implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7: {
                Worksheet ws = (Worksheet) target;
                String photo = ws.app.getLocalizedString(R.string.to_make_a_photo);
                new AlertDialog.Builder(ws).setMessage(photo + " " + ws.pendingOrderId)
                        .setPositiveButton(photo, (dialog, which) -> new WorksheetClickListener(this, 0).onClick(null))
                        .setNegativeButton(ws.app.getLocalizedString(R.string.cancel), (dialog, which) -> new WorksheetClickListener(this, 1).onClick(null))
                        .show();
                return;
            }
            case 8:
                ((Worksheet) target).stopProstoi();
                return;
            default:
                return;
        }
    }
}
