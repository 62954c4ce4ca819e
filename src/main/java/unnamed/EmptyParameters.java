/*
 * Shared read-only Parameters with no entries: every lookup yields null, the key and name sets are
 * EmptySets.EMPTY, and it equals any Parameters that reports isEmpty.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public final class EmptyParameters implements Parameters {
    public static final EmptyParameters INSTANCE = new EmptyParameters();

    @Override
    public final boolean isReadOnly() {
        return true;
    }

    @Override
    public final Set keys() {
        return EmptySets.EMPTY;
    }

    @Override
    public final List values(String name) {
        // The null check runs before returning null, so a null name still fails here and also
        // through get.
        Preconditions2.checkNotNullParameter(name, "name");
        return null;
    }

    @Override
    public final void forEach(Function2 action) {
        AnrStorage.forEach(this, action);
    }

    @Override
    public final boolean equals(Object other) {
        // Equality depends only on emptiness, so an empty Parameters of any other class compares
        // equal.
        return (other instanceof Parameters) && ((Parameters) other).isEmpty();
    }

    @Override
    public final String toString() {
        return "Parameters " + EmptySets.EMPTY;
    }

    @Override
    public final String get(String name) {
        values(name);
        return null;
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final Set names() {
        return EmptySets.EMPTY;
    }
}
