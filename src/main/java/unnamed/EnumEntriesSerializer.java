/*
 * Serializes an enum's entries by keeping only the enum class. On deserialization, readResolve
 * rebuilds the entries list from that class's constants, so the array itself is never written.
 */
package unnamed;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.enums.EnumEntriesKt;

public final class EnumEntriesSerializer implements Serializable {
    private static final long serialVersionUID = 0;
    public final Class<?> enumClass;

    public EnumEntriesSerializer(Enum[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        Class<? extends Enum[]> cls = entries.getClass();

        // For an array typed Color[], the component type is Color, which is the enum class that
        // readResolve later asks for its constants.
        Class<?> componentType = cls.getComponentType();

        Intrinsics.checkNotNull(componentType);
        this.enumClass = componentType;
    }

    private Object readResolve() {
        Object[] enumConstants = enumClass.getEnumConstants();

        Intrinsics.checkNotNullExpressionValue(enumConstants, "getEnumConstants(...)");
        return EnumEntriesKt.enumEntries((Enum[]) enumConstants);
    }
}
