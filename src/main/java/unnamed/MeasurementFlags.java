/*
 * Declares one boolean flag with a default of false, read through the content URI from FlagUris
 * and created once at class load.
 */
package unnamed;

import android.net.Uri;

public final class MeasurementFlags implements FlagHolder {
   public static final Flag updateWithAnalyticsFix;

   static {
      Uri uri = FlagUris.contentUri();
      updateWithAnalyticsFix = new LoaderResult(uri, true, true).createFlag("measurement.collection.service.update_with_analytics_fix", false);
   }
}
