package unnamed;

import android.view.View;

import telsanix.activity.CarMapActivity;

/** The old offer map's decline button: its label and command go to the server. */
public final class NeBeruClickListener implements View.OnClickListener {
    public final CarMapActivity activity;
    public final String text;
    public final String command;

    public NeBeruClickListener(CarMapActivity activity, String text, String command) {
        this.activity = activity;
        this.text = text;
        this.command = command;
    }

    @Override
    public void onClick(View view) {
        activity.otv(CarMapActivity.getDeclineLabel(activity), command);
    }
}
