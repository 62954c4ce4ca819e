/*
 * Passes its PreferenceHost straight to ObjectBuilder and adds no behaviour.
 */
package unnamed;

public final class ResultWrapper extends ObjectBuilder {
  public ResultWrapper(PreferenceHost original) {
    super(original);
  }
}
