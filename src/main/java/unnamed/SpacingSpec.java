/*
 * Directive for a number field whose padding depends on the spacing value.
 */
package unnamed;

public final class SpacingSpec extends NumberDirective {
    public final Observer spacing;

    public SpacingSpec(Observer spacing) {
        // ZERO gives 2 and no extra value, SPACE gives 1 and the value 2, and any other spacing
        // gives 1 and null.
        super(FieldSpecs.numberField, spacing == Observer.ZERO ? 2 : 1, spacing == Observer.SPACE ? Integer.valueOf(2) : null);
        this.spacing = spacing;
    }

    @Override
    public final boolean equals(Object other) {
        // Equality and hashCode both rest only on spacing.
        if ((other instanceof SpacingSpec) && this.spacing == ((SpacingSpec) other).spacing) return true;
        return false;
    }

    @Override
    public final int hashCode() {
        return this.spacing.hashCode();
    }
}
