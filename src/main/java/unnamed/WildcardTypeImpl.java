package unnamed;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Objects;

/** Wildcard types. {@code ? extends Foo} is represented with an upper bound of {@code Foo} and no
 * lower bound. Similarly {@code ? super Bar} is represented with an upper
 * bound of {@code Object.class} and a lower bound of {@code Bar}.  In both cases, the wildcard is
 * implicitly bounded from above by {@code Object}.
 */
public final class WildcardTypeImpl implements WildcardType, Serializable {
    private static final long serialVersionUID = 0;
    public final Type lowerBound;
    public final Type upperBound;

    /**
     * Takes exactly one upper bound and at most one lower bound. A lower bound requires the upper
     * bound to be Object.class. The stored bound must be non-null and not primitive, and it is
     * canonicalized.
     */
    public WildcardTypeImpl(Type[] upperBounds, Type[] lowerBounds) {
        Preconditions2.checkArgument(lowerBounds.length <= 1);
        Preconditions2.checkArgument(upperBounds.length == 1);
        if (lowerBounds.length == 1) {
            Objects.requireNonNull(lowerBounds[0]);
            CoroutineJobUtilsKt.checkNotPrimitive(lowerBounds[0]);
            Preconditions2.checkArgument(upperBounds[0] == Object.class);
            this.lowerBound = CoroutineJobUtilsKt.canonicalize(lowerBounds[0]);
            this.upperBound = Object.class;
        } else {
            Objects.requireNonNull(upperBounds[0]);
            CoroutineJobUtilsKt.checkNotPrimitive(upperBounds[0]);
            this.lowerBound = null;
            this.upperBound = CoroutineJobUtilsKt.canonicalize(upperBounds[0]);
        }
    }

    @Override
    public final Type[] getUpperBounds() {
        // Each call builds a new array, so callers can't replace the stored bound.
        return new Type[] {
                upperBound
        };
    }

    @Override
    public final Type[] getLowerBounds() {
        // With no lower bound, this returns the shared empty array.
        return lowerBound != null ? new Type[] {lowerBound} : CoroutineJobUtilsKt.EMPTY_TYPE_ARRAY;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof WildcardType
                && CoroutineJobUtilsKt.typesEqual(this, (WildcardType) other);
    }

    /**
     * With no lower bound, the left term is 1, which is the array hash of an empty array.
     */
    @Override
    public final int hashCode() {
        // This equals Arrays.hashCode(getLowerBounds()) ^ Arrays.hashCode(getUpperBounds());
        return (lowerBound != null ? 31 + lowerBound.hashCode() : 1) ^ (31 + upperBound.hashCode());
    }

    @Override
    public final String toString() {
        if (lowerBound != null) {
            return "? super " + CoroutineJobUtilsKt.typeToString(lowerBound);
        } else if (upperBound == Object.class) {
            return "?";
        } else {
            return "? extends " + CoroutineJobUtilsKt.typeToString(upperBound);
        }
    }
}
