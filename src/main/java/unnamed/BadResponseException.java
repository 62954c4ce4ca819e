package unnamed;

/**
 * Exception thrown for a bad response; its kind decides whether a cause is reported.
 */
public class BadResponseException extends IllegalStateException {

  public static final int KIND_NONE = 0;

  public final int causeKind;

  public BadResponseException(String message, int causeKind) {
    super(message);
    this.causeKind = causeKind;
  }

  public BadResponseException(int causeKind, String message, Throwable cause) {
    super(message, cause);
    this.causeKind = causeKind;
  }

  /**
   * The message is built before the null checks, which throw for null arguments. No cause is set,
   * so getCause returns null.
   */
  public BadResponseException(HttpResponse3 response, String cachedResponseText) {
    super("Bad response: " + response + ". Text: \"" + cachedResponseText + "\"");
    this.causeKind = 3;

    Preconditions2.checkNotNullParameter(response, "response");
    Preconditions2.checkNotNullParameter(cachedResponseText, "cachedResponseText");
  }

  /**
   * Returns null for {@link #KIND_NONE}, otherwise the cause of this exception.
   */
  @Override
  public Throwable getCause() {
    // KIND_NONE hides any cause passed to the three-argument constructor.
    switch (this.causeKind) {
      case KIND_NONE:
        return null;
    }
    return super.getCause();
  }
}
