package unnamed;

import android.view.View;

import telsanix.activity.unused.driverActivity;

/** Clicks of the old driver form, by kind: 0 the offer text opens the offer, 1-2 the birth date picker, 3-4 the licence date picker. */
public final class FieldClickListener implements View.OnClickListener {
    public final driverActivity activity;
    public final int kind;

    public FieldClickListener(driverActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                activity.userOfferteOnClick(v);
                return;
            case 1:
            case 2:
                activity.showDialog(0);
                return;
            default:
                activity.showDialog(1);
                return;
        }
    }
}
