/*
 * Process-wide Supplier whose get returns provider.a. That LazyValue is built once around a
 * MeasurementFlags when INSTANCE is created, and each call reads the field again.
 */
package unnamed;

public final class SessionModelProvider implements Supplier {
    public static final SessionModelProvider INSTANCE = new SessionModelProvider();

    public final LazyValue provider;

    public SessionModelProvider() {
        provider = new LazyValue(new MeasurementFlags());
    }

    @Override
    public final Object get() {
        return provider.a;
    }
}
