package unnamed;

public final class SuspendResultContinuation extends RestrictedSuspendBase {

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure result is thrown here; a success value is returned unchanged.
        ActionBarHost.throwOnFailure(result);
        return result;
    }

    public SuspendResultContinuation(Continuation2 continuation) {
        super(continuation);
    }
}
