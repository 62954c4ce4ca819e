/*
 * String pair whose tag must be non-null at construction; value may be null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class TaggedValue {
    public final String tag;
    public final String value;

    public TaggedValue(String tag2, String value2) {
        Intrinsics.checkNotNull(tag2, "tag");
        this.tag = tag2;
        this.value = value2;
    }
}
