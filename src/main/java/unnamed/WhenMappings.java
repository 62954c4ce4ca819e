/*
 * Holds one int per ordinal of EnumTables.values(3); ordinal 0 maps to branch 1 and the rest stay
 * 0.
 */
package unnamed;

public abstract class WhenMappings {
    public static final int[] switchMapping;

    // Maps enum ordinals to switch branches
    static {
        int[] mapping = new int[EnumTables.values(3).length];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        switchMapping = mapping;
    }
}
