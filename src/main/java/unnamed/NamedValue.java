/*
 * Holds a name and a value; the name is checked for null at construction, while the value may be
 * null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class NamedValue {

    public final String name;

    public final String value;

    public NamedValue(String str, String str2) {
        Intrinsics.checkNotNull(str, "name");
        this.name = str;
        this.value = str2;
    }
}
