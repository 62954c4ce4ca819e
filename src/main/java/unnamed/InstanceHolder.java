/*
 * Exposes a shared instance and a default config reference taken from ClientProxy.INSTANCE when
 * the class is initialised.
 */
package unnamed;

public final class InstanceHolder {

    public static final InstanceHolder INSTANCE = new InstanceHolder();

    public static final ClientProxy defaultConfig = ClientProxy.INSTANCE;

    static {
        int value = ResourceIds.value;
    }
}
