/*
 * Holds a boolean flag on top of BaseHolder2, sharing one TypeCode created once at class load.
 */
package unnamed;

public final class FlagState extends BaseHolder2 {
    public static final TypeCode typeCode;
    public boolean enabled;

    static {
        typeCode = new TypeCode(17);
    }

    public FlagState(ConfigSource configSource) {
        super(configSource);
    }
}
