package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import telsanix.activity.tab.myPredzakazActivity;

/** A touch on the pre-orders list closes the open "create trip" button; the touch itself goes on. */
public final class FabTouchListener implements View.OnTouchListener {
    public final myPredzakazActivity activity;
    public final FloatingActionButton fab;
    public final TextView label;

    public FabTouchListener(myPredzakazActivity activity, FloatingActionButton mainFab, FloatingActionButton fab, TextView label) {
        this(activity, fab, label);
    }

    public FabTouchListener(myPredzakazActivity activity, FloatingActionButton fab, TextView label) {
        this.activity = activity;
        this.fab = fab;
        this.label = label;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && fab.getVisibility() == View.VISIBLE)
            myPredzakazActivity.hideFab(fab, label);
        return false;
    }
}
