/*
 * Wraps a ParentJob and forwards each call to it unchanged, so the wrapper reports active,
 * cancelled and completed exactly as the delegate does. Only a few calls add work first:
 * getElement, minusKey and plus reject a null argument before forwarding, and toString labels the
 * delegate.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class DelegatingChannelJob implements ParentJob {
    public final ParentJob delegate;
    public final qr parentHandle;

    public DelegatingChannelJob(ParentJob parentJob, qr channel) {
        this.delegate = parentJob;
        this.parentHandle = channel;
    }

    @Override
    public final ChildCancellable attachChild(Continuation3 continuation3) {
        return this.delegate.attachChild(continuation3);
    }

    @Override
    public final void cancel(CancellationException cancellationException) {
        // Cancellation goes straight to the delegate; the wrapper has no state of its own to
        // update.
        this.delegate.cancel(cancellationException);
    }

    @Override
    public final Object fold(Object obj, hh1 operation) {
        return this.delegate.fold(obj, operation);
    }

    @Override
    public final CancellationException getCancellationException() {
        return this.delegate.getCancellationException();
    }

    @Override
    public final jf0 getElement(ConfigSource key) {
        // Fails with the name "key" before the delegate is touched, so a null key never reaches
        // it.
        Preconditions2.checkNotNull(key, "key");
        return this.delegate.getElement(key);
    }

    @Override
    public final mq3 getChildren() {
        return this.delegate.getChildren();
    }

    @Override
    public final Disposable2 invokeOnCompletion(ResultCallback2 handler) {
        return this.delegate.invokeOnCompletion(handler);
    }

    @Override
    public final boolean isActive() {
        return this.delegate.isActive();
    }

    @Override
    public final boolean isCancelled() {
        return this.delegate.isCancelled();
    }

    @Override
    public final Object join(BaseContinuation baseContinuation) {
        return this.delegate.join(baseContinuation);
    }

    @Override
    public final lf0 minusKey(ConfigSource key) {
        Preconditions2.checkNotNull(key, "key");
        return this.delegate.minusKey(key);
    }

    @Override
    public final lf0 plus(lf0 context) {
        Preconditions2.checkNotNull(context, "context");
        return this.delegate.plus(context);
    }

    @Override
    public final boolean start() {
        return this.delegate.start();
    }

    @Override
    public final String toString() {
        // Labels the wrapper while showing the delegate's own string inside the brackets.
        return "ChannelJob[" + this.delegate + "]";
    }

    @Override
    public final Disposable2 invokeOnCompletion(boolean z, boolean z2, ResultCallback2 handler) {
        // Both flags go through untouched; their meaning is the delegate's.
        return this.delegate.invokeOnCompletion(z, z2, handler);
    }

    @Override
    public final ConfigSource getKey() {
        return this.delegate.getKey();
    }
}
