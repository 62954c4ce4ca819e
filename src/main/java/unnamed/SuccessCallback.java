package unnamed;

/**
 * Callback that is invoked on a successful result.
 */
public interface SuccessCallback {

    /**
     * Called on successful completion.
     *
     * @param result The result value.
     */
    void onSuccess(Object result);
}
