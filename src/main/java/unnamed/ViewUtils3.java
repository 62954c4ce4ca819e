/*
 * Reads a view's Z value, which on Android is its elevation plus translationZ.
 */
package unnamed;

import android.view.View;

public abstract class ViewUtils3 {
    public static float getElevation(View pView) {
        return pView.getZ();
    }
}
