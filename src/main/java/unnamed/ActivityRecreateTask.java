package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;

import java.lang.reflect.Method;

import telsanix.driver.OsmandApplication;

/**
 * kind 0 recreates the activity, relaunching it through reflection below API 28. Any other kind
 * shows the overlay permission prompt if needed.
 */
public final class ActivityRecreateTask implements Runnable {
    public final int kind;
    public final Activity activity;

    public ActivityRecreateTask(Activity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Activity activity = this.activity;
        switch (i) {
            // library activity recreation through reflection (androidx ActivityRecreator) that nothing in the app builds; kept out of the compile
            /*
            case 0:
                // An activity that is already finishing is left alone.
                if (activity.isFinishing()) {
                    return;
                }
                Handler handler = ActivityReflection.mainHandler;
                Method method = ActivityReflection.relaunchMethod;
                if (Build.VERSION.SDK_INT >= 28) {
                    activity.recreate();
                    return;
                }
                // The reflective path needs a stop method, and on API 26 and 27 it also needs the
                // relaunch method. Otherwise the plain recreate() below is used.
                if ((Build.VERSION.SDK_INT != 26 && Build.VERSION.SDK_INT != 27 || method != null) && (ActivityReflection.stopMethod != null || ActivityReflection.stopMethodCompat != null)) {
                    try {
                        Object obj = ActivityReflection.tokenField.get(activity);
                        // The main thread is read only after a token is found. Both values must be
                        // non-null to take the reflective path.
                        Object obj2 = obj != null ? ActivityReflection.mainThreadField.get(activity) : null;
                        if (obj != null && obj2 != null) {
                            Application application = activity.getApplication();
                            // Callbacks tied to this activity are registered before the relaunch.
                            // The finally block posts their dispatch whether the relaunch returns
                            // or throws.
                            LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks(activity);
                            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                            handler.post(new TaskRunnable2(lifecycleCallbacks, 1, obj));
                            // On API 26/27 the activity is relaunched through the activity thread
                            boolean z = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27;
                            try {
                                if (z) {
                                    method.invoke(obj2, obj, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                } else {
                                    activity.recreate();
                                }
                                return;
                            } finally {
                                handler.post(new DispatchRunnable(application, 2, lifecycleCallbacks));
                            }
                        }
                    } catch (Throwable ignored) {
                        // fall back to a plain recreate below
                    }
                }
                // Reached when reflection is unavailable, a field is null, or any reflective step
                // throws.
                activity.recreate();
                return;
            */
            default:
                OsmandApplication osmandApplication = OsmandApplication.instance;
                OverlayPermissionUtils.showOverlayPermissionPromptIfNeeded(activity);
                return;
        }
    }
}
