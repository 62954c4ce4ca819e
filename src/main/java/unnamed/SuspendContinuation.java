/*
 * Resumes PlaceGeocoder.forwardLookup: invokeSuspend keeps the delivered value in result, flags
 * label, and calls forwardLookup again with null arguments and this continuation.
 */
package unnamed;

public final class SuspendContinuation extends BaseContinuation {

    public Object result;
    public int label;
    public final PlaceGeocoder owner;

    public SuspendContinuation(PlaceGeocoder owner, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        return this.owner.forwardLookup(null, null, this);
    }
}
