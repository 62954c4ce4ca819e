/*
 * Continuation that stores the value it is resumed with, sets the top bit of heap2 and re-enters
 * owner.handleCurlRequest with itself, passing null and 0 for the other arguments.
 */
package unnamed;

public final class SuspendContinuation2 extends BaseContinuation {
    public final CurlRequestRelay owner;
    public Object result;
    public String stateName;
    public int heap2;
    public long timestamp;

    public SuspendContinuation2(CurlRequestRelay curlRequestRelay, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.owner = curlRequestRelay;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.heap2 = this.heap2 | Integer.MIN_VALUE;
        return this.owner.handleCurlRequest(null, 0L, this);
    }
}
