/*
 * Wraps a gesture filter so each gesture callback reaches the filter's listener only when
 * filter.isAllowed accepts that callback's own code. Boolean callbacks return false when blocked,
 * and void ones are simply dropped. Codes differ per callback, so a new callback needs its own
 * code checked by isAllowed.
 */
package unnamed;

import android.view.MotionEvent;

public final class FilteredGestureListener implements GestureListener {
    public final GestureFilter filter;

    public FilteredGestureListener(GestureFilter filter) {
        this.filter = filter;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        FilterBase filter = this.filter;
        // The && short-circuits, so a blocked double tap never calls the listener and reports the
        // event as unhandled.
        return filter.isAllowed(10) && ((GestureListener) filter.listener).onDoubleTap(e);
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        FilterBase filter = this.filter;
        return filter.isAllowed(11) && ((GestureListener) filter.listener).onDoubleTapEvent(e);
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        FilterBase filter = this.filter;
        return filter.isAllowed(9) && ((GestureListener) filter.listener).onDown(e);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        FilterBase filter = this.filter;
        // Both motion events and velocities pass through unchanged once code 7 is allowed.
        return filter.isAllowed(7) && ((GestureListener) filter.listener).onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        FilterBase filter = this.filter;
        // onLongPress has no result to return, so a blocked press leaves no trace.
        if (filter.isAllowed(6)) {
            ((GestureListener) filter.listener).onLongPress(e);
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        FilterBase filter = this.filter;
        // A blocked scroll returns false, as if nobody handled it.
        return filter.isAllowed(0) && ((GestureListener) filter.listener).onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public final void onShowPress(MotionEvent e) {
        FilterBase filter = this.filter;
        if (filter.isAllowed(8)) {
            ((GestureListener) filter.listener).onShowPress(e);
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        FilterBase filter = this.filter;
        return filter.isAllowed(12) && ((GestureListener) filter.listener).onSingleTapConfirmed(e);
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        FilterBase filter = this.filter;
        return filter.isAllowed(5) && ((GestureListener) filter.listener).onSingleTapUp(e);
    }
}
