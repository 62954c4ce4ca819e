/*
 * Adds no behaviour to ObjectBuilder; the constructor only forwards its preference host.
 */
package unnamed;

public final class WrapperTask extends ObjectBuilder {
    public WrapperTask(PreferenceHost preferenceHost) {
        super(preferenceHost);
    }
}
