/*
 * Single-method check that accepts or rejects an Android View.
 */
package unnamed;

import android.view.View;

public interface ViewPredicate {
    boolean accept(View view);
}
