/*
 * Resumes a suspended Flow.emit: it stores the result, sets the sign bit of label, and calls emit
 * again with itself as continuation.
 */
package unnamed;

public final class EmitContinuation extends BaseContinuation {
    public final Flow flow;
    public int label;
    public Object result;

    public EmitContinuation(Flow flow, Continuation2 continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
