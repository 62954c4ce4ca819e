/*
 * Wraps a non-null name as a value type: equality, hash code and text form all come from the name
 * alone, so two instances with the same name are interchangeable as map keys.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceName {
    public final String name;

    public ResourceName(String str) {
        Intrinsics.checkNotNullParameter(str, "name");
        this.name = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ResourceName) {
            return Intrinsics.areEqual(this.name, ((ResourceName) obj).name);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
