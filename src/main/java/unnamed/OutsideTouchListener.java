package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns touches that land outside a dialog's content area, shifted by the given insets, into an
 * event the dialog handles as an outside touch. Touches inside that area return false and are left
 * alone.
 */
public final class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int leftInset;
    public final int topInset;
    /**
     * The window touch slop, read once from ViewConfiguration when the listener is built.
     */
    public final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect insetBounds) {
        this.dialog = dialog;
        leftInset = insetBounds.left;
        topInset = insetBounds.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        View view = v.findViewById(android.R.id.content);
        int slop = touchSlop;
        // The content bounds are its layout position shifted by the insets; e.g. left 0, inset 16
        // and width 300 give x from 16 to 316.
        int left = view.getLeft() + leftInset;
        int right = view.getWidth() + left;
        int top = view.getTop() + topInset;
        int bottom = view.getHeight() + top;
        RectF windowBoundsRect = new RectF(left, top, right, bottom);
        boolean shouldDismiss = !windowBoundsRect.contains(event.getX(), event.getY());
        if (!shouldDismiss) {
            return false;
        }
        MotionEvent actionOutsideEvent = MotionEvent.obtain(event);
        // A lifted finger becomes ACTION_OUTSIDE.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            actionOutsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        // Below Android P the event becomes ACTION_DOWN, which overrides any ACTION_OUTSIDE set
        // just above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            actionOutsideEvent.setAction(MotionEvent.ACTION_DOWN);
            // Place the event beyond the touch slop, outside the window
            actionOutsideEvent.setLocation(-slop - 1, -slop - 1);
        }
        // performClick runs the view's click handling; the return value comes from the dialog's
        // onTouchEvent.
        v.performClick();
        return dialog.onTouchEvent(actionOutsideEvent);
    }
}
