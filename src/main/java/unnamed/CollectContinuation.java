/*
 * Resumes a suspended collect call: invokeSuspend stores the result, sets label's sign bit and
 * calls collect on the flow again with a null collector and this object as its continuation.
 */
package unnamed;

public final class CollectContinuation extends BaseContinuation {
    public int label;
    public CollectState savedState;
    public ValueCollector savedCollector;
    public CollectableFlow savedFlow;
    public final CollectableFlow app;
    public Object result;

    public CollectContinuation(CollectableFlow flow, SuspendContinuation continuation) {
        this.app = flow;
        super(continuation);
    }

    @Override // unnamed.BaseContinuation
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.app.collect(null, this);
    }
}
