/*
 * Continuation for owner.emit that saves the resumed value, sets label's sign bit, and calls emit
 * again with itself.
 */
package unnamed;

public final class EmitContinuation2 extends BaseContinuation {

    public final ValueCollector owner;

    public int label;
    public Object result;

    public EmitContinuation2(ValueCollector collector, Continuation2 continuation) {
        super(continuation);
        this.owner = collector;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
