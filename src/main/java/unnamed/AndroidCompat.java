/*
 * Static, stateless helpers that smooth over Android version differences: stacking and tinting
 * drawables, adding a checked state to a state array, reading a color list from a drawable,
 * notification delegation, outline paths and foreground-service start. The methods do not call
 * each other. initProxyNotification and isNotificationDelegated both read the NotificationManager
 * delegate. initProxyNotification also stores a "proxy_notification_initialized" flag in
 * PreferenceStore so later calls return at once, but it writes that flag only on API 29 and above
 * for a call from the app's own uid.
 */
package unnamed;

import android.app.Activity;
import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.BaseBundle;
import android.os.Binder;
import android.os.Build;
import android.util.Log;

import androidx.work.impl.foreground.SystemForegroundService;

import java.util.Arrays;

public abstract class AndroidCompat {
    /**
     * Stacks drawable2 over drawable in a LayerDrawable. If either is null the other is returned
     * as is, so two nulls give null. A size of -1 means unset: it takes drawable2's intrinsic
     * size, and if that is also -1, the base drawable's.
     */
    public static Drawable layerWithSize(Drawable drawable, Drawable drawable2, int i, int i2) {
        if (drawable == null) {
            return drawable2;
        }
        if (drawable2 == null) {
            return drawable;
        }
        if (i == -1) {
            i = drawable2.getIntrinsicWidth();
            if (i == -1) {
                i = drawable.getIntrinsicWidth();
            }
        }
        if (i2 == -1) {
            i2 = drawable2.getIntrinsicHeight();
            if (i2 == -1) {
                i2 = drawable.getIntrinsicHeight();
            }
        }
        // shrink the overlay to fit the base drawable while keeping its aspect ratio
        if (i > drawable.getIntrinsicWidth() || i2 > drawable.getIntrinsicHeight()) {
            // Example with a 100x50 base (ratio 2.0): a 200x200 overlay has ratio 1.0, so the
            // height is pinned to 50 and the width becomes 50. A 300x100 overlay has ratio 3.0, so
            // the width is pinned to 100 and the height becomes (int)(100 / 3.0) = 33.
            float f = (float) i / i2;
            if (f >= (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight()) {
                i = drawable.getIntrinsicWidth();
                i2 = (int) (i / f);
            } else {
                i2 = drawable.getIntrinsicHeight();
                i = (int) (f * i2);
            }
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{drawable, drawable2});
        // Layer 0 is the base and layer 1 the overlay, so the computed size and the gravity value
        // 17 apply only to the overlay.
        layerDrawable.setLayerSize(1, i, i2);
        layerDrawable.setLayerGravity(1, 17);
        return layerDrawable;
    }

    /**
     * A null drawable gives null, and a null colorStateList returns the input untouched. Otherwise
     * the drawable is mutated first, so tint changes don't spread to drawables sharing its
     * constant state, and the tint mode is set only when mode is non-null.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList, PorterDuff.Mode mode) {
        if (drawable == null) {
            return null;
        }
        if (colorStateList != null) {
            drawable = drawable.mutate();
            if (mode != null) {
                drawable.setTintMode(mode);
            }
        }
        return drawable;
    }

    public static int[] addCheckedState(int[] iArr) {
        for (int i = 0; i < iArr.length; i++) {
            int i2 = iArr[i];
            // The scan stops at the first match of either kind and never alters the input. If
            // 16842912 is already present, the input itself comes back. The first 0 slot is filled
            // in a clone, e.g. {5, 0, 0} becomes {5, 16842912, 0}.
            if (i2 == 16842912) {
                return iArr;
            }
            if (i2 == 0) {
                int[] iArr2 = (int[]) iArr.clone();
                iArr2[i] = 16842912;
                return iArr2;
            }
        }
        // With neither found, a copy one element longer gets the value at the end, e.g. {5, 7}
        // becomes {5, 7, 16842912}.
        int[] copyOf = Arrays.copyOf(iArr, iArr.length + 1);
        copyOf[iArr.length] = 16842912;
        return copyOf;
    }

    /**
     * A ColorDrawable yields a single-color list, and a ColorStateListDrawable is recognized only
     * from API 29. Anything else, including null, gives null.
     */
    public static ColorStateList extractColorStateList(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ColorStateList.valueOf(((ColorDrawable) drawable).getColor());
        }
        if (Build.VERSION.SDK_INT >= 29 && (drawable instanceof ColorStateListDrawable)) {
            return ((ColorStateListDrawable) drawable).getColorStateList();
        }
        return null;
    }

