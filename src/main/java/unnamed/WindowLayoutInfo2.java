/*
 * Wraps a list of display features as a value: equality needs the same class and equal lists,
 * hashing delegates to the list, and toString joins the features with commas.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * Holds the list of display features of a window.
 */
public final class WindowLayoutInfo2 {

    public final Object displayFeatures;

    public WindowLayoutInfo2(List displayFeatures) {
        this.displayFeatures = displayFeatures;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Checks for the exact class rather than using instanceof, and treats null as unequal.
        if ((other == null) || (!WindowLayoutInfo2.class.equals(other.getClass()))) {
            return false;
        }
        WindowLayoutInfo2 that = (WindowLayoutInfo2) other;
        return this.displayFeatures.equals(that.displayFeatures);
    }

    @Override
    public final int hashCode() {
        return this.displayFeatures.hashCode();
    }

    @Override
    public final String toString() {
        // A limit of -1 joins every feature without truncation, e.g. "WindowLayoutInfo{
        // DisplayFeatures[a, b] }".
        return CollectionsKt.joinToString((Iterable) this.displayFeatures, ", ",
                "WindowLayoutInfo{ DisplayFeatures[", "] }",
                -1, "...", null);
    }

}
