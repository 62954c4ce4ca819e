/*
 * Ties a continuation to its parent job: completion cancels the continuation from the parent,
 * child cancellations are passed up to the parent, and it reports that it handles cancelling.
 */
package unnamed;

public final class ContinuationHandler extends ExceptionHandler implements ChildCancellable {

    public final Continuation3 continuation;

    public ContinuationHandler(Continuation3 continuation3) {
        this.continuation = continuation3;
    }

    @Override
    public final void onCompletion(Throwable th) {
        this.continuation.cancelFromParent(getParent());
    }

    @Override
    public final boolean childCancelled(Throwable th) {
        return getParent().onChildCancelled(th);
    }

    @Override
    public final boolean handlesCancelling() {
        return true;
    }
}
