/*
 * Sends every dispatched block, together with its context, to EmptyContextHolder's dispatcher,
 * which is read once when this class loads.
 */
package unnamed;

/**
 * Dispatcher that hands every block to a shared delegate dispatcher.
 */
public final class MainDispatcher extends BaseDispatcher {

    public static final MainDispatcher INSTANCE = new MainDispatcher();
    public static final PoolDispatcher delegate = EmptyContextHolder.dispatcher;

    @Override
    public final void dispatch(DispatchContext context, Runnable block) {
        Preconditions2.checkNotNull(context, "context");
        Preconditions2.checkNotNull(block, "block");
        delegate.dispatch(context, block);
    }

    @Override
    public final boolean isDispatchNeeded(DispatchContext context) {
        Preconditions2.checkNotNull(context, "context");
        delegate.getClass();
        // Returns true for every context, so each block is reported as needing a dispatch.
        return !false;
    }

}
