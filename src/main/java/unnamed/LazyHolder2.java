/*
 * Holds a companion object and a shared lazy value created in PUBLICATION mode from
 * SwitchInvoker(6).
 */
package unnamed;

@SerialClass
public abstract class LazyHolder2 {

    public static final LazyHolderCompanion Companion = new LazyHolderCompanion();

    public static final Object lazyInstance = FlowRunner.createLazy(LazyMode.PUBLICATION, new SwitchInvoker(6));
}
