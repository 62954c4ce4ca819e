package unnamed;

/**
 * Caches the wrapped provider's first result, using double-checked locking on the volatile
 * instance field.
 */
public final class ScopedProvider implements mc3 {

    public static final Object UNINITIALIZED = new Object();

    /** The wrapped provider; cleared once the instance has been cached. */
    public volatile v61 provider;

    /** The cached result of {@link #get()}, or {@link #UNINITIALIZED} before the first call. */
    public volatile Object instance;

    @Override
    public Object get() {
        Object result = instance;
        // The fast path reads the volatile field once, without locking.
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Re-check under the lock, because another thread may have stored the value
                // meanwhile.
                result = instance;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    // provider.get() may re-enter this method and store a value first. Only an
                    // identical result is accepted.
                    Object currentInstance = instance;
                    // A recursive call that produced a different result indicates a circular dependency.
                    if (currentInstance != UNINITIALIZED && currentInstance != result) {
                        throw new IllegalStateException(
                                "Scoped provider was invoked recursively returning different results: "
                                        + currentInstance
                                        + " & "
                                        + result
                                        + ". This is likely due to a circular dependency.");
                    }
                    // Release the provider once the instance is cached.
                    instance = result;
                    provider = null;
                }
            }
        }
        return result;
    }

    public static mc3 of(v61 provider) {
        // Providers that are already scoped are returned as they are, avoiding a second cache
        // layer.
        if ((Object) provider instanceof ScopedProvider) {
            return provider;
        }
        ScopedProvider scopedProvider =
                new ScopedProvider();
        // instance must start as UNINITIALIZED. A null here would be returned as the cached value.
        scopedProvider.instance = UNINITIALIZED;
        scopedProvider.provider = (v61) provider;
        return scopedProvider;
    }
}
