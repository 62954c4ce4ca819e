package unnamed;

import android.view.View;

import telsanix.activity.CarMapActivity;

/** The old offer map's accept button: its label and command go to the server. */
public final class BeruClickListener implements View.OnClickListener {
    public final CarMapActivity activity;
    public final String text;
    public final String label;
    public final String command;

    public BeruClickListener(CarMapActivity activity, String text, String label, String command) {
        this.activity = activity;
        this.text = text;
        this.label = label;
        this.command = command;
    }

    @Override
    public void onClick(View view) {
        activity.otv(label, command);
    }
}
