/*
 * Adapts a Kotlin no-argument function into a platform back-invoked callback and registers or
 * unregisters it with a dispatcher. Callers hold the returned callback and pass that same object
 * to both calls.
 */
package unnamed;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;
import kotlin.jvm.functions.Function0;

public final class BackCallbackHelper {
    public static final BackCallbackHelper INSTANCE = new BackCallbackHelper();

    /**
     * Each call returns a new wrapper, so unregistering needs the instance that was registered.
     */
    public final OnBackInvokedCallback createBackCallback(Function0 onBackInvoked) {
        return new OnBackInvokedCallback() {
            @Override
            public final void onBackInvoked() {
                onBackInvoked.invoke();
            }
        };
    }

    /**
     * Dispatcher and callback are typed as Object and cast here, so a wrong object fails with
     * ClassCastException at call time.
     */
    public final void registerCallback(Object dispatcher, int priority, Object callback) {
        ((OnBackInvokedDispatcher) dispatcher).registerOnBackInvokedCallback(priority, (OnBackInvokedCallback) callback);
    }

    public final void unregisterCallback(Object dispatcher, Object callback) {
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback((OnBackInvokedCallback) callback);
    }
}
