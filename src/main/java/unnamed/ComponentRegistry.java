/*
 * Static initialization registers the ColorMath default executor with RegistryFactory's registrar,
 * paired with a ConsumerWrapper around a new DispatcherHolder.
 */
package unnamed;

public abstract class ComponentRegistry
{
    public static volatile Registry registry;

    static
    {
        RegistryFactory registryFactory = RegistryFactory.INSTANCE;
        TaskExecutor defaultExecutor = ColorMath.defaultExecutor();
        DispatcherHolder coroutineDispatcherAsExecutor = new DispatcherHolder(1);
        registryFactory.registrar.register(defaultExecutor, new ConsumerWrapper(13, coroutineDispatcherAsExecutor));
    }
}
