package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import telsanix.activity.MainActivity;

/** A sideways fling on the old main screen turns its tabs: to the left the next tab, to the right the previous one. */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final MainActivity activity;

    public GestureListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        if (start == null)
            return false;
        float dx = end.getX() - start.getX();
        if (Math.abs(dx) <= Math.abs(end.getY() - start.getY()))
            return false;
        if (dx < 0)
            activity.nextTab();
        else
            activity.previousTab();
        return true;
    }
}