    // delegation is enabled unless the manifest meta-data turns it off
    public static void initProxyNotification(Context context) {
        if (PreferenceStore.getPreferences(context).getBoolean("proxy_notification_initialized", false)) {
            return;
        }
        // Delegation defaults to on, so a missing bundle, a missing key or a NameNotFoundException
        // all leave it true.
        boolean z = true;
        try {
            Context applicationContext = context.getApplicationContext();
            PackageManager packageManager = applicationContext.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(applicationContext.getPackageName(), 128);
                if (applicationInfo != null) {
                    BaseBundle bundle = applicationInfo.metaData;
                    if (bundle != null && bundle.containsKey("firebase_messaging_notification_delegation_enabled")) {
                        z = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException unused) {
        }
        // Below API 29 no delegate call is made and the flag is never written, so each call
        // repeats the manifest read.
        if (Build.VERSION.SDK_INT < 29) {
            DrawableUtils.resolved(null);
            return;
        }
        Scheduler scheduler = new Scheduler();
        try {
            // A caller from another uid leaves both the flag and the delegate untouched.
            if (Binder.getCallingUid() != context.getApplicationInfo().uid) {
                context.getPackageName();
                return;
            }
            SharedPreferences.Editor edit = PreferenceStore.getPreferences(context).edit();
            edit.putBoolean("proxy_notification_initialized", true);
            edit.apply();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(NotificationManager.class);
            // When delegation is on, the delegate is set to "com.google.android.gms". When it is
            // off, the delegate is cleared only if it currently names that package, so a delegate
            // naming another package stays.
            if (z) {
                notificationManager.setNotificationDelegate("com.google.android.gms");
            } else if ("com.google.android.gms".equals(notificationManager.getNotificationDelegate())) {
                notificationManager.setNotificationDelegate(null);
            }
        } finally {
            // Runs on every path past the version check, including the early return for a foreign
            // uid.
            scheduler.setResult(null);
        }
    }

    /**
     * Returns true only on API 29 and above, when the caller's uid is the app's and the current
     * delegate is exactly "com.google.android.gms". Every other path returns false.
     */
    public static boolean isNotificationDelegated(Context context) {
        if (Build.VERSION.SDK_INT >= 29) {
            if (Binder.getCallingUid() == context.getApplicationInfo().uid) {
                if ("com.google.android.gms".equals(((NotificationManager) context.getSystemService(NotificationManager.class)).getNotificationDelegate())) {
                    Log.isLoggable("FirebaseMessaging", 3);
                    return true;
                }
                return false;
            }
            context.getPackageName();
            return false;
        }
        Log.isLoggable("FirebaseMessaging", 3);
        return false;
    }

    public static void notifyCameraAccessChanged(CameraAvailabilityListener cameraAvailabilityListener) {
        cameraAvailabilityListener.onCameraAccessPrioritiesChanged();
    }

    public static final void registerLifecycleCallbacks(Activity activity, LifecycleActivityCallbacks callbacks) {
        activity.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * API 30 and above goes through OutlineApi30. API 29 goes through OutlineConvexPath and
     * discards an IllegalArgumentException. Older versions set the path only when it is convex, so
     * a non-convex path is skipped there.
     */
    public static void setOutlineConvexPath(Outline outline, Path path) {
        if (Build.VERSION.SDK_INT >= 30) {
            OutlineApi30.setPath(outline, path);
        } else if (Build.VERSION.SDK_INT >= 29) {
            try {
                OutlineConvexPath.setPath(outline, path);
            } catch (IllegalArgumentException unused) {
            }
        } else if (path.isConvex()) {
            OutlineConvexPath.setPath(outline, path);
        }
    }

    /**
     * Passes the foreground-service type i2 straight through with no handling, so any exception
     * reaches the caller.
     */
    public static void startForegroundCompat(SystemForegroundService systemForegroundService, int i, Notification notification, int i2) {
        systemForegroundService.startForeground(i, notification, i2);
    }

    /**
     * Makes the same call, but a ForegroundServiceStartNotAllowedException or SecurityException is
     * caught and the method returns normally. The catch blocks only fetch the Logger2 instance and
     * the tag.
     */
    public static void startForegroundSafely(SystemForegroundService systemForegroundService, int i, Notification notification, int i2) {
        try {
            systemForegroundService.startForeground(i, notification, i2);
        } catch (ForegroundServiceStartNotAllowedException unused) {
            Logger2 logger = Logger2.getInstance();
            int tag = SystemForegroundService.e;
        } catch (SecurityException unused2) {
            Logger2 logger2 = Logger2.getInstance();
            int tag2 = SystemForegroundService.e;
        }
    }
}
