/*
 * Contract for a view's size bounds, its layout params and its gravity.
 */
package unnamed;

import android.view.ViewGroup;

public interface ViewSizing {
    int getMinWidth();
    int getMinHeight();
    int getMaxWidth();
    ViewGroup.LayoutParams getLayoutParams();
    int getGravity();
}
