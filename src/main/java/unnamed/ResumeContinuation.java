package unnamed;

public final class ResumeContinuation extends BaseContinuation {
    public ResumeHandler L$0;
    public ResumeContext L$1;
    public ResumeState L$2;
    public ResumeTarget L$3;
    public PayloadSource upstream;
    public final ResumeHandler this$0;
    public int label;
    public Object result;

    public ResumeContinuation(ResumeHandler this$0, BaseContinuation continuation) {
        super(continuation);
        this.this$0 = this$0;
    }

    public ResumeContinuation(Continuation2 completion) {
        super(completion);
        this.this$0 = null;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the sign bit of label, then re-enters execute (or GnssHelper2.fetchPayload) with this
        // continuation and null for every other argument.
        this.label |= Integer.MIN_VALUE;
        if (this.this$0 == null) {
            return GnssHelper2.fetchPayload(null, this);
        }
        return this.this$0.execute(null, null, null, null, this);
    }
}
