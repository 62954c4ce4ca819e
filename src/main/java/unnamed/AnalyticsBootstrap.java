/*
 * Builds the encoder registry and the application metadata used for analytics reporting. The
 * static block registers one encoder for each of six record types, sets serializeNulls and then
 * wraps the registry with the number 29 in a shared AppHolder. buildConfig reads package, version
 * and process details from the app instance's context and packs them with the application id into
 * an AppInfo.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public final class AnalyticsBootstrap {
   public static final AnalyticsBootstrap INSTANCE = new AnalyticsBootstrap();
   public static final AppHolder analyticsConfig;

   static {
      TypeAdapterRegistry registry = new TypeAdapterRegistry();
      registry.registerSerializer(EventRecord.class, EventRecordEncoder.INSTANCE);
      registry.registerSerializer(SessionRecord.class, SessionRecordEncoder.INSTANCE);
      registry.registerSerializer(CollectionStatus.class, CollectionStatusEncoder.INSTANCE);
      registry.registerSerializer(AppInfo.class, AppInfoEncoder.INSTANCE);
      registry.registerSerializer(AndroidAppInfo.class, AndroidAppInfoEncoder.INSTANCE);
      registry.registerSerializer(ProcessDetails.class, ProcessDetailsEncoder.INSTANCE);
      // Set only after all six encoders are registered and before the registry is handed to the
      // holder.
      registry.serializeNulls = true;
      analyticsConfig = new AppHolder(29, registry);
   }

   public static AppInfo buildConfig(AppInstance firebaseApp) {
      try {
         // checkNotDeleted is called before each group of reads from firebaseApp, not once at the
         // start.
         firebaseApp.checkNotDeleted();
         Context context = firebaseApp.applicationContext;
         String packageName = context.getPackageName();
         PackageManager pm = context.getPackageManager();
         PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
         String versionCode;
         // API level 28 added getLongVersionCode, which returns the full 64-bit code. Older
         // releases only expose the int versionCode field.
         if (Build.VERSION.SDK_INT >= 28) {
            versionCode = String.valueOf(packageInfo.getLongVersionCode());
         } else {
            versionCode = String.valueOf(packageInfo.versionCode);
         }
         firebaseApp.checkNotDeleted();
         String applicationId = firebaseApp.options.applicationId;
         firebaseApp.checkNotDeleted();
         ProcessDetails processDetails = ProcessDetailsProvider.getCurrentProcessDetails(context);
         firebaseApp.checkNotDeleted();
         ArrayList processes = ProcessDetailsProvider.getAppProcessDetails(context);
         String name = packageInfo.versionName;
         // versionName can be absent from the package, and then the numeric code string is used as
         // the name. For example, code 42 with no name gives the name "42".
         if (name == null) {
            name = versionCode;
         }
         AndroidAppInfo reportMetadata = new AndroidAppInfo(packageName, name, versionCode, processDetails, processes);
         return new AppInfo(applicationId, reportMetadata);
      } catch (Throwable thrown) {
         // Every failure, including the checked PackageManager.NameNotFoundException, leaves
         // through sneakyThrow unchanged, so buildConfig needs no throws clause.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Erasure makes the cast to T unchecked at runtime, so the original throwable is thrown as
      // it is. The RuntimeException return type only lets callers write "throw sneakyThrow(...)".
      throw (T) thrown;
   }
}
