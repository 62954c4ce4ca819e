/*
 * Serializable ParameterizedType whose owner, raw type and arguments are canonicalized at
 * construction. The constructor checks that a non-static nested raw class has an owner, copies the
 * argument array and rejects null or primitive arguments, and getActualTypeArguments hands out a
 * copy so callers cannot change the stored array. Equality goes through typesEqual, so it can
 * match other ParameterizedType implementations.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;

public final class ParameterizedTypeImpl
        implements ParameterizedType, Serializable {
    public final Type ownerType;
    public final Type rawType;
    public final Type[] typeArguments;
    private static final long serialVersionUID = 0;

    public ParameterizedTypeImpl(Type ownerType, Type rawType, Type... typeArguments) {
        Objects.requireNonNull(rawType);
        // Require an owner type if the raw type needs it
        if (ownerType == null && rawType instanceof Class<?>) {
            Class<?> rawTypeAsClass = (Class<?>) rawType;
            // A class needs no owner when it is static or has no declaring class; a non-static
            // inner class given a null owner fails here.
            boolean isStaticOrTopLevelClass = Modifier.isStatic(rawTypeAsClass.getModifiers())
                    || rawTypeAsClass.getDeclaringClass() == null;
            if (!isStaticOrTopLevelClass) {
                throw new IllegalArgumentException("Must specify owner type for " + rawType);
            }
        }

        this.ownerType = ownerType == null ? null : CoroutineJobUtilsKt.canonicalize(ownerType);
        this.rawType = CoroutineJobUtilsKt.canonicalize(rawType);
        // Cloned before canonicalizing in place, so the caller's varargs array is left untouched.
        this.typeArguments = typeArguments.clone();
        for (int t = 0, length = this.typeArguments.length; t < length; t++) {
            Objects.requireNonNull(this.typeArguments[t]);
            CoroutineJobUtilsKt.checkNotPrimitive(this.typeArguments[t]);
            this.typeArguments[t] = CoroutineJobUtilsKt.canonicalize(this.typeArguments[t]);
        }
    }

    @Override
    public final Type[] getActualTypeArguments() {
        return typeArguments.clone();
    }

    @Override
    public final Type getOwnerType() {
        return ownerType;
    }

    @Override
    public final Type getRawType() {
        return rawType;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof ParameterizedType && CoroutineJobUtilsKt.typesEqual(this, (ParameterizedType) other);
    }

    @Override
    public final int hashCode() {
        // XOR of the argument, raw and owner hashes; a null owner contributes 0.
        return (Arrays.hashCode(typeArguments) ^ rawType.hashCode())
                ^ (ownerType != null ? ownerType.hashCode() : 0);
    }

    @Override
    public final String toString() {
        int length = typeArguments.length;
        // With no arguments only the raw type is printed, without angle brackets.
        if (length == 0) return CoroutineJobUtilsKt.typeToString(rawType);
        // Capacity allows about 30 characters per type; two arguments reserve 90.
        StringBuilder stringBuilder = new StringBuilder(30 * (length + 1));
        stringBuilder.append(CoroutineJobUtilsKt.typeToString(rawType)).append("<").append(CoroutineJobUtilsKt.typeToString(typeArguments[0]));
        for (int i = 1; i < length; i++) {
            stringBuilder.append(", ").append(CoroutineJobUtilsKt.typeToString(typeArguments[i]));
        }
        return stringBuilder.append(">").toString();
    }
}
