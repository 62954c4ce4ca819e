/*
 * Gson-compatible GenericArrayType whose component type is canonicalized when built. It compares
 * equal to other GenericArrayType objects through $Gson$Types.equals, and hashes by its component
 * type.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.Objects;
import com.google.gson.internal.$Gson$Types;

public final class GenericArrayTypeImpl implements GenericArrayType, Serializable {

    public final Type componentType;

    public GenericArrayTypeImpl(Type componentType) {
        // A null component type throws NullPointerException before canonicalizing.
        Objects.requireNonNull(componentType);
        this.componentType = $Gson$Types.canonicalize(componentType);
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof GenericArrayType) && $Gson$Types.equals(this, (GenericArrayType) obj);
    }

    @Override
    public final Type getGenericComponentType() {
        return this.componentType;
    }

    private static final long serialVersionUID = 0;

    @Override
    public final int hashCode() {
        return this.componentType.hashCode();
    }

    @Override
    public final String toString() {
        // For a String component this gives java.lang.String[].
        return $Gson$Types.typeToString(this.componentType) + "[]";
    }
}
