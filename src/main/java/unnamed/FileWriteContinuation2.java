/*
 * Holds the state of a suspended SuspendProcessor.process call, including two output streams kept
 * across the suspension. Resuming stores the result, sets the label's sign bit and calls process
 * again with this object.
 */
package unnamed;

import java.io.FileOutputStream;

public final class FileWriteContinuation2 extends BaseContinuation {
    public int label;
    public FileOutputStream outputA;
    public FileOutputStream outputB;
    public final SuspendProcessor processor;
    public Object result;

    public FileWriteContinuation2(SuspendProcessor suspendProcessor, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.processor = suspendProcessor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The low bits keep the step, so label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.processor.process(null, this);
    }
}
