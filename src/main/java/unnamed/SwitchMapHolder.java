/*
 * Maps StateKind ordinals to switch case numbers: ordinal 1 maps to case 1 and every other ordinal
 * to 0.
 */
package unnamed;

public abstract class SwitchMapHolder {
    public static final int[] $SwitchMap$unnamed$StateKind;

    static {
        int[] ordinals = new int[StateKind.values().length];
        try {
            ordinals[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$StateKind = ordinals;
    }
}
