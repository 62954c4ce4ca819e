/*
 * Holds one shared lazy value built by FlowRunner.lazyOf from Initializers.lazyHolderInit.
 */
package unnamed;

public abstract class LazyHolder {

    public static final LazyInstance lazyHolder = FlowRunner.lazyOf(Initializers.lazyHolderInit);
}
