package unnamed;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import telsanix.activity.tab.myPredzakazActivity;

/** The pre-orders' main button opens the "create trip" button with its label, or closes them when open. */
public final class FabMainClickListener implements View.OnClickListener {
    public final myPredzakazActivity activity;
    public final FloatingActionButton fab;
    public final TextView label;

    public FabMainClickListener(myPredzakazActivity activity, FloatingActionButton fab, TextView label) {
        this.activity = activity;
        this.fab = fab;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        if (fab.getVisibility() == View.VISIBLE) {
            myPredzakazActivity.hideFab(fab, label);
            return;
        }
        fab.setScaleX(0f);
        fab.setScaleY(0f);
        fab.setVisibility(View.VISIBLE);
        label.setVisibility(View.VISIBLE);
        fab.animate().scaleX(1f).scaleY(1f).setDuration(200L).start();
    }
}
