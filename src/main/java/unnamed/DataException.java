/*
 * Checked exception that can carry an arbitrary payload object alongside its message and cause.
 */
package unnamed;

public final class DataException extends Exception {
    public Object payload;

    public DataException(String message) {
        super(message);
    }

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }

    public DataException(Throwable cause) {
        super(cause);
    }
}
