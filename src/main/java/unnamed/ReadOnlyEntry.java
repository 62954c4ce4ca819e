/*
 * Immutable key and value pair for Kotlin-facing maps: equality compares both parts with
 * null-aware checks, and setValue always throws.
 */
package unnamed;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class ReadOnlyEntry implements Map.Entry, KMappedMarker {
    public final Object key;
    public final Object value;

    public ReadOnlyEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReadOnlyEntry)) {
            return false;
        }
        ReadOnlyEntry other = (ReadOnlyEntry) obj;
        // The entry equals another only when both key and value match; two null keys count as
        // equal.
        if (!Intrinsics.areEqual(this.key, other.key) || !Intrinsics.areEqual(this.value, other.value)) {
            return false;
        }
        return true;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        Object key = this.key;
        int i = 0;
        // With key hash 2 and value hash 5 this gives 2 * 31 + 5 = 67; a null part counts as 0.
        int hashCode = (key == null ? 0 : key.hashCode()) * 31;
        Object value = this.value;
        if (value != null) {
            i = value.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final Object setValue(Object obj) {
        // Always throws, so callers cannot change the underlying map through this entry.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final String toString() {
        return "MapEntry(key=" + this.key + ", value=" + this.value + ")";
    }
}
