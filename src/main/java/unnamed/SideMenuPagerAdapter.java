/*
 * Holds up to two page views and adds the chosen one to a ViewAbove or ViewBehind container.
 */
package unnamed;

import android.database.DataSetObservable;
import android.view.View;
import android.view.ViewGroup;

import sidemenu.utils.ViewAbove;
import sidemenu.utils.ViewBehind;

public final class SideMenuPagerAdapter {

    public final DataSetObservable observable = new DataSetObservable();
    public View firstView;
    public View secondView;

    public final int getCount() {
        // Counts the non-null views, so the result is 0, 1 or 2.
        return (this.firstView != null ? 1 : 0) + (this.secondView == null ? 0 : 1);
    }

    public final View addPage(ViewGroup pager, int index) {
        View rootView = null;
        // Index 0 selects firstView, index 1 selects secondView, and any other index leaves
        // rootView null.
        if (index != 0) {
            if (index == 1) {
                rootView = this.secondView;
            }
        } else {
            rootView = this.firstView;
        }
        // For any other container type nothing is added, but the view is still returned.
        if (pager instanceof ViewAbove) {
            ((ViewAbove) pager).addView(rootView, index, null);
        } else if (pager instanceof ViewBehind) {
            ((ViewBehind) pager).addView(rootView, index, null);
        }
        return rootView;
    }
}
