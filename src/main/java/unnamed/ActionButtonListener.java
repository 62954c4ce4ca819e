package unnamed;

import android.view.View;

import telsanix.activity.unused.ViewOrderActivity;

/** The old offer screen's accept button (kind 5): its label and command go to the server. */
public final class ActionButtonListener implements View.OnClickListener {
    public final ViewOrderActivity activity;
    public final String label;
    public final String command;
    public final int kind;

    public ActionButtonListener(ViewOrderActivity activity, String label, String command, int kind) {
        this.activity = activity;
        this.label = label;
        this.command = command;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.sendAction(label, command);
    }
}
