/*
 * Pairs a style property name with a value by handing both to PropertyValue unchanged.
 */
package unnamed;

import org.maplibre.android.style.layers.PropertyValue;

public final class TaggedValueHolder extends PropertyValue
{
    public TaggedValueHolder(final String name, final Object value) {
        super(name, value);
    }
}
