/*
 * Channel failure carrying the Throwable that closed the channel; equality and hash depend only on
 * that cause.
 */
package unnamed;

public final class ClosedWithCause extends ChannelFailure {
    public final Throwable cause;

    public ClosedWithCause(Throwable th) {
        this.cause = th;
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof ClosedWithCause) && Preconditions2.areEqual(this.cause, ((ClosedWithCause) obj).cause)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Throwable th = this.cause;
        // A null cause hashes to 0.
        return th != null ? th.hashCode() : 0;
    }

    @Override
    public final String toString() {
        // Renders as Closed(cause), for example Closed(null) when the cause is null.
        StringBuilder sb = new StringBuilder("Closed(");
        sb.append(this.cause);
        sb.append(')');
        return sb.toString();
    }
}
