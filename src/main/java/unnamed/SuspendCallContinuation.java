package unnamed;

/**
 * Holds state saved for owner.z between calls: invokeSuspend stores the result, sets the sign bit
 * of label and calls owner.z again with 0L and this object.
 */
public final class SuspendCallContinuation extends se0 {
    public qr savedOwner;
    public as savedFirst;
    public gh3 savedMiddle;
    public as savedSecond;
    public b40 savedLast;
    public Object result;
    public int label;
    public final qr owner;

    public SuspendCallContinuation(qr qrVar, se0 completion) {
        super(completion);
        this.owner = qrVar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.z(0L, this);
    }
}
