package unnamed;

public final class ResumeContinuation extends BaseContinuation {
    public ResumeHandler L$0;
    public ResumeContext L$1;
    public ResumeState L$2;
    public ResumeTarget L$3;
    public final ResumeHandler this$0;
    public int label;
    public Object result;

    public ResumeContinuation(ResumeHandler this$0, BaseContinuation continuation) {
        super(continuation);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the sign bit of label, then re-enters execute with this continuation and null for
        // every other argument.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.execute(null, null, null, null, this);
    }
}
