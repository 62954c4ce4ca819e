/*
 * Loading the class runs a static block that passes ColorMath.o()'s executor and an ha2 around
 * it0(2) into fd3.c's registry.
 */
package unnamed;

public abstract class FactoryRegistry {
    public static volatile hd3 factory;

    static {
        fd3 registry = fd3.c;
        ExecutorFactory executor = ColorMath.o();
        it0 factoryInit = new it0(2);
        registry.a.a(
            executor,
            new ha2(13, factoryInit));
    }

}
