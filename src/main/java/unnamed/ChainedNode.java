/*
 * Job node that records in isLast whether some job up its handler chain reports isLast() as true.
 * The constructor attaches the node to its parent, reads its own state through stateUpdater, and
 * climbs from job to job through each ContinuationHandler's getJob(). isActive is always true.
 * tryCompleteEmpty resumes the node with the unit value.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class ChainedNode extends Continuation3 implements ChainedHandle {
    public final boolean isLast;

    public ChainedNode(ParentJob parentJob) {
        super(true);
        boolean handles = true;
        // The state below is read after attachParent, so the walk starts from whatever state that
        // call left in this node.
        attachParent(parentJob);
        AtomicReferenceFieldUpdater updater = Continuation3.stateUpdater;
        StateEntry state = (StateEntry) updater.get(this);
        ExceptionHandler handler;
        if (state instanceof ContinuationHandler) {
            handler = (ContinuationHandler) state;
        } else {
            handler = null;
        }
        // If this node's state is not a ContinuationHandler, no walk happens and isLast ends
        // false.
        if (handler != null) {
            Continuation3 job = handler.getJob();
            // Walk up the parent chain until a job that reports true or the chain ends
            while (true) {
                // Example: for this→A→B where only B.isLast() is true, A is checked first, B is
                // reached through A's handler, and true is stored.
                if (job.isLast()) {
                    this.isLast = handles;
                    return;
                }
                StateEntry parentState = (StateEntry) updater.get(job);
                ExceptionHandler parentHandler;
                if (parentState instanceof ContinuationHandler) {
                    parentHandler = (ContinuationHandler) parentState;
                } else {
                    parentHandler = null;
                }
                // A job whose state is not a ContinuationHandler ends the chain, so the node falls
                // through to false.
                if (parentHandler == null) {
                    break;
                }
                job = parentHandler.getJob();
            }
        }
        handles = false;
        this.isLast = handles;
    }

    @Override
    public final boolean isLast() {
        return this.isLast;
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    public final boolean tryCompleteEmpty() {
        // Returns whatever tryResume reports for the unit value.
        return tryResume(UnitValue.INSTANCE);
    }
}
