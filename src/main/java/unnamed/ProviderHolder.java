/*
 * Exposes one shared supplier whose get returns the value held by a LazyValue built over a fresh
 * ConfigFlags.
 */
package unnamed;

public final class ProviderHolder implements ValueSupplier {
    public static final ProviderHolder INSTANCE;
    public final LazyValue loader;

    static {
        ProviderHolder instance = new ProviderHolder();
        INSTANCE = instance;
    }

    public ProviderHolder() {
        ConfigFlags config = new ConfigFlags();
        LazyValue lazy = new LazyValue(config);
        this.loader = lazy;
    }

    @Override
    public final Object get() {
        // Returns loader.value cast to State; a value of any other type throws ClassCastException.
        State state = (State) this.loader.value;
        return state;
    }
}
