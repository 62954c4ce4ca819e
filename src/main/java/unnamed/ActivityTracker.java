/*
 * Keeps activity lifecycle tracking state in static fields shared across the process.
 * startTracking does its setup only once: it sets the tracking flag, runs a feature check, stores
 * the app id and registers lifecycle callbacks with the application. cancelFlush clears the shared
 * scheduled future, and getSessionId reads the shared session; other code sets both.
 */
package unnamed;

import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ActivityTracker {

    /**
     * Uses the canonical class name when getCanonicalName returns one, otherwise a fixed string.
     */
    public static final String TAG = ActivityTracker.class.getCanonicalName() != null
        ? ActivityTracker.class.getCanonicalName()
        : "com.facebook.appevents.internal.ActivityLifecycleTracker";

    public static final ScheduledExecutorService singleThreadExecutor =
        Executors.newSingleThreadScheduledExecutor();
    public static final ScheduledExecutorService secondaryExecutor =
        Executors.newSingleThreadScheduledExecutor();
    public static final Object lock = new Object();
    /**
     * Volatile, so a session set on one thread is seen on other threads without taking the lock.
     */
    public static volatile TrackedSession currentSession;
    public static String appId;
    public static final AtomicInteger activityCount =
        new AtomicInteger(0);
    public static volatile ScheduledFuture flushFuture;
    public static String currentActivityName = null;
    public static long lastEventTime = 0;

    public static WeakReference currentActivityRef;
    public static int resumeCount = 0;
    public static final AtomicBoolean tracking =
        new AtomicBoolean(false);

    public static final void startTracking(Application application, String applicationId) {
        Preconditions2.checkParameterNotNull(application, "application");
        // compareAndSet lets only the first call through, and later calls return before appId is
        // set, so an id passed to a second call is ignored.
        if (!tracking.compareAndSet(false, true)) return;
        FeatureGate.checkFeature(new FeatureCallback(12), FeatureKind.CodelessEvents);
        appId = applicationId;
        application.registerActivityLifecycleCallbacks(new TrackerLifecycleCallbacks(0));
    }

    public static void cancelFlush() {
        synchronized (lock) {
            if (flushFuture != null) {
                ScheduledFuture future = flushFuture;
                if (future != null) {
                    // Passing false lets a flush that is already running finish instead of
                    // interrupting it.
                    future.cancel(false);
                }
            }
            // Cleared inside the lock, so a concurrent caller never finds a cancelled future still
            // stored.
            flushFuture = null;
        }
    }

    public static final UUID getSessionId() {
        if (currentSession != null) {
            // Reads the volatile field once, so the null check and the read use the same session
            // even if another thread clears the field in between.
            TrackedSession session = currentSession;
            if (session != null) {
                return (UUID) session.sessionId;
            }
        }
        return null;
    }
}
