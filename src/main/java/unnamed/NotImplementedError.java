/*
 * Error for unimplemented operations, with a default or caller-given message.
 */
package unnamed;

public final class NotImplementedError extends Error {
    public NotImplementedError(String message) {
        super(message);
    }

    public NotImplementedError() {
        super("An operation is not implemented.");
    }
}
