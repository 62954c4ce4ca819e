/*
 * Wraps a throwable thrown by a coroutine dispatcher. The message names the dispatcher and its
 * context, and getCause returns the throwable kept in a field.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DispatcherException extends Exception
{
    public final Throwable cause;

    public DispatcherException (Throwable th, CoroutineDispatcher coroutineDispatcher, CoroutineContext coroutineContext)
    {
        super ("Coroutine dispatcher " + coroutineDispatcher + " threw an exception, context = " + coroutineContext, th);
        cause = th;
    }

    @Override
    public Throwable getCause() {
        return this.cause;
    }
}
