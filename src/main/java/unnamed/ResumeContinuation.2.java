package unnamed;

public final class ResumeContinuation extends BaseContinuation {
    public PayloadSource upstream;
    public Object result;
    public int label;

    public ResumeContinuation(Continuation2 completion) {
        super(completion);
    }

    @Override // unnamed.BaseContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return GnssHelper2.fetchPayload(null, this);
    }
}
