/*
 * Tells whether a descriptor belongs to a fixed set of four inline types.
 */
package unnamed;

import java.util.Set;

public abstract class InlineDescriptors {

    public static final Set inlineTypes;

    public static final boolean isInlineType(AsyncHandle descriptor) {
        Preconditions2.checkNotNull(descriptor, "<this>");
        // Both the descriptor's own inline flag and membership in the set must hold.
        return descriptor.isInline() && inlineTypes.contains(descriptor);
    }

    static {
        inlineTypes = ArrayConversions.toSet(new AsyncHandle[]{xl4.b, cm4.b, sl4.b, lm4.b});
    }
}
