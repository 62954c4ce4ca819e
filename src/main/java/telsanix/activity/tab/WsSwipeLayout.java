/*
 * Relative layout that can claim a straight swipe from its children, using the shared
 * ViewTouchHelper state and the two Runnables held by that state's ProxyResolver. A down event
 * decides whether the gesture may become a swipe. Move events test it against a 28 dp threshold,
 * and up or cancel events finish it and reset the flags. Without a state, or after an exception,
 * events take plain RelativeLayout dispatch.
 */
package telsanix.activity.tab;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import unnamed.ProxyResolver;
import unnamed.ViewTouchHelper;

import telsanix.driver.R;

public final class WsSwipeLayout extends RelativeLayout {

    /**
     * Flags and settings read and written on every event; while null the layout acts as a plain
     * RelativeLayout.
     */
    public ViewTouchHelper swipeState;

    public WsSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WsSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewTouchHelper state = this.swipeState;
        boolean shouldDispatch = false;

        if (state != null) {
            boolean horizontal = state.interceptOutside;
            ProxyResolver resolver = state.listener;
            Activity activity = state.activity;
            // Snapshot taken before this event changes the flags, so the move branch still sees
            // the value left by the previous event.
            boolean handled = state.handled;

            try {
                // Actions are compared as raw numbers: 0 down, 1 up, 2 move, 3 cancel.
                int action = ev.getActionMasked();
                if (action == 0) {
                    state.handled = false;
                    state.scrolled = false;
                    state.downX = ev.getRawX();
                    state.downY = ev.getRawY();
                    View arrowView = activity.findViewById(R.id.arrowLayoutShow);
                    boolean isArrowVisible = arrowView != null
                            && arrowView.getVisibility() == 0
                            && arrowView.isShown();

                    // A touch on the arrow view arms the swipe in its reverse direction. Otherwise
                    // the first listed subview under the finger arms it, but only if the arrow is
                    // visible, the layout is horizontal, or nothing scrollable lies under the
                    // touch; failing that, the next id is tried. The down event itself is never
                    // consumed.
                    if (ViewTouchHelper.isTouchInside(arrowView, ev)) {
                        state.scrolled = true;
                        state.dragging = true;
                    } else {
                        int[] subviewIds = state.location;
                        int index = 0;
                        do {
                            if (index >= subviewIds.length) break;
                            View subview = activity.findViewById(subviewIds[index]);
                            if (ViewTouchHelper.isTouchInside(subview, ev)) {
                                if (isArrowVisible
                                        || horizontal
                                        || !ViewTouchHelper.hasScrollableTouchTarget(subview, ev)) {
                                    state.scrolled = true;
                                    state.dragging = isArrowVisible;
                                    break;
                                }
                            }
                            index++;
                        } while (true);
                    }
                } else if (action == 1) {
                    // A claimed gesture runs reverseSwipeAction if it started on the arrow side,
                    // else swipeAction, and the up event is consumed.
                    if (state.handled) {
                        if (state.dragging) {
                            ((Runnable) resolver.reverseSwipeAction).run();
                        } else {
                            ((Runnable) resolver.swipeAction).run();
                        }
                        shouldDispatch = true;
                        state.handled = false;
                        state.scrolled = false;
                    } else {
                        state.scrolled = false;
                    }
                } else if (action == 2) {
                    if (!state.scrolled || handled) {
                        shouldDispatch = handled;
                    } else {
                        float dx = ev.getRawX() - state.downX;
                        float dy = ev.getRawY() - state.downY;
                        float primary = horizontal ? dx : dy;
                        float secondary = horizontal ? dy : dx;
                        // For example, horizontal and not dragging gives axis = -dx, so only a
                        // leftward swipe counts; vertical needs a downward one, and dragging flips
                        // either.
                        boolean forward = horizontal ? !state.dragging : state.dragging;
                        float axis = forward ? -primary : primary;
                        // Unit 1 is dip. At density 2 the threshold is 56 px, so dx = -60, dy = 30
                        // gives axis 60 > 56 and 60 > 45, and the swipe is claimed.
                        float threshold = TypedValue.applyDimension(
                                1, 28.0f, activity.getResources().getDisplayMetrics());
                        if (axis > threshold && Math.abs(primary) > Math.abs(secondary) * 1.5f) {
                            state.handled = true;
                            // Children get a cancel copy by plain dispatch so they drop their
                            // pressed or scrolling state before later moves are consumed.
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(3);
                            ((WsSwipeLayout) resolver.layout).superDispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                        shouldDispatch = state.handled;
                    }
                } else if (action == 3) {
                    shouldDispatch = state.handled;
                    state.handled = false;
                    state.scrolled = false;
                } else {
                    shouldDispatch = handled;
                }
            } catch (Exception ignored) {
                shouldDispatch = false;
            }

            if (shouldDispatch) {
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    // Plain RelativeLayout dispatch, bypassing the swipe handling above.
    private boolean superDispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }
}
