/*
 * Coroutine exception handler that, on Android releases below API 28, forwards each exception to
 * the platform's uncaught-exception pre-handler, and does nothing on newer releases. It finds the
 * public static Thread method getUncaughtExceptionPreHandler by reflection and caches the result
 * in a volatile field. Each call invokes that method and passes the current thread and the
 * exception to the returned handler.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class ExceptionHandlerElement extends BaseHolder2 implements CoroutineExceptionHandler {
    // Holds this until the pre-handler lookup has run, then the found method or null
    private volatile Object _preHandler = this;

    @Override
    public final void handleException(Throwable exception) throws IllegalAccessException, InvocationTargetException {
        if (Build.VERSION.SDK_INT < 28) {
            Object preHandlerObject = this._preHandler;
            Method preHandlerMethod;
            // The field still holding this means no lookup has run yet; null afterwards means no
            // usable method, so it is not searched for again.
            if (preHandlerObject != this) {
                preHandlerMethod = (Method) preHandlerObject;
            } else {
                Method found = null;
                try {
                    Method candidate = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                    if (Modifier.isPublic(candidate.getModifiers()) && Modifier.isStatic(candidate.getModifiers())) {
                        found = candidate;
                    }
                } catch (Throwable ignored) {
                }
                // Null is stored as well as a found method, so a failed lookup also counts as
                // done.
                this._preHandler = found;
                preHandlerMethod = found;
            }
            Object preHandler = preHandlerMethod != null ? preHandlerMethod.invoke(null, new Object[0]) : null;
            // A returned value that is not an UncaughtExceptionHandler, including null, is
            // ignored.
            Thread.UncaughtExceptionHandler exceptionHandler = preHandler instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) preHandler : null;
            if (exceptionHandler != null) {
                exceptionHandler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }

    public ExceptionHandlerElement() {
        super(HandlerKey.KEY);
    }
}
