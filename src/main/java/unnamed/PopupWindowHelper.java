/*
 * Forwards the touch-modal flag to the given popup window unchanged.
 */
package unnamed;

import android.widget.PopupWindow;

public abstract class PopupWindowHelper {
    public static void setTouchModal(PopupWindow popupWindow, boolean isModal) {
        popupWindow.setTouchModal(isModal);
    }
}
