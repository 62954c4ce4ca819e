/*
 * Exception type that passes its message and a second argument of 0 to MapException.
 */
package unnamed;

public final class LabeledText extends MapException {
   public LabeledText(String message) {
      super(message, 0);
   }
}
