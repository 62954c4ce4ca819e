/*
 * Unchecked exception whose message is required; a null message throws NullPointerException.
 */
package unnamed;

public final class InternalRuntimeException extends RuntimeException {
    public InternalRuntimeException(String error) {
        super(error.toString());
    }
}
