/*
 * Holds coroutine state between suspensions; on resume it stores the result, sets the sign bit of
 * label and passes itself to CoroutineUtils2.process.
 */
package unnamed;

public final class ResumableContinuation extends BaseContinuation {
    public CoroutineController controller;
    public boolean isActive;
    public ResultHolder holder;
    public Object result;
    public int label;

    public ResumableContinuation(CallerContinuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return CoroutineUtils2.process(null,false, null, this);
    }
}
