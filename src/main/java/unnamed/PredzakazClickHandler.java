package unnamed;

import android.view.View;

import telsanix.activity.tab.myPredzakazActivity;

/** The pre-orders' empty-list label (kind 0) and, for the poputd build, the main button (kind 1): the trip form. */
public final class PredzakazClickHandler implements View.OnClickListener {
    public final myPredzakazActivity activity;
    public final int kind;

    public PredzakazClickHandler(myPredzakazActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.openBlablacarForm("");
    }
}
