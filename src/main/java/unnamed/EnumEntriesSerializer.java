package unnamed;

import java.io.Serializable;

public final class EnumEntriesSerializer implements Serializable {
    private static final long serialVersionUID = 0;
    public final Class<?> enumClass;

    /**
     * The array's component type gives the enum class, so even an empty array works.
     */
    public EnumEntriesSerializer(Enum[] entries) {
        Preconditions2.checkNotNullParameter(entries, "entries");
        Class<? extends Enum[]> cls = entries.getClass();

        Class<?> componentType = cls.getComponentType();

        Preconditions2.checkNotNull(componentType);
        this.enumClass = componentType;
    }

    /**
     * Only the enum class is serialised. On read, the entries are rebuilt from that class's
     * current constants.
     */
    private Object readResolve() {
        Object[] enumConstants = enumClass.getEnumConstants();

        Preconditions2.checkNotNullExpressionValue(enumConstants, "getEnumConstants(...)");
        return yn0.entriesOf((Enum[]) enumConstants);
    }
}
