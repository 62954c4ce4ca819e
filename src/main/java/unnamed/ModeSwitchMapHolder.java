/*
 * Builds a table indexed by Mode ordinal for switches, where only ordinal 1 maps to 1.
 */
package unnamed;

public abstract class ModeSwitchMapHolder {
    public static final int[] $SwitchMap$unnamed$Mode;

    static {
        int[] is = new int[Mode.values().length];
        try {
            is[1] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$Mode = is;
    }
}
