package unnamed;

public abstract class RestrictedSuspendBase extends BaseContinuation2 {

    public RestrictedSuspendBase(Continuation2 completion) {
        super(completion);
        // A null completion is accepted. Any completion whose context is not EmptyContext is
        // rejected.
        if (completion != null && completion.getContext() != EmptyContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
    }

    @Override
    public final lf0 getContext() {
        return EmptyContext.INSTANCE;
    }
}
