/*
 * Continuation that resumes by calling owner.execute again with itself as the continuation.
 */
package unnamed;

public final class SuspendInvokeContinuation extends BaseContinuation {

    public final SuspendOwner owner;

    public PendingValue pending;

    public Object result;

    public int label;

    public SuspendInvokeContinuation(SuspendOwner owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label while keeping its lower bits, then re-enters execute with null
        // and false.
        this.label |= Integer.MIN_VALUE;
        return owner.execute(null, false, this);
    }
}
