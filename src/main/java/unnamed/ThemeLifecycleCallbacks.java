/*
 * Whenever onActivityCreated fires, passes the new activity to
 * ReportFragmentHelper.ensureReportFragment; the saved-state bundle is ignored.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public final class ThemeLifecycleCallbacks extends LifecycleCallbacks2 {
   @Override
   public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      int marker = ReportFragmentHolder.marker;
      ReportFragmentHelper.ensureReportFragment(activity);
   }
}
