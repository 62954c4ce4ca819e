/*
 * Makes every layout change of the activity also reapply window-inset handling. Each
 * `setContentView` overload calls the superclass first and then `applyInsets`. `applyInsets` runs
 * the application's activity setup and installs an `InsetsListener` on the root view holding the
 * content area. The listener's mode is 4 on API level 35 and up, and 3 below that.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import telsanix.driver.OsmandApplication;

public abstract class EdgeToEdgeActivity extends Activity {
    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override // android.app.Activity
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applyInsets();
    }

    @Override // android.app.Activity
    public void setContentView(View view) {
        super.setContentView(view);
        applyInsets();
    }

    @Override // android.app.Activity
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        applyInsets();
    }

    /**
     * Runs again on every `setContentView` call. Each run sets a new listener on the root view,
     * which replaces the previous one. Nothing is installed when the root view is not a
     * `ViewGroup`.
     */
    public final void applyInsets() {
        OsmandApplication.setupActivity(this);
        if (Build.VERSION.SDK_INT >= 35) {
            View view = findViewById(android.R.id.content).getRootView();
            if (view instanceof ViewGroup) {
                InsetsListener l4 = new InsetsListener(4);
                ViewCompat.setOnApplyWindowInsetsListener(view, l4);
                return;
            }
        } else {
            View view2 = findViewById(android.R.id.content).getRootView();
            if (view2 instanceof ViewGroup) {
                InsetsListener l3 = new InsetsListener(3);
                ViewCompat.setOnApplyWindowInsetsListener(view2, l3);
            }
        }
    }
}
