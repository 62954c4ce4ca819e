/*
 * Immutable option holding a name, value, index and price and wide flags.
 */
package unnamed;

public final class LabeledOption {
    public final boolean isPrice;
    public final boolean isWide;
    public final String name;
    public final String value;
    public final int index;

    public LabeledOption(
            int index, String name, String value, boolean isPrice, boolean isWide) {
        this.name = name;
        this.value = value;
        this.isPrice = isPrice;
        this.isWide = isWide;
        this.index = index;
    }

    @Override
    public final String toString() {
        // Flags add suffixes; name a, value 5 and isPrice true give a=5 [price].
        return name + "=" + value + (isPrice ? " [price]" : "") + (isWide ? " [wide]" : "");
    }
}
