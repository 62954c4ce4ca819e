/*
 * Unchecked map error with constructors for a prefixed detail message, a wrapped cause, or a fixed
 * message about required library initialization.
 */
package unnamed;

public class MapException extends RuntimeException {

  public MapException(String detailMessage) {
    super("Map detected an error that would fail silently otherwise: ".concat(detailMessage));
  }

  public MapException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public MapException(Throwable throwable) {
    super(throwable);
  }

  public MapException() {
    super(
        "\nUsing MapView requires calling MapLibre.getInstance(Context context,"
            + " String apiKey, WellKnownTileServer wellKnownTileServer) before inflating or creating the view.");
  }

  public MapException(int variant) {
  }

  /**
   * Unlike the single-string constructor, this one keeps the message without the prefix.
   */
  public MapException(String detailMessage, int variant) {
    super(detailMessage);
  }
}
