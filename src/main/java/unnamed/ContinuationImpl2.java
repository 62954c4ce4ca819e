/*
 * Holds the suspended state of one AsyncProcessor.process call, with fields that keep values
 * across a suspension; resuming stores the result and re-enters process with this object.
 */
package unnamed;

import java.io.Serializable;

public final class ContinuationImpl2 extends BaseContinuation {
    public Object dataA;
    public Serializable dataB;
    public boolean flag;
    public SchemaInfo bufferA;
    public TimeoutRef bufferB;
    public lf0 stateA;
    public TimeoutRef stateB;
    public final AsyncProcessor processor;
    public Object result;
    public int label;

    public ContinuationImpl2(AsyncProcessor asyncProcessor, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.processor = asyncProcessor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit while the low bits keep the step number. For example, label 2 becomes
        // 0x80000002 (Integer.MIN_VALUE | 2).
        this.label |= Integer.MIN_VALUE;
        return this.processor.process(false, null, this);
    }
}
