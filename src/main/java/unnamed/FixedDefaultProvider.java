/*
 * Supplies ProvidedValues.DEFAULT as both the primary and the secondary value, regardless of
 * state.
 */
package unnamed;

public final class FixedDefaultProvider implements ValuePairProvider {
    @Override
    public final ProvidedValue getPrimary() {
        return ProvidedValues.DEFAULT;
    }

    @Override
    public final ProvidedValue getSecondary() {
        return ProvidedValues.DEFAULT;
    }
}
