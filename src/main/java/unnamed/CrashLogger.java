package unnamed;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** The crash shield of the analytics pieces: an object whose call threw is remembered and skipped from then on. */
public final class CrashLogger {
    private static final Set<Object> crashing = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Object, Boolean>()));

    private CrashLogger() {
    }

    public static boolean isCrashing(Object o) {
        return crashing.contains(o);
    }

    public static void handleThrowable(Object o, Throwable t) {
        if (o == null) return;
        crashing.add(o);
        Log.w("telsanix", "analytics call failed", t);
    }
}
