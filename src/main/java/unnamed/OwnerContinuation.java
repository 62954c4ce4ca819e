/*
 * Continuation state for a suspending DatabaseHolder2.load call. It stores the resumed result and
 * label, then calls load again with itself.
 */
package unnamed;

public final class OwnerContinuation extends BaseContinuation {
    public Object result;
    public int label;
    public final DatabaseHolder2 holder;

    public OwnerContinuation(DatabaseHolder2 holder, BaseContinuation continuation) {
        super(continuation);
        this.holder = holder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks the continuation as resumed
        label |= Integer.MIN_VALUE;
        return DatabaseHolder2.load(holder, this);
    }
}
