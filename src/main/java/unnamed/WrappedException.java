/*
 * Exception type that passes a caught Exception to its base as the cause.
 */
package unnamed;

public final class WrappedException extends ErrorBase {

    public WrappedException(Exception cause) {
        super(cause);
    }
}
