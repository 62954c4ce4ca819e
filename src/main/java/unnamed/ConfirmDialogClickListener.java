package unnamed;

import android.content.DialogInterface;

import telsanix.spectehnika.ListOrderActivity;

/** Kind 0: "yes" in the cancel question of the driver's special machinery orders cancels the order. */
public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final ListOrderActivity activity;
    public final int orderId;
    public final int kind;

    public ConfirmDialogClickListener(ListOrderActivity activity, int orderId, int kind) {
        this.activity = activity;
        this.orderId = orderId;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new CancelOrderTask(orderId, activity.app);
    }
}
