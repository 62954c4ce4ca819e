package unnamed;

/**
 * Forwards resumption to delegate but reports its own context in place of the delegate's.
 */
public final class ContinuationWrapper implements Continuation2, CoroutineStackFrame {

    public final Continuation2 delegate;

    public final CoroutineContext context;

    public ContinuationWrapper(Continuation2 delegate, CoroutineContext context) {
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public CoroutineStackFrame getCallerFrame() {
        Continuation2 continuation2 = delegate;
        if (continuation2 instanceof CoroutineStackFrame) {
            return (CoroutineStackFrame) continuation2;
        }
        return null;
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object result) {
        delegate.resumeWith(result);
    }
}
