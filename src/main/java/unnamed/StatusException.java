package unnamed;

/**
 * error is set only by the ErrorInfo constructor, which leaves message and cause null. The other
 * constructors always leave error null.
 */
public class StatusException extends Exception {

  /** Error info supplied through the constructor, or null. */
  public final ErrorInfo error;

  /** Constructs the exception without explanation string. */
  public StatusException() {
    super();
    this.error = null;
  }

  /**
   * Constructs the exception with message.
   *
   * @param message Error description.
   */
  public StatusException(String message) {
    super(message);
    this.error = null;
  }

  /**
   * Constructs the exception with the exception that caused this problem.
   *
   * @param exception Exception that caused this problem.
   */
  public StatusException(Exception exception) {
    super(exception);
    this.error = null;
  }

  /**
   * Constructs the exception with the error info
   *
   * @param error Error info.
   */
  public StatusException(ErrorInfo error) {
    super();
    this.error = error;
  }
}
