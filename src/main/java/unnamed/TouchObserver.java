package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on a screen's map (kind names the screen: 1 order info, 2 orders map, 4 order on map,
 * 5 offer, 6 and 7 the older osmdroid order map and offer): while a finger is on the map, the
 * scrolling parents leave the gesture to it.
 */
public final class TouchObserver implements View.OnTouchListener {
    public final int kind;
    public final Object owner;

    public TouchObserver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (view.getParent() != null)
            view.getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        return false;
    }
}
