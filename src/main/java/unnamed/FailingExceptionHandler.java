/*
 * Error handler whose handleError always throws a NullPointerException, because throw null does,
 * instead of returning.
 */
package unnamed;

public final class FailingExceptionHandler extends AbstractResult {

    @Override
    public final boolean handleError(Throwable throwable) {
        throw null;
    }
}
