/*
 * Serializable ArityFunction wrapping one value, with its arity fixed at 2. Equality and hashing
 * cover the value, flag and arity, and toString is delegated to LambdaRenderer.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReference;

public final class ArityValue implements ArityFunction, Serializable {
    public final Object value;
    public final boolean flag;
    public final int arity;

    public ArityValue(Object value) {
        this.value = value;
        this.flag = false;
        this.arity = 2;
    }

    @Override
    public final boolean equals(Object o) {
        // The class comparison at the end is always true. The constructor always sets flag false
        // and arity 2, so two instances are equal exactly when Intrinsics.areEqual accepts their
        // values.
        return this == o || (o instanceof ArityValue && flag == ((ArityValue) o).flag && arity == ((ArityValue) o).arity && Intrinsics.areEqual(value, ((ArityValue) o).value) && AtomicReference.class.equals(AtomicReference.class));
    }

    @Override
    public final int getArity() {
        return 2;
    }

    @Override
    public final int hashCode() {
        Object obj = this.value;
        // Mixes the value's hash (0 for null) with fixed constants, 1231 or 1237 for flag, and the
        // arity. Every field that equals compares feeds in.
        return (((((AtomicReference.class.hashCode() + ((obj != null ? obj.hashCode() : 0) * 31)) * 31 + 113762) * 31 - 869290769) * 31 + (flag ? 1231 : 1237)) * 31 + 2) * 31 + arity;
    }

    @Override
    public final String toString() {
        ClassRefs.renderer.getClass();
        return LambdaRenderer.render(this);
    }
}
