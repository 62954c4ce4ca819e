/*
 * A continuation step that rethrows a failed result and otherwise returns the result value
 * unchanged.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

public final class SuspendResultContinuation extends RestrictedSuspendBase {

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }

    public SuspendResultContinuation(Continuation continuation) {
        super(continuation);
    }
}
