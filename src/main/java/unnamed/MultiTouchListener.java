/*
 * A single touch listener whose behaviour is chosen by kind, while target holds the object that
 * kind works on. Kind 2 handles a sheet in a SidemenuSampleActivity. Kind 0 drags a floating
 * overlay window owned by an AdditionService: down records the offset between the overlay and the
 * finger, move repositions the window, and up saves the final position and treats a short movement
 * as a tap. Any other kind forwards events to a GestureDetector, but only while the touched view
 * is checked.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Checkable;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ListPopupWindow;

import sidemenu.SidemenuSampleActivity;

import telsanix.driver.AdditionService;

public final class MultiTouchListener implements View.OnTouchListener {

    public final int kind;
    public final Object target;

    public MultiTouchListener(final int kind, final Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // target's runtime type must match kind, because each branch casts it without a check, and
        // a mismatch throws ClassCastException.
        switch (this.kind) {
            // library list-popup drag-to-open case that nothing in the app builds; kept out of the compile
/*
            case 1:
                final ListPopupWindow listPopupWindow = (ListPopupWindow)this.target;
                final int action = motionEvent.getAction();
                final int x = (int)motionEvent.getX();
                final int y = (int)motionEvent.getY();
                // A down inside the showing popup posts listPopupWindow.r after 250 ms, and an up
                // cancels it. Returning false lets the event continue.
                if (action == 0) {
                    final PopupWindow popup = listPopupWindow.z;
                    if (popup != null && popup.isShowing() && x >= 0 && x < listPopupWindow.z.getWidth() && 0 <= y && y < listPopupWindow.z.getHeight()) {
                        listPopupWindow.v.postDelayed(listPopupWindow.r, 250L);
                    }
                }
                else if (action == 1) {
                    listPopupWindow.v.removeCallbacks(listPopupWindow.r);
                }
                return false;
*/
            // Consumes every event. On up with menuState 4 it animates to 0.05.
            case 2:
                motionEvent.getAction();
                // Action 1 is MotionEvent.ACTION_UP. The sheet is only animated when sheetState is
                // 4 at that moment, and other states leave it untouched.
                if (motionEvent.getAction() == 1) {
                    final SidemenuSampleActivity sidemenuSampleActivity = (SidemenuSampleActivity)this.target;
                    if (sidemenuSampleActivity.sheetState == 4) {
                        sidemenuSampleActivity.animateTo(0.05f);
                    }
                }
                return true;
            case 0:
                final AdditionService additionService = (AdditionService)this.target;
                final int overlayAction = motionEvent.getAction();
                final boolean unhandled = false;
                boolean handled = false;
                // Actions 0, 1 and 2 are MotionEvent DOWN, UP and MOVE. Any other action, such as
                // CANCEL, returns false.
                switch (overlayAction) {
                    case 2: {
                        // The new position is the finger position plus the offset stored on down.
                        // Example: with overlay x 100 and a down at rawX 300, touchX is -200, so a
                        // move to rawX 350 puts the overlay at x 150. The int cast truncates the
                        // fraction.
                        final float newX = motionEvent.getRawX() + additionService.touchX;
                        final float newY = motionEvent.getRawY() + additionService.touchY;
                        final WindowManager.LayoutParams overlayParams = additionService.overlayParams;
                        overlayParams.x = (int)newX;
                        overlayParams.y = (int)newY;
                        handled = true;
                        // overlayParams is updated even for a detached view, but updateViewLayout
                        // is only called while the view is attached. The move counts as handled
                        // either way.
                        if (view != null && view.isAttachedToWindow()) {
                            additionService.windowManager.updateViewLayout(view, additionService.overlayParams);
                            handled = true;
                            break;
                        }
                        break;
                    }
                    case 1: {
                        // The final position is recomputed from the up event with the same offset
                        // formula, so it matches where the last move placed the window.
                        final float upX = motionEvent.getRawX() + additionService.touchX;
                        final float upY = motionEvent.getRawY() + additionService.touchY;
                        final int startX = additionService.touchStartX;
                        final int finalX = (int)upX;
                        handled = true;
                        // Small movement counts as a tap
                        if (Math.abs(startX - finalX) < 10 && Math.abs(additionService.touchStartY - (int)upY) < 10) {
                            additionService.app.bringAppToFront();
                            handled = true;
                        }
                        // The position is saved on every up, whether it was a tap or a drag, as
                        // decimal strings under topParamsX and topParamsY.
                        additionService.app.putSetting("topParamsX", String.valueOf(finalX));
                        additionService.app.putSetting("topParamsY", String.valueOf((int)upY));
                        break;
                    }
                    case 0: {
                        // The start is the overlay's own x and y, not the finger's, so the tap
                        // test compares window positions.
                        final int downX = additionService.overlayParams.x;
                        additionService.touchStartX = downX;
                        additionService.touchStartY = additionService.overlayParams.y;
                        additionService.touchX = downX - motionEvent.getRawX();
                        additionService.touchY = additionService.overlayParams.y - motionEvent.getRawY();
                        handled = true;
                        break;
                    }
                    default:
                        handled = unhandled;
                        break;
                }
                return handled;
            default:
                // The view must implement Checkable, or the cast throws. While it is unchecked,
                // the event is left unhandled and the GestureDetector never sees it.
                if (((Checkable)view).isChecked()) {
                    return ((GestureDetector)this.target).onTouchEvent(motionEvent);
                }
                return false;
        }
    }
}
