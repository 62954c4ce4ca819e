package unnamed;

/**
 * Shared f54 whose get returns field a of an i54 built around a new jr5.
 */
public final class ServiceProvider
	implements f54
{
	public static final ServiceProvider INSTANCE = new ServiceProvider();

	public final i54 provider;

	public ServiceProvider() {
		final jr5 component = new jr5();
		provider = new i54(component);
	}

	@Override
	public final Object get() {
		return (ir5)provider.a;
	}
}
