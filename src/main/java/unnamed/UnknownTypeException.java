/*
 * Checked exception built only from a message, with a fixed serial version.
 */
package unnamed;

public final class UnknownTypeException extends Exception {
    private static final long serialVersionUID = 1L;

    public UnknownTypeException(String message) {
        super(message);
        ErrorCode errorCode = ErrorCode.ORT_JAVA_UNKNOWN;
    }
}
