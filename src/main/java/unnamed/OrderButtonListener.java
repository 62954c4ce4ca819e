package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import telsanix.activity.unused.ViewOrderActivity;

/** The old offer screen's buttons: 0 dials the number of an SOS text, 1 declines (its command goes to the server). */
public final class OrderButtonListener implements View.OnClickListener {
    public final ViewOrderActivity activity;
    public final String value;
    public final int kind;

    public OrderButtonListener(ViewOrderActivity activity, String value, int kind) {
        this.activity = activity;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0)
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value)));
        else
            activity.sendAction(activity.neBeruLabel, value);
    }
}
