/*
 * Marks a channel as closed, optionally with the cause. DEFAULT_CLOSED is a shared instance
 * without one.
 */
package unnamed;

import kotlinx.coroutines.channels.ClosedSendChannelException;

public final class Closed {
    public static final Closed DEFAULT_CLOSED = new Closed(null);
    public final Throwable cause;

    public Closed(Throwable th) {
        this.cause = th;
    }

    public final Throwable getCause() {
        Throwable th = this.cause;
        // Without a stored cause, a new exception is built on every call, so two calls return
        // distinct objects.
        return th != null ? th : new ClosedSendChannelException("The channel was closed");
    }

    public final String toString() {
        return "Closed[" + getCause() + "]";
    }
}
