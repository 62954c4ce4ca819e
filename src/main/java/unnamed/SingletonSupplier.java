/*
 * Supplies one shared FeatureFlags object: a FeatureFlagsImpl created once, together with
 * INSTANCE, and held in a LazyValue.
 */
package unnamed;

public final class SingletonSupplier implements Supplier {
    public static final SingletonSupplier INSTANCE = new SingletonSupplier();
    public final LazyValue provider;

    public SingletonSupplier() {
        LazyValue holder;
        holder = new LazyValue(new FeatureFlagsImpl());
        this.provider = holder;
    }

    @Override
    public final FeatureFlags get() {
        return (FeatureFlags) this.provider.value;
    }
}
