/*
 * Table from MapProvider ordinal to case numbers 1 to 3 for switches over three providers;
 * unlisted ordinals stay 0, and a constant missing at run time (NoSuchFieldError) just leaves its
 * slot 0.
 */
package unnamed;

public abstract class ProviderSwitchMap {
    public static final int[] $SwitchMap$unnamed$MapProvider = new int[MapProvider.values().length];

    static {
        try {
            $SwitchMap$unnamed$MapProvider[MapProvider.Mapbox.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$MapProvider[MapProvider.MapTiler.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$MapProvider[MapProvider.MapLibre.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
