package unnamed;

/** Result-style failures: a caught throwable becomes a FailureResult2 value. */
public final class ActionBarHost {

    public static Object createFailure(Throwable exception) {
        return new FailureResult2(exception);
    }

    /** The same as createFailure, for a failure that is only noted. */
    public static Object handleError(Throwable exception) {
        return createFailure(exception);
    }
}
